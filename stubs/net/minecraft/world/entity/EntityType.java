// Stand-in for Minecraft's EntityType (not the real game): entity kinds with size, eye height and a factory, registered by id.
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.wanderingtrader.WanderingTrader;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Registers twelve entity kinds under minecraft: ids as the class loads, each with one fixed size
 * and eye height; the game's types also carry a spawn category, tracking ranges and dimensions
 * that scale with pose or age, none of which exist here.
 */
public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = register("player", null, 0.6F, 1.8F, 1.62F);
    public static final EntityType<Zombie> ZOMBIE = register("zombie", Zombie::new, 0.6F, 1.95F, 1.74F);
    public static final EntityType<Skeleton> SKELETON = register("skeleton", Skeleton::new, 0.6F, 1.99F, 1.74F);
    public static final EntityType<Creeper> CREEPER = register("creeper", Creeper::new, 0.6F, 1.7F, 1.445F);
    public static final EntityType<Cow> COW = register("cow", Cow::new, 0.9F, 1.4F, 1.3F);
    public static final EntityType<Pig> PIG = register("pig", Pig::new, 0.9F, 0.9F, 0.765F);
    public static final EntityType<Villager> VILLAGER = register("villager", Villager::new, 0.6F, 1.95F, 1.62F);
    public static final EntityType<WanderingTrader> WANDERING_TRADER = register("wandering_trader", WanderingTrader::new, 0.6F, 1.95F, 1.62F);
    public static final EntityType<EndCrystal> END_CRYSTAL = register("end_crystal", EndCrystal::new, 2.0F, 2.0F, 1.7F);
    public static final EntityType<ItemEntity> ITEM = register("item", ItemEntity::new, 0.25F, 0.25F, 0.2125F);
    public static final EntityType<ArmorStand> ARMOR_STAND = register("armor_stand", ArmorStand::new, 0.5F, 1.975F, 1.7775F);
    public static final EntityType<ItemFrame> ITEM_FRAME = register("item_frame", ItemFrame::new, 0.5F, 0.5F, 0.0F);

    private final EntityFactory<T> factory;
    private final float width;
    private final float height;
    private final float eyeHeight;

    private EntityType(EntityFactory<T> factory, float width, float height, float eyeHeight) {
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.eyeHeight = eyeHeight;
    }

    private static <T extends Entity> EntityType<T> register(String name, EntityFactory<T> factory, float w, float h, float eye) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, "minecraft:" + name, new EntityType<>(factory, w, h, eye));
    }

    /** Loads this class (and so fills the entity type registry). */
    public static void bootstrap() {
    }

    /** A new entity of this kind, or null for kinds that need more than a level (players). */
    public T create(Level level) {
        return factory == null ? null : factory.create(this, level);
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getEyeHeight() {
        return eyeHeight;
    }

    public String getDescriptionId() {
        Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(this);
        return "entity." + id.getNamespace() + "." + id.getPath();
    }

    /** Display name ("Wandering Trader"). */
    public String getDisplayName() {
        // The game's types give a translatable description; this returns an English label made
        // from the registry path.
        return net.minecraft.world.level.block.Block.prettyName(BuiltInRegistries.ENTITY_TYPE.getKey(this).getPath());
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.ENTITY_TYPE.getKey(this));
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}
