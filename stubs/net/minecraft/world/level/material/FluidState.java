// Stand-in for Minecraft's FluidState (not the real game): the fluid in a block space (kind and amount 0..8).
package net.minecraft.world.level.material;

public final class FluidState {
    public static final FluidState EMPTY = new FluidState(Fluids.EMPTY, 0);

    private final Fluid type;
    private final int amount;

    public FluidState(Fluid type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Fluid getType() {
        return type;
    }

    public boolean is(Fluid fluid) {
        return type == fluid;
    }

    public boolean isEmpty() {
        return type == Fluids.EMPTY;
    }

    public boolean isSource() {
        return amount == 8;
    }

    public int getAmount() {
        return amount;
    }
}
