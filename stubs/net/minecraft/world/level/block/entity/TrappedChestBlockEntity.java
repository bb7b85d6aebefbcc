// Stand-in for Minecraft's TrappedChestBlockEntity (not the real game): the block entity of a trapped chest.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class TrappedChestBlockEntity extends ChestBlockEntity {
    public TrappedChestBlockEntity(BlockPos pos, BlockState state) {
        this("minecraft:trapped_chest", pos, state);
    }

    protected TrappedChestBlockEntity(String typeId, BlockPos pos, BlockState state) {
        super(typeId, pos, state);
    }
}
