package meteordevelopment.meteorclient.utils.world;

import static meteordevelopment.meteorclient.HuntressClient.mc;

import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Block breaking maths, following the game's rules: progress per tick =
 * speed / hardness / (30 when the block can be harvested, else 100), where speed is the tool's
 * speed on blocks it is made for (1 otherwise) and is divided by 5 in water and in the air.
 */
public final class BlockUtils {
    /** Blocks mined with a shovel (checked by id path). */
    private static final Set<String> SHOVEL_WORDS = Set.of("dirt", "grass_block", "sand", "gravel", "clay", "snow", "soul_sand",
        "soul_soil", "mud", "farmland", "podzol", "mycelium", "dirt_path", "red_sand", "snow_block", "coarse_dirt", "rooted_dirt");
    private static final String[] AXE_WORDS = {"log", "planks", "wood", "stem", "hyphae", "chest", "barrel", "crafting_table",
        "bookshelf", "fence", "door", "sign", "pumpkin", "melon", "ladder", "campfire", "lectern", "composter", "note_block", "jukebox", "bamboo", "cocoa"};
    private static final String[] SOFT_WORDS = {"leaves", "wool", "carpet", "flower", "tulip", "grass", "fern", "bush", "vine",
        "sapling", "mushroom", "wheat", "carrots", "potatoes", "beetroots", "kelp", "seagrass", "sugar_cane", "cactus", "lily",
        "bed", "torch", "rail", "sponge", "azalea", "dripleaf", "moss", "spore_blossom", "glass", "ice", "air"};

    public enum Tool { Pickaxe, Axe, Shovel, None }

    private BlockUtils() {}

    /**
     * Break progress per tick with the item in hotbar slot {@code slot}; 1.0 means the block breaks
     * in one tick, 0 that it cannot be broken.
     */
    public static double getBreakDelta(int slot, BlockState state) {
        ItemStack stack = mc.player.getInventory().getItem(slot);
        float hardness = state.getDestroySpeed(mc.level, mc.player.blockPosition());
        if (hardness < 0) return 0;
        if (hardness == 0) return 1.0;
        double speed = getMiningSpeed(stack, state);
        if (mc.player.isInWater()) speed /= 5.0;
        if (!mc.player.onGround()) speed /= 5.0;
        boolean harvest = !requiresTool(state) || effectiveTool(state) == toolOf(stack);
        return speed / hardness / (harvest ? 30.0 : 100.0);
    }

    /**
     * Mining speed of the stack on the block: the tool tier's speed when it is the right tool,
     * otherwise 1 (a sword cuts cobwebs and plants faster, 1.5).
     */
    public static double getMiningSpeed(ItemStack stack, BlockState state) {
        if (stack == null || stack.isEmpty()) return 1.0;
        Tool tool = toolOf(stack);
        if (tool != Tool.None && tool == effectiveTool(state)) return tierSpeed(stack);
        if (stack.is(ItemTags.SWORDS) && effectiveTool(state) == Tool.None && !state.isAir()) return 1.5;
        return 1.0;
    }

    public static Tool toolOf(ItemStack stack) {
        if (stack.is(ItemTags.PICKAXES)) return Tool.Pickaxe;
        if (stack.is(ItemTags.AXES)) return Tool.Axe;
        if (stack.is(ItemTags.SHOVELS)) return Tool.Shovel;
        return Tool.None;
    }

    /**
     * The tool the block is mined with, judged from its id as the game's mineable tags would.
     */
    public static Tool effectiveTool(BlockState state) {
        String path = path(state);
        if (state.isAir() || state.getDestroySpeed(mc != null ? mc.level : null, null) <= 0) return Tool.None;
        if (SHOVEL_WORDS.contains(path) || path.endsWith("concrete_powder")) return Tool.Shovel;
        for (String w : AXE_WORDS) if (path.contains(w)) return Tool.Axe;
        for (String w : SOFT_WORDS) if (path.contains(w)) return Tool.None;
        return Tool.Pickaxe;
    }

    /** Pickaxe blocks (stone, ores, metal, obsidian …) drop nothing without the right tool. */
    public static boolean requiresTool(BlockState state) {
        return effectiveTool(state) == Tool.Pickaxe;
    }

    private static double tierSpeed(ItemStack stack) {
        Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        String p = id == null ? "" : id.getPath();
        if (p.startsWith("wooden_")) return 2.0;
        if (p.startsWith("stone_")) return 4.0;
        if (p.startsWith("iron_")) return 6.0;
        if (p.startsWith("diamond_")) return 8.0;
        if (p.startsWith("netherite_")) return 9.0;
        if (p.startsWith("golden_")) return 12.0;
        return 1.0;
    }

    private static String path(BlockState state) {
        Identifier id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        return id == null ? "" : id.getPath();
    }
}
