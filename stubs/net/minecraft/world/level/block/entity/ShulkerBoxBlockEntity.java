// Stand-in for Minecraft's ShulkerBoxBlockEntity (not the real game): the block entity of a shulker box.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class ShulkerBoxBlockEntity extends BaseContainerBlockEntity {
    public ShulkerBoxBlockEntity(BlockPos pos, BlockState state) {
        this("minecraft:shulker_box", pos, state);
    }

    protected ShulkerBoxBlockEntity(String typeId, BlockPos pos, BlockState state) {
        super(typeId, pos, state, 27);
    }
}
