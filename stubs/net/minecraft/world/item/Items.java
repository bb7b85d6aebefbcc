// Stand-in for Minecraft's Items (not the real game): the non-block items this stand-in knows (block items come from Blocks).
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.level.block.Blocks;

/**
 * Registers a small subset of the game's non-block items with their durability, attack, armor slot
 * and stack size; unlike the game, none of these items gets food, rarity, enchantability, armor
 * toughness, knockback resistance or fire resistance.
 */
public final class Items {
    public static final Item AIR = Blocks.AIR.asItem();
    public static final Item WOODEN_SWORD = register("wooden_sword", new Item(new Item.Properties().durability(59).attack(4F, 1.6F).tag(ItemTags.SWORDS)));
    public static final Item WOODEN_AXE = register("wooden_axe", new AxeItem(new Item.Properties().durability(59).attack(7F, 0.8F).tag(ItemTags.AXES)));
    public static final Item WOODEN_PICKAXE = register("wooden_pickaxe", new Item(new Item.Properties().durability(59).attack(1F, 1.2F).tag(ItemTags.PICKAXES)));
    public static final Item WOODEN_SHOVEL = register("wooden_shovel", new Item(new Item.Properties().durability(59).attack(1.5F, 1.0F).tag(ItemTags.SHOVELS)));
    public static final Item STONE_SWORD = register("stone_sword", new Item(new Item.Properties().durability(131).attack(5F, 1.6F).tag(ItemTags.SWORDS)));
    public static final Item STONE_AXE = register("stone_axe", new AxeItem(new Item.Properties().durability(131).attack(9F, 0.8F).tag(ItemTags.AXES)));
    public static final Item STONE_PICKAXE = register("stone_pickaxe", new Item(new Item.Properties().durability(131).attack(2F, 1.2F).tag(ItemTags.PICKAXES)));
    public static final Item STONE_SHOVEL = register("stone_shovel", new Item(new Item.Properties().durability(131).attack(2.5F, 1.0F).tag(ItemTags.SHOVELS)));
    public static final Item IRON_SWORD = register("iron_sword", new Item(new Item.Properties().durability(250).attack(6F, 1.6F).tag(ItemTags.SWORDS)));
    public static final Item IRON_AXE = register("iron_axe", new AxeItem(new Item.Properties().durability(250).attack(9F, 0.9F).tag(ItemTags.AXES)));
    public static final Item IRON_PICKAXE = register("iron_pickaxe", new Item(new Item.Properties().durability(250).attack(3F, 1.2F).tag(ItemTags.PICKAXES)));
    public static final Item IRON_SHOVEL = register("iron_shovel", new Item(new Item.Properties().durability(250).attack(3.5F, 1.0F).tag(ItemTags.SHOVELS)));
    public static final Item GOLDEN_SWORD = register("golden_sword", new Item(new Item.Properties().durability(32).attack(4F, 1.6F).tag(ItemTags.SWORDS)));
    public static final Item GOLDEN_AXE = register("golden_axe", new AxeItem(new Item.Properties().durability(32).attack(7F, 1.0F).tag(ItemTags.AXES)));
    public static final Item GOLDEN_PICKAXE = register("golden_pickaxe", new Item(new Item.Properties().durability(32).attack(1F, 1.2F).tag(ItemTags.PICKAXES)));
    public static final Item GOLDEN_SHOVEL = register("golden_shovel", new Item(new Item.Properties().durability(32).attack(1.5F, 1.0F).tag(ItemTags.SHOVELS)));
    public static final Item DIAMOND_SWORD = register("diamond_sword", new Item(new Item.Properties().durability(1561).attack(7F, 1.6F).tag(ItemTags.SWORDS)));
    public static final Item DIAMOND_AXE = register("diamond_axe", new AxeItem(new Item.Properties().durability(1561).attack(9F, 1.0F).tag(ItemTags.AXES)));
    public static final Item DIAMOND_PICKAXE = register("diamond_pickaxe", new Item(new Item.Properties().durability(1561).attack(4F, 1.2F).tag(ItemTags.PICKAXES)));
    public static final Item DIAMOND_SHOVEL = register("diamond_shovel", new Item(new Item.Properties().durability(1561).attack(4.5F, 1.0F).tag(ItemTags.SHOVELS)));
    /**
     * Netherite tools here are not fire resistant, whereas the game makes every netherite item,
     * including the ingot and scrap, fire resistant.
     */
    public static final Item NETHERITE_SWORD = register("netherite_sword", new Item(new Item.Properties().durability(2031).attack(8F, 1.6F).tag(ItemTags.SWORDS)));
    public static final Item NETHERITE_AXE = register("netherite_axe", new AxeItem(new Item.Properties().durability(2031).attack(10F, 1.0F).tag(ItemTags.AXES)));
    public static final Item NETHERITE_PICKAXE = register("netherite_pickaxe", new Item(new Item.Properties().durability(2031).attack(5F, 1.2F).tag(ItemTags.PICKAXES)));
    public static final Item NETHERITE_SHOVEL = register("netherite_shovel", new Item(new Item.Properties().durability(2031).attack(5.5F, 1.0F).tag(ItemTags.SHOVELS)));
    public static final Item LEATHER_HELMET = register("leather_helmet", new Item(new Item.Properties().durability(65).armor(EquipmentSlot.HEAD, 1)));
    public static final Item LEATHER_CHESTPLATE = register("leather_chestplate", new Item(new Item.Properties().durability(80).armor(EquipmentSlot.CHEST, 3)));
    public static final Item LEATHER_LEGGINGS = register("leather_leggings", new Item(new Item.Properties().durability(75).armor(EquipmentSlot.LEGS, 2)));
    public static final Item LEATHER_BOOTS = register("leather_boots", new Item(new Item.Properties().durability(55).armor(EquipmentSlot.FEET, 1)));
    public static final Item CHAINMAIL_HELMET = register("chainmail_helmet", new Item(new Item.Properties().durability(165).armor(EquipmentSlot.HEAD, 2)));
    public static final Item CHAINMAIL_CHESTPLATE = register("chainmail_chestplate", new Item(new Item.Properties().durability(240).armor(EquipmentSlot.CHEST, 5)));
    public static final Item CHAINMAIL_LEGGINGS = register("chainmail_leggings", new Item(new Item.Properties().durability(225).armor(EquipmentSlot.LEGS, 4)));
    public static final Item CHAINMAIL_BOOTS = register("chainmail_boots", new Item(new Item.Properties().durability(195).armor(EquipmentSlot.FEET, 1)));
    public static final Item IRON_HELMET = register("iron_helmet", new Item(new Item.Properties().durability(165).armor(EquipmentSlot.HEAD, 2)));
    public static final Item IRON_CHESTPLATE = register("iron_chestplate", new Item(new Item.Properties().durability(240).armor(EquipmentSlot.CHEST, 6)));
    public static final Item IRON_LEGGINGS = register("iron_leggings", new Item(new Item.Properties().durability(225).armor(EquipmentSlot.LEGS, 5)));
    public static final Item IRON_BOOTS = register("iron_boots", new Item(new Item.Properties().durability(195).armor(EquipmentSlot.FEET, 2)));
    public static final Item GOLDEN_HELMET = register("golden_helmet", new Item(new Item.Properties().durability(77).armor(EquipmentSlot.HEAD, 2)));
    public static final Item GOLDEN_CHESTPLATE = register("golden_chestplate", new Item(new Item.Properties().durability(112).armor(EquipmentSlot.CHEST, 5)));
    public static final Item GOLDEN_LEGGINGS = register("golden_leggings", new Item(new Item.Properties().durability(105).armor(EquipmentSlot.LEGS, 3)));
    public static final Item GOLDEN_BOOTS = register("golden_boots", new Item(new Item.Properties().durability(91).armor(EquipmentSlot.FEET, 1)));
    /**
     * Diamond armor carries only its armor points here; the game also gives each diamond piece
     * toughness 2.
     */
    public static final Item DIAMOND_HELMET = register("diamond_helmet", new Item(new Item.Properties().durability(363).armor(EquipmentSlot.HEAD, 3)));
    public static final Item DIAMOND_CHESTPLATE = register("diamond_chestplate", new Item(new Item.Properties().durability(528).armor(EquipmentSlot.CHEST, 8)));
    public static final Item DIAMOND_LEGGINGS = register("diamond_leggings", new Item(new Item.Properties().durability(495).armor(EquipmentSlot.LEGS, 6)));
    public static final Item DIAMOND_BOOTS = register("diamond_boots", new Item(new Item.Properties().durability(429).armor(EquipmentSlot.FEET, 3)));
    /**
     * Netherite armor here has no toughness, knockback resistance or fire resistance, where the
     * game gives each piece toughness 3 and knockback resistance 0.1.
     */
    public static final Item NETHERITE_HELMET = register("netherite_helmet", new Item(new Item.Properties().durability(407).armor(EquipmentSlot.HEAD, 3)));
    public static final Item NETHERITE_CHESTPLATE = register("netherite_chestplate", new Item(new Item.Properties().durability(592).armor(EquipmentSlot.CHEST, 8)));
    public static final Item NETHERITE_LEGGINGS = register("netherite_leggings", new Item(new Item.Properties().durability(555).armor(EquipmentSlot.LEGS, 6)));
    public static final Item NETHERITE_BOOTS = register("netherite_boots", new Item(new Item.Properties().durability(481).armor(EquipmentSlot.FEET, 3)));
    public static final Item ELYTRA = register("elytra", new Item(new Item.Properties().durability(432).equippable(EquipmentSlot.CHEST)));
    public static final Item TOTEM_OF_UNDYING = register("totem_of_undying", new Item(new Item.Properties().stacksTo(1)));
    public static final Item SHIELD = register("shield", new ShieldItem(new Item.Properties().durability(336)));
    public static final Item BOW = register("bow", new BowItem(new Item.Properties().durability(384)));
    public static final Item CROSSBOW = register("crossbow", new CrossbowItem(new Item.Properties().durability(465)));
    /**
     * A plain Item here, where the game uses TridentItem, so nothing on use throws it.
     */
    public static final Item TRIDENT = register("trident", new Item(new Item.Properties().durability(250).attack(9F, 1.1F)));
    public static final Item FISHING_ROD = register("fishing_rod", new FishingRodItem(new Item.Properties().durability(64)));
    public static final Item FLINT_AND_STEEL = register("flint_and_steel", new Item(new Item.Properties().durability(64)));
    public static final Item SHEARS = register("shears", new Item(new Item.Properties().durability(238)));
    public static final Item ARROW = register("arrow", new Item(new Item.Properties()));
    public static final Item SPECTRAL_ARROW = register("spectral_arrow", new Item(new Item.Properties()));
    public static final Item GOLDEN_APPLE = register("golden_apple", new Item(new Item.Properties()));
    public static final Item ENCHANTED_GOLDEN_APPLE = register("enchanted_golden_apple", new Item(new Item.Properties()));
    public static final Item END_CRYSTAL = register("end_crystal", new Item(new Item.Properties()));
    public static final Item EXPERIENCE_BOTTLE = register("experience_bottle", new Item(new Item.Properties()));
    public static final Item FIREWORK_ROCKET = register("firework_rocket", new Item(new Item.Properties()));
    public static final Item COOKED_BEEF = register("cooked_beef", new Item(new Item.Properties()));
    public static final Item BREAD = register("bread", new Item(new Item.Properties()));
    public static final Item APPLE = register("apple", new Item(new Item.Properties()));
    public static final Item CARROT = register("carrot", new Item(new Item.Properties()));
    public static final Item DIAMOND = register("diamond", new Item(new Item.Properties()));
    public static final Item EMERALD = register("emerald", new Item(new Item.Properties()));
    public static final Item IRON_INGOT = register("iron_ingot", new Item(new Item.Properties()));
    public static final Item GOLD_INGOT = register("gold_ingot", new Item(new Item.Properties()));
    public static final Item NETHERITE_INGOT = register("netherite_ingot", new Item(new Item.Properties()));
    public static final Item NETHERITE_SCRAP = register("netherite_scrap", new Item(new Item.Properties()));
    public static final Item COAL = register("coal", new Item(new Item.Properties()));
    public static final Item REDSTONE = register("redstone", new Item(new Item.Properties()));
    public static final Item LAPIS_LAZULI = register("lapis_lazuli", new Item(new Item.Properties()));
    public static final Item QUARTZ = register("quartz", new Item(new Item.Properties()));
    public static final Item STICK = register("stick", new Item(new Item.Properties()));
    public static final Item STRING = register("string", new Item(new Item.Properties()));
    public static final Item GUNPOWDER = register("gunpowder", new Item(new Item.Properties()));
    public static final Item BONE = register("bone", new Item(new Item.Properties()));
    public static final Item ROTTEN_FLESH = register("rotten_flesh", new Item(new Item.Properties()));
    public static final Item LEATHER = register("leather", new Item(new Item.Properties()));
    public static final Item FEATHER = register("feather", new Item(new Item.Properties()));
    /**
     * Ender pearls, snowballs and eggs are plain Items here, whereas the game's own item classes
     * throw them on use.
     */
    public static final Item ENDER_PEARL = register("ender_pearl", new Item(new Item.Properties().stacksTo(16)));
    public static final Item SNOWBALL = register("snowball", new Item(new Item.Properties().stacksTo(16)));
    public static final Item EGG = register("egg", new Item(new Item.Properties().stacksTo(16)));
    /**
     * All three buckets are plain Items here, not the game's BucketItem, so using them places or
     * picks up nothing.
     */
    public static final Item WATER_BUCKET = register("water_bucket", new Item(new Item.Properties().stacksTo(1)));
    public static final Item LAVA_BUCKET = register("lava_bucket", new Item(new Item.Properties().stacksTo(1)));
    /**
     * Both potions are plain Items, where the game uses PotionItem and SplashPotionItem.
     */
    public static final Item POTION = register("potion", new Item(new Item.Properties().stacksTo(1)));
    public static final Item SPLASH_POTION = register("splash_potion", new Item(new Item.Properties().stacksTo(1)));
    public static final Item BUCKET = register("bucket", new Item(new Item.Properties().stacksTo(16)));

    private Items() {
    }

    /** Loads this class (and so registers its items). */
    public static void bootstrap() {
    }

    private static <T extends Item> T register(String name, T item) {
        return Registry.register(BuiltInRegistries.ITEM, "minecraft:" + name, item);
    }
}
