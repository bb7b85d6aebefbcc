// Stand-in for Minecraft's BuiltInRegistries (not the real game): blocks, items, entity types and effects by id.
package net.minecraft.core.registries;

import java.util.List;
import net.minecraft.core.DefaultedMappedRegistry;
import net.minecraft.core.DefaultedRegistry;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Only these four registries exist in this stub, against the game's many, and each fills on its
 * first read; reading ITEM runs the block bootstrap before the item one.
 */
public final class BuiltInRegistries {
    public static final DefaultedRegistry<Block> BLOCK = new DefaultedMappedRegistry<>("minecraft:air", Registries.BLOCK, () -> Blocks.bootstrap());
    public static final DefaultedRegistry<Item> ITEM = new DefaultedMappedRegistry<>("minecraft:air", Registries.ITEM, () -> {
        Blocks.bootstrap();
        Items.bootstrap();
    });
    public static final DefaultedRegistry<EntityType<?>> ENTITY_TYPE = new DefaultedMappedRegistry<>("minecraft:pig", Registries.ENTITY_TYPE, () -> EntityType.bootstrap());
    public static final Registry<MobEffect> MOB_EFFECT = new MappedRegistry<>(Registries.MOB_EFFECT, () -> MobEffects.bootstrap());
    public static final List<Registry<?>> ALL = List.of(BLOCK, ITEM, ENTITY_TYPE, MOB_EFFECT);

    private BuiltInRegistries() {
    }
}
