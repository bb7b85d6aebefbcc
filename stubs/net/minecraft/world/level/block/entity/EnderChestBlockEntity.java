// Stand-in for Minecraft's EnderChestBlockEntity (not the real game): the block entity of a ender chest.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class EnderChestBlockEntity extends BlockEntity {
    public EnderChestBlockEntity(BlockPos pos, BlockState state) {
        this("minecraft:ender_chest", pos, state);
    }

    protected EnderChestBlockEntity(String typeId, BlockPos pos, BlockState state) {
        super(typeId, pos, state);
    }
}
