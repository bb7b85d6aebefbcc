/*
 * Scans the chunks around the player every few ticks and scores each chunk on four optional
 * signals: storage block entities, sampled blocks that are unusual for the current dimension, item
 * frames and armor stands, and sampled redstone components. The four scores are weighted, summed
 * and mapped to a confidence level. The tick path rebuilds analyzedChunks, keyed by chunk
 * position, and the render path and info string read it. A chunk reaching MEDIUM or above is
 * announced in chat once per activation, tracked through notifiedChunks. Rendering draws
 * full-height boxes for scored chunks, a blurred and interpolated heatmap of raw scores on one
 * horizontal plane, or both, and both maps are cleared on activate and deactivate.
 */
package meteordevelopment.meteorclient.systems.modules.world;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import meteordevelopment.meteorclient.events.render.Render3DEvent;
import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.renderer.ShapeMode;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.ColorSetting;
import meteordevelopment.meteorclient.settings.DoubleSetting;
import meteordevelopment.meteorclient.settings.EnumSetting;
import meteordevelopment.meteorclient.settings.IntSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.utils.player.ChatUtils;
import meteordevelopment.meteorclient.utils.render.color.Color;
import meteordevelopment.meteorclient.utils.render.color.SettingColor;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.EnderChestBlockEntity;
import net.minecraft.world.level.block.entity.ShulkerBoxBlockEntity;
import net.minecraft.world.level.block.entity.TrappedChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

/**
 * Module whose state is the per-chunk results map, the set of already announced chunks and a tick
 * counter, all owned and mutated on the client tick and render events.
 */
public class BaseFinder extends Module {
    private final SettingGroup sgGeneral = settings.getDefaultGroup();
    private final SettingGroup sgDetection = settings.createGroup("Detection");
    private final SettingGroup sgThresholds = settings.createGroup("Thresholds");
    private final SettingGroup sgRender = settings.createGroup("Render");

    /**
     * Chunk radius around the player's chunk; a scan covers a square of (2r+1)^2 chunks, so the
     * default 8 analyzes 17 x 17 = 289 chunks per rescan.
     */
    private final Setting<Integer> range = sgGeneral.add(new IntSetting.Builder()
            .name("range")
            .description("Range in chunks to scan.")
            .defaultValue(8)
            .min(1)
            .sliderMax(16)
            .build()
    );

    /**
     * Number of post-tick events counted between scans; the minimum of 20 bounds how often the
     * full-chunk sampling loops run.
     */
    private final Setting<Integer> updateDelay = sgGeneral.add(new IntSetting.Builder()
            .name("update-delay")
            .description("Ticks between rescans.")
            .defaultValue(100)
            .min(20)
            .sliderMax(400)
            .build()
    );

    private final Setting<Boolean> chatNotify = sgGeneral.add(new BoolSetting.Builder()
            .name("chat-notify")
            .description("Notify in chat when a potential base is found.")
            .defaultValue(true)
            .build()
    );

    private final Setting<Boolean> containerDensity = sgDetection.add(new BoolSetting.Builder()
            .name("container-density")
            .description("Detect high density of storage containers.")
            .defaultValue(true)
            .build()
    );

    private final Setting<Boolean> blockFrequency = sgDetection.add(new BoolSetting.Builder()
            .name("block-frequency")
            .description("Detect unnatural block distributions.")
            .defaultValue(true)
            .build()
    );

    private final Setting<Boolean> entityDetection = sgDetection.add(new BoolSetting.Builder()
            .name("entity-detection")
            .description("Detect item frames and armor stands.")
            .defaultValue(true)
            .build()
    );

    private final Setting<Boolean> redstoneComplexity = sgDetection.add(new BoolSetting.Builder()
            .name("redstone-complexity")
            .description("Detect complex redstone setups.")
            .defaultValue(true)
            .build()
    );

    /**
     * A count below this threshold contributes nothing to the score, not a partial amount; at or
     * above it the whole count becomes the container score.
     */
    private final Setting<Integer> containerThreshold = sgThresholds.add(new IntSetting.Builder()
            .name("container-threshold")
            .description("Minimum containers in a chunk to flag. Villages can have 3-4, bases usually 6+.")
            .defaultValue(6)
            .min(1)
            .sliderMax(20)
            .visible(containerDensity::get)
            .build()
    );

    /**
     * Compared against the number of sampled hits, not real blocks; each sample stands for a 2 x 2
     * x 4 block volume, so a dense region scores roughly one sixteenth of its block count.
     */
    private final Setting<Integer> unnaturalBlockThreshold = sgThresholds.add(new IntSetting.Builder()
            .name("unnatural-block-threshold")
            .description("Minimum unnatural blocks (sampled) to flag. Sampling uses every 2nd x/z and 4th y.")
            .defaultValue(15)
            .min(1)
            .sliderMax(50)
            .visible(blockFrequency::get)
            .build()
    );

