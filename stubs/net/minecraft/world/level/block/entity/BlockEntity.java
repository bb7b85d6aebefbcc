// Stand-in for Minecraft's BlockEntity (not the real game): extra data stored at a block position, saved as NBT with id/x/y/z.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
    private final String typeId;
    protected final BlockPos worldPosition;
    private BlockState blockState;

    public BlockEntity(String typeId, BlockPos pos, BlockState state) {
        this.typeId = typeId;
        this.worldPosition = pos;
        this.blockState = state;
    }

    /** The block entity a block gets when placed (chests, barrels, shulker boxes, ender chests), or null. */
    public static BlockEntity create(BlockPos pos, BlockState state) {
        Block b = state.getBlock();
        if (b == Blocks.CHEST) return new ChestBlockEntity(pos, state);
        if (b == Blocks.TRAPPED_CHEST) return new TrappedChestBlockEntity(pos, state);
        if (b == Blocks.BARREL) return new BarrelBlockEntity(pos, state);
        if (b == Blocks.ENDER_CHEST) return new EnderChestBlockEntity(pos, state);
        if (b.toString().contains("shulker_box")) return new ShulkerBoxBlockEntity(pos, state);
        return null;
    }

    /** Creates the block entity for the state and loads its data from NBT (as sent in chunk data). */
    public static BlockEntity loadStatic(BlockPos pos, BlockState state, CompoundTag tag) {
        BlockEntity be = create(pos, state);
        if (be != null) be.loadAdditional(tag);
        return be;
    }

    public String getTypeId() {
        return typeId;
    }

    public BlockPos getBlockPos() {
        return worldPosition;
    }

    public BlockState getBlockState() {
        return blockState;
    }

    public void setBlockState(BlockState state) {
        this.blockState = state;
    }

    protected void saveAdditional(CompoundTag tag) {
    }

    protected void loadAdditional(CompoundTag tag) {
    }

    public CompoundTag saveWithoutMetadata() {
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag);
        return tag;
    }

    public CompoundTag saveWithFullMetadata(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        tag.putString("id", typeId);
        tag.putInt("x", worldPosition.getX());
        tag.putInt("y", worldPosition.getY());
        tag.putInt("z", worldPosition.getZ());
        saveAdditional(tag);
        return tag;
    }

    public void setChanged() {
    }
}
