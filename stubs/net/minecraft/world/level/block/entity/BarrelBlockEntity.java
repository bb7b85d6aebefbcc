// Stand-in for Minecraft's BarrelBlockEntity (not the real game): the block entity of a barrel.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class BarrelBlockEntity extends BaseContainerBlockEntity {
    public BarrelBlockEntity(BlockPos pos, BlockState state) {
        this("minecraft:barrel", pos, state);
    }

    protected BarrelBlockEntity(String typeId, BlockPos pos, BlockState state) {
        super(typeId, pos, state, 27);
    }
}