    private final Setting<Integer> entityThreshold = sgThresholds.add(new IntSetting.Builder()
            .name("entity-threshold")
            .description("Minimum item frames/armor stands to flag. Ignores naturally-placed items in villages.")
            .defaultValue(5)
            .min(1)
            .sliderMax(20)
            .visible(entityDetection::get)
            .build()
    );

    private final Setting<Integer> redstoneThreshold = sgThresholds.add(new IntSetting.Builder()
            .name("redstone-threshold")
            .description("Minimum non-natural redstone components to flag.")
            .defaultValue(6)
            .min(1)
            .sliderMax(30)
            .visible(redstoneComplexity::get)
            .build()
    );

    /**
     * Master switch checked first in onRender; the visibility of every other render setting
     * depends on it.
     */
    private final Setting<Boolean> render = sgRender.add(new BoolSetting.Builder()
            .name("render")
            .description("Render detected base locations.")
            .defaultValue(true)
            .build()
    );

    /**
     * Selects which of renderBoxes and renderHeatmap run each frame; Both draws boxes first, then
     * the heatmap.
     */
    private final Setting<RenderMode> renderMode = sgRender.add(new EnumSetting.Builder<RenderMode>()
            .name("render-mode")
            .description("Boxes = chunk outlines only. Heatmap = Gaussian-blurred density overlay. Both = stacked.")
            .defaultValue(RenderMode.Both)
            .visible(render::get)
            .build()
    );

    private final Setting<ShapeMode> shapeMode = sgRender.add(new EnumSetting.Builder<ShapeMode>()
            .name("shape-mode")
            .description("How the box outlines are rendered.")
            .defaultValue(ShapeMode.Both)
            .visible(() -> render.get() && renderMode.get() != RenderMode.Heatmap)
            .build()
    );

    private final Setting<SettingColor> highConfidenceColor = sgRender.add(new ColorSetting.Builder()
            .name("high-confidence-color")
            .description("Color for high confidence detections.")
            .defaultValue(new SettingColor(255, 0, 0, 100))
            .visible(() -> render.get() && renderMode.get() != RenderMode.Heatmap)
            .build()
    );

    private final Setting<SettingColor> mediumConfidenceColor = sgRender.add(new ColorSetting.Builder()
            .name("medium-confidence-color")
            .description("Color for medium confidence detections.")
            .defaultValue(new SettingColor(255, 165, 0, 75))
            .visible(() -> render.get() && renderMode.get() != RenderMode.Heatmap)
            .build()
    );

    private final Setting<SettingColor> lowConfidenceColor = sgRender.add(new ColorSetting.Builder()
            .name("low-confidence-color")
            .description("Color for low confidence detections.")
            .defaultValue(new SettingColor(255, 255, 0, 50))
            .visible(() -> render.get() && renderMode.get() != RenderMode.Heatmap)
            .build()
    );

    // ---- Heatmap settings ----

    private final Setting<Double> heatmapBlurSigma = sgRender.add(new DoubleSetting.Builder()
            .name("heatmap-blur-sigma")
            .description("Gaussian blur radius in chunks. Higher = smoother diffusion across neighbors.")
            .defaultValue(1.5)
            .min(0.5)
            .sliderRange(0.5, 4.0)
            .visible(() -> render.get() && renderMode.get() != RenderMode.Boxes)
            .build()
    );

    /**
     * Each chunk is split into subdiv x subdiv quads, so the default 4 gives 16 quads per chunk,
     * each 4 blocks wide.
     */
    private final Setting<Integer> heatmapSubdiv = sgRender.add(new IntSetting.Builder()
            .name("heatmap-subdivisions")
            .description("Cells per chunk edge (higher = smoother gradient, more draw calls). 4 = 4x4 tiles per chunk.")
            .defaultValue(4)
            .min(1)
            .sliderRange(1, 8)
            .visible(() -> render.get() && renderMode.get() != RenderMode.Boxes)
            .build()
    );

    /**
     * Multiplied by the normalized density, so only the hottest cells reach this alpha; a cell at
     * density 0.5 with the default 120 gets alpha 60.
     */
    private final Setting<Integer> heatmapOpacity = sgRender.add(new IntSetting.Builder()
            .name("heatmap-opacity")
            .description("Maximum alpha of heatmap quads at peak density (0-255).")
            .defaultValue(120)
            .min(0)
            .sliderMax(255)
            .visible(() -> render.get() && renderMode.get() != RenderMode.Boxes)
            .build()
    );

