// Stand-in for Minecraft's ChestBlockEntity (not the real game): the block entity of a chest.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class ChestBlockEntity extends BaseContainerBlockEntity {
    public ChestBlockEntity(BlockPos pos, BlockState state) {
        this("minecraft:chest", pos, state);
    }

    protected ChestBlockEntity(String typeId, BlockPos pos, BlockState state) {
        super(typeId, pos, state, 27);
    }
}