    private final Setting<Boolean> heatmapFollowY = sgRender.add(new BoolSetting.Builder()
            .name("heatmap-follow-y")
            .description("Render heatmap at the player's Y level. If off, uses fixed Y below.")
            .defaultValue(true)
            .visible(() -> render.get() && renderMode.get() != RenderMode.Boxes)
            .build()
    );

    /**
     * Used only when heatmapFollowY is off; otherwise the quads sit at the player's current Y each
     * frame.
     */
    private final Setting<Integer> heatmapY = sgRender.add(new IntSetting.Builder()
            .name("heatmap-y")
            .description("Fixed Y level for heatmap quads when follow-y is off.")
            .defaultValue(64)
            .sliderRange(-64, 320)
            .visible(() -> render.get() && renderMode.get() != RenderMode.Boxes && !heatmapFollowY.get())
            .build()
    );

    private final Setting<SettingColor> heatmapLowColor = sgRender.add(new ColorSetting.Builder()
            .name("heatmap-low-color")
            .description("Gradient stop for low-density cells.")
            .defaultValue(new SettingColor(0, 128, 255, 255))
            .visible(() -> render.get() && renderMode.get() != RenderMode.Boxes)
            .build()
    );

    private final Setting<SettingColor> heatmapMidColor = sgRender.add(new ColorSetting.Builder()
            .name("heatmap-mid-color")
            .description("Gradient stop for mid-density cells.")
            .defaultValue(new SettingColor(255, 200, 0, 255))
            .visible(() -> render.get() && renderMode.get() != RenderMode.Boxes)
            .build()
    );

    private final Setting<SettingColor> heatmapHighColor = sgRender.add(new ColorSetting.Builder()
            .name("heatmap-high-color")
            .description("Gradient stop for high-density cells.")
            .defaultValue(new SettingColor(255, 40, 0, 255))
            .visible(() -> render.get() && renderMode.get() != RenderMode.Boxes)
            .build()
    );

    /**
     * Blocks counted as unnatural when the dimension key matches neither the nether nor the end
     * text in getUnnaturalSet, which includes any custom dimension.
     */
    private static final Set<Block> UNNATURAL_OVERWORLD = Set.of(
            Blocks.NETHERITE_BLOCK, Blocks.NETHER_BRICKS, Blocks.RED_NETHER_BRICKS,
            Blocks.CHISELED_NETHER_BRICKS, Blocks.CRACKED_NETHER_BRICKS,
            Blocks.BLACKSTONE, Blocks.POLISHED_BLACKSTONE, Blocks.GILDED_BLACKSTONE,
            Blocks.POLISHED_BLACKSTONE_BRICKS, Blocks.CHISELED_POLISHED_BLACKSTONE,
            Blocks.CRYING_OBSIDIAN, Blocks.RESPAWN_ANCHOR, Blocks.SOUL_LANTERN,
            Blocks.WARPED_PLANKS, Blocks.CRIMSON_PLANKS, Blocks.END_STONE_BRICKS,
            Blocks.PURPUR_BLOCK, Blocks.PURPUR_PILLAR, Blocks.PURPUR_SLAB,
            Blocks.BEACON, Blocks.CONDUIT, Blocks.ENCHANTING_TABLE,
            Blocks.SHULKER_BOX, Blocks.WHITE_SHULKER_BOX, Blocks.ORANGE_SHULKER_BOX,
            Blocks.MAGENTA_SHULKER_BOX, Blocks.LIGHT_BLUE_SHULKER_BOX, Blocks.YELLOW_SHULKER_BOX,
            Blocks.LIME_SHULKER_BOX, Blocks.PINK_SHULKER_BOX, Blocks.GRAY_SHULKER_BOX,
            Blocks.LIGHT_GRAY_SHULKER_BOX, Blocks.CYAN_SHULKER_BOX, Blocks.PURPLE_SHULKER_BOX,
            Blocks.BLUE_SHULKER_BOX, Blocks.BROWN_SHULKER_BOX, Blocks.GREEN_SHULKER_BOX,
            Blocks.RED_SHULKER_BOX, Blocks.BLACK_SHULKER_BOX
    );

    /**
     * Set used when the dimension key contains the nether name.
     */
    private static final Set<Block> UNNATURAL_NETHER = Set.of(
            Blocks.COBBLESTONE, Blocks.OAK_PLANKS, Blocks.SPRUCE_PLANKS, Blocks.BIRCH_PLANKS,
            Blocks.JUNGLE_PLANKS, Blocks.ACACIA_PLANKS, Blocks.DARK_OAK_PLANKS,
            Blocks.MANGROVE_PLANKS, Blocks.CHERRY_PLANKS, Blocks.BAMBOO_PLANKS,
            Blocks.STONE_BRICKS, Blocks.SMOOTH_STONE, Blocks.CHISELED_STONE_BRICKS,
            Blocks.BEACON, Blocks.CONDUIT, Blocks.ENCHANTING_TABLE,
            Blocks.DIAMOND_BLOCK, Blocks.IRON_BLOCK, Blocks.GOLD_BLOCK, Blocks.EMERALD_BLOCK,
            Blocks.SHULKER_BOX, Blocks.WHITE_SHULKER_BOX, Blocks.ORANGE_SHULKER_BOX,
            Blocks.MAGENTA_SHULKER_BOX, Blocks.LIGHT_BLUE_SHULKER_BOX, Blocks.YELLOW_SHULKER_BOX,
            Blocks.LIME_SHULKER_BOX, Blocks.PINK_SHULKER_BOX, Blocks.GRAY_SHULKER_BOX,
            Blocks.LIGHT_GRAY_SHULKER_BOX, Blocks.CYAN_SHULKER_BOX, Blocks.PURPLE_SHULKER_BOX,
            Blocks.BLUE_SHULKER_BOX, Blocks.BROWN_SHULKER_BOX, Blocks.GREEN_SHULKER_BOX,
            Blocks.RED_SHULKER_BOX, Blocks.BLACK_SHULKER_BOX
    );

    /**
     * Set used when the dimension key contains the end name; it lists a single shulker box block,
     * so dyed shulker boxes do not count here.
     */
    private static final Set<Block> UNNATURAL_END = Set.of(
            Blocks.COBBLESTONE, Blocks.OAK_PLANKS, Blocks.SPRUCE_PLANKS, Blocks.BIRCH_PLANKS,
            Blocks.STONE_BRICKS, Blocks.SMOOTH_STONE, Blocks.DIAMOND_BLOCK, Blocks.IRON_BLOCK,
            Blocks.GOLD_BLOCK, Blocks.BEACON, Blocks.NETHER_BRICKS, Blocks.BLACKSTONE,
            Blocks.SHULKER_BOX
    );

    /**
     * Matched by Block identity, so any state of these blocks counts; components not listed, such
     * as redstone dust or plain pistons, are ignored.
     */
    private static final Set<Block> REDSTONE_BLOCKS = Set.of(
            Blocks.REPEATER, Blocks.COMPARATOR, Blocks.STICKY_PISTON, Blocks.OBSERVER,
            Blocks.REDSTONE_LAMP, Blocks.TARGET, Blocks.DAYLIGHT_DETECTOR,
            Blocks.CALIBRATED_SCULK_SENSOR, Blocks.REDSTONE_BLOCK
    );

    /**
     * Replaced entry by entry on each scan and pruned by distance; entries are kept for chunks
     * that were scanned, including those that scored NONE, which still feed the heatmap blur.
     */
    private final Map<ChunkPos, ChunkAnalysis> analyzedChunks = new HashMap<>();
    /**
     * Never pruned while active, so a chunk that leaves range and returns is not announced again
     * until the module is re-enabled.
     */
    private final Set<ChunkPos> notifiedChunks = new HashSet<>();
    /**
     * Ticks counted since the last scan; reset to zero after each scan.
     */
    private int tickCounter = 0;

    public BaseFinder() {
        super(Categories.World, "base-finder", "Detects player bases using multiple analysis strategies.");
    }

    @Override
    public void onActivate() {
        // Resetting the counter means the first scan happens updateDelay ticks after enabling, not
        // on the first tick.
        analyzedChunks.clear();
        notifiedChunks.clear();
        tickCounter = 0;
    }

    @Override
    public void onDeactivate() {
        analyzedChunks.clear();
        notifiedChunks.clear();
    }

    @EventHandler
    private void onTick(TickEvent.Post event) {
        // Returns before counting, so ticks without a player or level do not advance the scan
        // timer.
        if (mc.player == null || mc.level == null) return;

        // A scan fires on the tick the counter reaches updateDelay; if the delay is lowered below
        // the current count, the next tick scans at once.
        tickCounter++;
        if (tickCounter < updateDelay.get()) return;
        tickCounter = 0;

        scanChunks();
    }

    private void scanChunks() {
        ChunkPos playerChunk = ChunkPos.containing(mc.player.blockPosition());

        int chunkRange = range.get();

        // Entries up to chunkRange + 2 away on either axis survive with their last result,
        // although they are no longer rescanned; only chunks farther than that are dropped.
        analyzedChunks.entrySet().removeIf(entry -> {
            ChunkPos pos = entry.getKey();
            return Math.abs(pos.x() - playerChunk.x()) > chunkRange + 2 ||
                    Math.abs(pos.z() - playerChunk.z()) > chunkRange + 2;
        });

        for (int cx = -chunkRange; cx <= chunkRange; cx++) {
            for (int cz = -chunkRange; cz <= chunkRange; cz++) {
                ChunkPos chunkPos = new ChunkPos(playerChunk.x() + cx, playerChunk.z() + cz);
                // Chunks for which the level returns null are skipped and keep any earlier entry.
                LevelChunk chunk = mc.level.getChunk(chunkPos.x(), chunkPos.z());
                if (chunk == null) continue;

                // Overwrites any previous analysis for this position, so a chunk whose signals
                // disappear drops back to NONE.
                ChunkAnalysis analysis = analyzeChunk(chunk);
                analyzedChunks.put(chunkPos, analysis);

                // Relies on the declaration order NONE < LOW < MEDIUM < HIGH; MEDIUM means a raw
                // score of at least 30.
                if (analysis.confidence.ordinal() >= Confidence.MEDIUM.ordinal() && chatNotify.get()) {
                    // The add happens before the message so each position is announced at most
                    // once until notifiedChunks is cleared.
                    if (!notifiedChunks.contains(chunkPos)) {
                        notifiedChunks.add(chunkPos);
                        ChatUtils.info("BaseFinder", "Potential base at chunk (%d, %d) [%s confidence] - %s",
                                chunkPos.x(), chunkPos.z(), analysis.confidence.name(),
                                analysis.getReasons());
                    }
                }
            }
        }
    }

    /**
     * Each enabled signal stores its count only when the count meets its threshold; otherwise that
     * score stays 0 and no reason is added. Disabled signals are not computed at all.
     */
    private ChunkAnalysis analyzeChunk(LevelChunk chunk) {
        ChunkAnalysis analysis = new ChunkAnalysis();

        if (containerDensity.get()) {
            int containers = countContainers(chunk);
            if (containers >= containerThreshold.get()) {
                analysis.containerScore = containers;
                analysis.addReason("containers: " + containers);
            }
        }

        if (blockFrequency.get()) {
            int unnaturalBlocks = countUnnaturalBlocks(chunk);
            if (unnaturalBlocks >= unnaturalBlockThreshold.get()) {
                analysis.blockScore = unnaturalBlocks;
                analysis.addReason("unnatural blocks: " + unnaturalBlocks);
            }
        }

        if (entityDetection.get()) {
            int entities = countDecorationEntities(chunk);
            if (entities >= entityThreshold.get()) {
                analysis.entityScore = entities;
                analysis.addReason("decoration entities: " + entities);
            }
        }

        if (redstoneComplexity.get()) {
            int redstone = countRedstoneComponents(chunk);
            if (redstone >= redstoneThreshold.get()) {
                analysis.redstoneScore = redstone;
                analysis.addReason("redstone: " + redstone);
            }
        }

        // Must run after all four scores are set, since confidence is derived from their weighted
        // sum.
        analysis.calculateConfidence();
        return analysis;
    }

    /**
     * Counts the chunk's block entities of the storage types; a double chest is two blocks, so it
     * adds 2.
     */
    private int countContainers(LevelChunk chunk) {
        int count = 0;
        for (BlockEntity be : chunk.getBlockEntities().values()) {
            if (be instanceof ChestBlockEntity ||
                    be instanceof BarrelBlockEntity ||
                    be instanceof ShulkerBoxBlockEntity ||
                    be instanceof EnderChestBlockEntity ||
                    be instanceof TrappedChestBlockEntity) {
                count++;
            }
        }
        return count;
    }

    /**
     * Matches on the string form of the level's dimension key; the nether check runs first, and
     * anything unmatched falls back to the overworld set.
     */
    private Set<Block> getUnnaturalSet() {
        String dim = mc.level.dimension().toString();
        if (dim.contains("the_nether")) return UNNATURAL_NETHER;
        if (dim.contains("the_end")) return UNNATURAL_END;
        return UNNATURAL_OVERWORLD;
    }

    /**
     * Samples an 8 x 8 grid of columns on even x/z offsets and every 4th Y, so features on odd
     * coordinates are missed.
     */
    private int countUnnaturalBlocks(LevelChunk chunk) {
        int count = 0;
        int startX = chunk.getPos().getMinBlockX();
        int startZ = chunk.getPos().getMinBlockZ();
        Set<Block> unnatural = getUnnaturalSet();

        // Clamps the band to Y 0 up to 200, exclusive; with a -64..320 world that is Y 0, 4, ...,
        // 196, giving 50 layers and 3200 samples per chunk.
        int minY = Math.max(mc.level.getMinY(), 0);
        int maxY = Math.min(mc.level.getMaxY(), 200);

        for (int x = 0; x < 16; x += 2) {
            for (int z = 0; z < 16; z += 2) {
                for (int y = minY; y < maxY; y += 4) {
                    BlockPos pos = new BlockPos(startX + x, y, startZ + z);
                    BlockState state = chunk.getBlockState(pos);
                    if (unnatural.contains(state.getBlock())) count++;
                }
            }
        }
        return count;
    }

    /**
     * Walks every rendered entity in the level for each analyzed chunk, so the cost grows with
     * entity count times the number of scanned chunks.
     */
    private int countDecorationEntities(LevelChunk chunk) {
        int count = 0;
        ChunkPos target = chunk.getPos();
        int minX = target.getMinBlockX();
        int maxX = target.getMaxBlockX();
        int minZ = target.getMinBlockZ();
        int maxZ = target.getMaxBlockZ();

        for (Entity entity : mc.level.entitiesForRendering()) {
            if (!(entity instanceof ItemFrame) && !(entity instanceof ArmorStand)) continue;
            double ex = entity.getX();
            double ez = entity.getZ();
            // The +1 makes the upper bound exclusive at the next chunk's edge: for the chunk
            // spanning blocks 0..15, an entity at x 15.5 counts and one at 16.0 does not.
            if (ex >= minX && ex < maxX + 1 && ez >= minZ && ez < maxZ + 1) count++;
        }
        return count;
    }

    /**
     * Samples the full build height every 2nd Y on the same 8 x 8 column grid; with a -64..320
     * world that is 192 layers, giving 12288 samples per chunk.
     */
    private int countRedstoneComponents(LevelChunk chunk) {
        int count = 0;
        int startX = chunk.getPos().getMinBlockX();
        int startZ = chunk.getPos().getMinBlockZ();

        for (int x = 0; x < 16; x += 2) {
            for (int z = 0; z < 16; z += 2) {
                for (int y = mc.level.getMinY(); y < mc.level.getMaxY(); y += 2) {
                    BlockPos pos = new BlockPos(startX + x, y, startZ + z);
                    BlockState state = chunk.getBlockState(pos);
                    if (REDSTONE_BLOCKS.contains(state.getBlock())) count++;
                }
            }
        }
        return count;
    }

    @EventHandler
    private void onRender(Render3DEvent event) {
        // Nothing is drawn before the first scan completes, or after every entry has been pruned.
        if (!render.get() || analyzedChunks.isEmpty()) return;

        RenderMode mode = renderMode.get();
        if (mode != RenderMode.Heatmap) renderBoxes(event);
        if (mode != RenderMode.Boxes) renderHeatmap(event);
    }

    /**
     * Draws one box per chunk with confidence above NONE, coloured by its confidence level.
     */
    private void renderBoxes(Render3DEvent event) {
        for (Map.Entry<ChunkPos, ChunkAnalysis> entry : analyzedChunks.entrySet()) {
            ChunkAnalysis analysis = entry.getValue();
            if (analysis.confidence == Confidence.NONE) continue;

            ChunkPos pos = entry.getKey();
            // getMaxBlockX is the last block inside the chunk, so 1 is added to reach its far
            // edge; chunk 0 spans x 0 to 16.
            int x1 = pos.getMinBlockX();
            int z1 = pos.getMinBlockZ();
            int x2 = pos.getMaxBlockX() + 1;
            int z2 = pos.getMaxBlockZ() + 1;
            // Boxes span the full build height of the level.
            int y1 = mc.level.getMinY();
            int y2 = mc.level.getMaxY();

            SettingColor color = switch (analysis.confidence) {
                case HIGH -> highConfidenceColor.get();
                case MEDIUM -> mediumConfidenceColor.get();
                case LOW -> lowConfidenceColor.get();
                default -> lowConfidenceColor.get();
            };

            event.renderer.box(x1, y1, z1, x2, y2, z2, color, color, shapeMode.get(), 0);
        }
    }

    /**
     * Heatmap render pipeline:
     * 1. Bilinear-interpolate each subdivided cell across the 4 surrounding chunk corners,
     *    so density varies smoothly within a chunk instead of stepping at chunk borders.
     * 2. Gaussian blur across neighboring chunks for broader diffusion.
     * 3. 3-stop gradient (low / mid / high).
     * 4. Soft floor suppresses noise in clean regions.
     */
    private void renderHeatmap(Render3DEvent event) {
        // The kernel half-width is ceil(2 sigma), at least 1; the default sigma 1.5 gives a radius
        // of 3, so a 7 x 7 chunk window.
        double sigma = heatmapBlurSigma.get();
        double twoSigmaSq = 2.0 * sigma * sigma;
        int kernelR = Math.max(1, (int) Math.ceil(sigma * 2.0));

        // ---- Gaussian blur across chunks ----
        Map<ChunkPos, Double> blurred = new HashMap<>(analyzedChunks.size());
        double maxBlurred = 0;
        for (Map.Entry<ChunkPos, ChunkAnalysis> entry : analyzedChunks.entrySet()) {
            ChunkPos center = entry.getKey();
            double sum = 0;
            double weightSum = 0;
            // Weights are accumulated for every offset, even where no neighbour was analyzed, so
            // missing chunks act as zero and pull values down near the edge of the scanned area.
            for (int dx = -kernelR; dx <= kernelR; dx++) {
                for (int dz = -kernelR; dz <= kernelR; dz++) {
                    ChunkAnalysis n = analyzedChunks.get(new ChunkPos(center.x() + dx, center.z() + dz));
                    double dist2 = dx * dx + dz * dz;
                    // Example with sigma 1.5: an adjacent chunk at dist2 = 1 has weight exp(-1 /
                    // 4.5), which is about 0.80; the centre weight is 1, so weightSum is always
                    // positive.
                    double weight = Math.exp(-dist2 / twoSigmaSq);
                    weightSum += weight;
                    if (n != null) sum += weight * n.rawScore();
                }
            }
            double value = weightSum > 0 ? sum / weightSum : 0;
            blurred.put(center, value);
            if (value > maxBlurred) maxBlurred = value;
        }
        // When every raw score is zero, no heatmap is drawn.
        if (maxBlurred <= 0) return;

        // Dividing by the maximum maps the strongest chunk to 1, so densities and alphas are
        // relative to the current scan, not absolute.
        double invMax = 1.0 / maxBlurred;
        // Chunks and cells below 5% of the peak are not drawn.
        double noiseFloor = 0.05;

        int subdiv = Math.max(1, heatmapSubdiv.get());
        double cellSize = 16.0 / subdiv;
        int maxAlpha = heatmapOpacity.get();
        double y = heatmapFollowY.get() ? mc.player.getY() : heatmapY.get();

        SettingColor lo = heatmapLowColor.get();
        SettingColor mid = heatmapMidColor.get();
        SettingColor hi = heatmapHighColor.get();

        for (Map.Entry<ChunkPos, Double> entry : blurred.entrySet()) {
            ChunkPos pos = entry.getKey();

            // Skip chunks whose normalized value is below the noise floor.
            double center = entry.getValue() * invMax;
            // A chunk whose own value is under the floor is skipped entirely, even if its cells
            // near a hot neighbour would interpolate above it.
            if (center < noiseFloor) continue;

            // Chunk center in chunk-space coordinates.
            double cx = pos.x() + 0.5;
            double cz = pos.z() + 0.5;

            double x0 = pos.getMinBlockX();
            double z0 = pos.getMinBlockZ();

            // Sample blurred density at each subdivided cell center by bilinear interpolating between the 4
            // surrounding chunk centers (using blurred values as anchors).

            for (int sx = 0; sx < subdiv; sx++) {
                for (int sz = 0; sz < subdiv; sz++) {
                    // Centre of the cell in block coordinates; with 4 subdivisions the cells are 4
                    // wide, so the first cell's centre is x0 + 2.
                    double tx = x0 + (sx + 0.5) * cellSize;
                    double tz = z0 + (sz + 0.5) * cellSize;

                    // Convert block coords to chunk-space coords.
                    double density = sampleBlurredAt(tx / 16.0, tz / 16.0, cx, cz, center, blurred, invMax);

                    if (density < noiseFloor) continue;

                    Color c = gradient(density, lo, mid, hi);
                    // Densities are at most 1 because every anchor is normalized, so alpha never
                    // exceeds the opacity setting; the 255 cap bounds the value regardless.
                    int alpha = (int) Math.min(255.0, density * maxAlpha);
                    // Alpha rounds down to 0 when opacity is 0 or density is tiny; such a quad
                    // would be invisible and is skipped.
                    if (alpha <= 0) continue;

                    // Keeps the gradient's RGB but replaces its fixed 255 alpha with the
                    // density-scaled one.
                    Color out = new Color(c.r, c.g, c.b, alpha);
                    double qx1 = x0 + sx * cellSize;
                    double qz1 = z0 + sz * cellSize;
                    double qx2 = qx1 + cellSize;
                    double qz2 = qz1 + cellSize;
                    // A flat quad covering the cell's full extent, not its centre, so adjacent
                    // cells tile the chunk without gaps.
                    event.renderer.quadHorizontal(qx1, y, qz1, qx2, qz2, out);
                }
            }
        }
    }

    /**
     * Bilinear interpolation of blurred density. Treats chunk centers as a grid, where each
     * chunk's blurred value represents its center. Finds which 4 chunk centers surround the
     * target point and interpolates. Falls back to the local chunk value when neighbors missing.
     */
    private double sampleBlurredAt(double tcx, double tcz, double cx, double cz, double centerValue, Map<ChunkPos, Double> blurred, double invMax) {
        // Grid-space coords: each chunk occupies [n, n+1). Chunk center at n+0.5.
        // We want to find floor of target in chunk space, then fraction within those 4 centers.
        int fx = (int) Math.floor(tcx - 0.5);
        int fz = (int) Math.floor(tcz - 0.5);
        double fracX = (tcx - 0.5) - fx;
        double fracZ = (tcz - 0.5) - fz;

        // A missing corner falls back to the current chunk's value: centerValue is already
        // normalized, so dividing by invMax and multiplying again yields centerValue itself.
        double v00 = blurred.getOrDefault(new ChunkPos(fx, fz), centerValue / invMax) * invMax;
        double v10 = blurred.getOrDefault(new ChunkPos(fx + 1, fz), centerValue / invMax) * invMax;
        double v01 = blurred.getOrDefault(new ChunkPos(fx, fz + 1), centerValue / invMax) * invMax;
        double v11 = blurred.getOrDefault(new ChunkPos(fx + 1, fz + 1), centerValue / invMax) * invMax;

        // Interpolates along X on both Z rows first, then blends the two rows along Z.
        double a = v00 + (v10 - v00) * fracX;
        double b = v01 + (v11 - v01) * fracX;
        return a + (b - a) * fracZ;
    }

    /** 3-stop gradient: lo @ t=0, mid @ t=0.5, hi @ t=1. */
    private static Color gradient(double t, SettingColor lo, SettingColor mid, SettingColor hi) {
        // Clamped to [0, 1]; the lower half blends low to mid and the upper half blends mid to
        // high. For example, t 0.25 gives k 0.5, and the default stops give (127, 164, 127).
        t = Math.max(0, Math.min(1, t));
        if (t < 0.5) {
            double k = t * 2;
            return new Color(
                    (int) (lo.r + (mid.r - lo.r) * k),
                    (int) (lo.g + (mid.g - lo.g) * k),
                    (int) (lo.b + (mid.b - lo.b) * k),
                    255
            );
        } else {
            double k = (t - 0.5) * 2;
            return new Color(
                    (int) (mid.r + (hi.r - mid.r) * k),
                    (int) (mid.g + (hi.g - mid.g) * k),
                    (int) (mid.b + (hi.b - mid.b) * k),
                    255
            );
        }
    }

    @Override
    public String getInfoString() {
        // Counts entries above NONE, including stale ones kept in the pruning margin; it returns
        // null when there are none.
        long count = analyzedChunks.values().stream()
                .filter(a -> a.confidence != Confidence.NONE)
                .count();
        return count > 0 ? String.valueOf(count) : null;
    }

    /**
     * Declaration order is significant because scanChunks compares ordinals.
     */
    private enum Confidence {
        NONE, LOW, MEDIUM, HIGH
    }

    /**
     * Boxes draws only outlines, Heatmap only the overlay, and Both draws both.
     */
    public enum RenderMode {
        Boxes,
        Heatmap,
        Both
    }

    /**
     * One instance per chunk per scan; a score stays 0 unless its signal met its threshold in
     * analyzeChunk.
     */
    private static class ChunkAnalysis {
        int containerScore = 0;
        int blockScore = 0;
        int entityScore = 0;
        int redstoneScore = 0;

        Confidence confidence = Confidence.NONE;
        /**
         * Reasons appear in the order the checks run: containers, blocks, entities, redstone.
         */
        private final List<String> reasons = new ArrayList<>();

        void addReason(String reason) {
            reasons.add(reason);
        }

        String getReasons() {
            return String.join(", ", reasons);
        }

        int rawScore() {
            // Containers weigh 3, redstone and entities 2, and sampled blocks 1; for example, 6
            // containers and 15 unnatural samples give 18 + 15 = 33.
            return containerScore * 3 + redstoneScore * 2 + entityScore * 2 + blockScore;
        }

        /**
         * Bands: below 15 is NONE, 15 to 29 is LOW, 30 to 59 is MEDIUM and 60 or more is HIGH. At
         * default thresholds, 6 containers alone score 18 and reach LOW, while 5 decoration
         * entities score 10 and 6 redstone components score 12, so either of those alone stays
         * NONE.
         */
        void calculateConfidence() {
            int score = rawScore();
            if (score < 15) confidence = Confidence.NONE;
            else if (score < 30) confidence = Confidence.LOW;
            else if (score < 60) confidence = Confidence.MEDIUM;
            else confidence = Confidence.HIGH;
        }
    }
}
