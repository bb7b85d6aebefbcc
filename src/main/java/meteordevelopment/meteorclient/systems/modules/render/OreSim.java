package meteordevelopment.meteorclient.systems.modules.render;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import meteordevelopment.meteorclient.events.render.Render3DEvent;
import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.gui.GuiTheme;
import meteordevelopment.meteorclient.gui.widgets.WWidget;
import meteordevelopment.meteorclient.gui.widgets.containers.WVerticalList;
import meteordevelopment.meteorclient.gui.widgets.input.WTextBox;
import meteordevelopment.meteorclient.gui.widgets.pressable.WButton;
import meteordevelopment.meteorclient.renderer.ShapeMode;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.ColorSetting;
import meteordevelopment.meteorclient.settings.EnumSetting;
import meteordevelopment.meteorclient.settings.IntSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.utils.render.color.SettingColor;
import meteordevelopment.meteorclient.utils.world.OreSimulator;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class OreSim extends Module {
    private final SettingGroup sgGeneral = settings.getDefaultGroup();
    private final SettingGroup sgOres = settings.createGroup("Ores");
    private final SettingGroup sgColors = settings.createGroup("Colors");

    private final Setting<Integer> horizontalRadius = sgGeneral.add(new IntSetting.Builder()
        .name("horizontal-radius")
        .description("Horizontal radius in chunks to simulate.")
        .defaultValue(4)
        .min(1)
        .sliderRange(1, 8)
        .build()
    );

    private final Setting<Integer> verticalRange = sgGeneral.add(new IntSetting.Builder()
        .name("vertical-range")
        .description("Only show ores within this Y range of the player.")
        .defaultValue(30)
        .min(10)
        .sliderRange(10, 100)
        .build()
    );

    private final Setting<ShapeMode> shapeMode = sgGeneral.add(new EnumSetting.Builder<ShapeMode>()
        .name("shape-mode")
        .description("How to render the ore positions.")
        .defaultValue(ShapeMode.Both)
        .build()
    );

    private final Setting<Boolean> tracer = sgGeneral.add(new BoolSetting.Builder()
        .name("tracer")
        .description("Draw tracers to ore veins.")
        .defaultValue(false)
        .build()
    );

    private final Setting<Integer> tracerDistance = sgGeneral.add(new IntSetting.Builder()
        .name("tracer-distance")
        .description("Maximum distance for tracers.")
        .defaultValue(32)
        .min(8)
        .sliderRange(8, 128)
        .visible(tracer::get)
        .build()
    );

    private final Setting<Boolean> showDiamonds = sgOres.add(new BoolSetting.Builder()
        .name("diamonds")
        .description("Show predicted diamond ore positions.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Boolean> showEmeralds = sgOres.add(new BoolSetting.Builder()
        .name("emeralds")
        .description("Show predicted emerald ore positions.")
        .defaultValue(false)
        .build()
    );

    private final Setting<Boolean> showGold = sgOres.add(new BoolSetting.Builder()
        .name("gold")
        .description("Show predicted gold ore positions.")
        .defaultValue(false)
        .build()
    );

    private final Setting<Boolean> showIron = sgOres.add(new BoolSetting.Builder()
        .name("iron")
        .description("Show predicted iron ore positions.")
        .defaultValue(false)
        .build()
    );

    private final Setting<Boolean> showCoal = sgOres.add(new BoolSetting.Builder()
        .name("coal")
        .description("Show predicted coal ore positions.")
        .defaultValue(false)
        .build()
    );

    private final Setting<Boolean> showCopper = sgOres.add(new BoolSetting.Builder()
        .name("copper")
        .description("Show predicted copper ore positions.")
        .defaultValue(false)
        .build()
    );

    private final Setting<Boolean> showLapis = sgOres.add(new BoolSetting.Builder()
        .name("lapis")
        .description("Show predicted lapis ore positions.")
        .defaultValue(false)
        .build()
    );

    private final Setting<Boolean> showRedstone = sgOres.add(new BoolSetting.Builder()
        .name("redstone")
        .description("Show predicted redstone ore positions.")
        .defaultValue(false)
        .build()
    );

    private final Setting<Boolean> showAncientDebris = sgOres.add(new BoolSetting.Builder()
        .name("ancient-debris")
        .description("Show predicted ancient debris positions.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Boolean> showNetherGold = sgOres.add(new BoolSetting.Builder()
        .name("nether-gold")
        .description("Show predicted nether gold ore positions.")
        .defaultValue(false)
        .build()
    );

    private final Setting<Boolean> showQuartz = sgOres.add(new BoolSetting.Builder()
        .name("quartz")
        .description("Show predicted nether quartz positions.")
        .defaultValue(false)
        .build()
    );

    private final Setting<SettingColor> diamondColor = sgColors.add(new ColorSetting.Builder()
        .name("diamond-color")
        .description("Color for diamond ore.")
        .defaultValue(new SettingColor(0, 255, 255, 150))
        .build()
    );

    private final Setting<SettingColor> emeraldColor = sgColors.add(new ColorSetting.Builder()
        .name("emerald-color")
        .description("Color for emerald ore.")
        .defaultValue(new SettingColor(0, 255, 0, 150))
        .build()
    );

    private final Setting<SettingColor> goldColor = sgColors.add(new ColorSetting.Builder()
        .name("gold-color")
        .description("Color for gold ore.")
        .defaultValue(new SettingColor(255, 215, 0, 150))
        .build()
    );

    private final Setting<SettingColor> ironColor = sgColors.add(new ColorSetting.Builder()
        .name("iron-color")
        .description("Color for iron ore.")
        .defaultValue(new SettingColor(200, 150, 100, 150))
        .build()
    );

    private final Setting<SettingColor> coalColor = sgColors.add(new ColorSetting.Builder()
        .name("coal-color")
        .description("Color for coal ore.")
        .defaultValue(new SettingColor(50, 50, 50, 150))
        .build()
    );

    private final Setting<SettingColor> copperColor = sgColors.add(new ColorSetting.Builder()
        .name("copper-color")
        .description("Color for copper ore.")
        .defaultValue(new SettingColor(200, 100, 50, 150))
        .build()
    );

    private final Setting<SettingColor> lapisColor = sgColors.add(new ColorSetting.Builder()
        .name("lapis-color")
        .description("Color for lapis ore.")
        .defaultValue(new SettingColor(0, 0, 255, 150))
        .build()
    );

    private final Setting<SettingColor> redstoneColor = sgColors.add(new ColorSetting.Builder()
        .name("redstone-color")
        .description("Color for redstone ore.")
        .defaultValue(new SettingColor(255, 0, 0, 150))
        .build()
    );

    private final Setting<SettingColor> debrisColor = sgColors.add(new ColorSetting.Builder()
        .name("debris-color")
        .description("Color for ancient debris.")
        .defaultValue(new SettingColor(139, 69, 19, 200))
        .build()
    );

    private final Setting<SettingColor> netherGoldColor = sgColors.add(new ColorSetting.Builder()
        .name("nether-gold-color")
        .description("Color for nether gold ore.")
        .defaultValue(new SettingColor(255, 200, 0, 150))
        .build()
    );

    private final Setting<SettingColor> quartzColor = sgColors.add(new ColorSetting.Builder()
        .name("quartz-color")
        .description("Color for nether quartz.")
        .defaultValue(new SettingColor(255, 255, 255, 150))
        .build()
    );

    private final Map<BlockPos, Block> renderedOres = new HashMap<>();
    private ChunkPos lastPlayerChunk = null;
    private int updateCounter = 0;

    public OreSim() {
        super(Categories.Render, "ore-sim", "Simulates and renders predicted ore positions based on world seed. Bypasses anti-xray.");
    }

    @Override
    public void onActivate() {
        if (!OreSimulator.get().isSeedKnown()) {
            warning("No seed set! Use /seed or enter the seed manually in the module widget.");
            info("Hint: On singleplayer, the seed is shown with /seed command.");
        }
        updateOres();
    }

    @Override
    public void onDeactivate() {
        renderedOres.clear();
    }

    @Override
    public WWidget getWidget(GuiTheme theme) {
        WVerticalList list = theme.verticalList();

        list.add(theme.label("World Seed:"));
        WTextBox seedInput = list.add(theme.textBox(
            OreSimulator.get().isSeedKnown() ? String.valueOf(OreSimulator.get().getSeed()) : "",
            "Enter world seed..."
        )).expandX().widget();

        WButton setSeedBtn = list.add(theme.button("Set Seed")).expandX().widget();
        setSeedBtn.action = () -> {
            try {
                long seed = Long.parseLong(seedInput.get().trim());
                OreSimulator.get().setSeed(seed);
                info("Seed set to: " + seed);
                updateOres();
            } catch (NumberFormatException e) {
                error("Invalid seed! Enter a number.");
            }
        };

        WButton clearSeedBtn = list.add(theme.button("Clear Seed")).expandX().widget();
        clearSeedBtn.action = () -> {
            OreSimulator.get().clearSeed();
            seedInput.set("");
            renderedOres.clear();
            info("Seed cleared.");
        };

        list.add(theme.horizontalSeparator()).expandX();

        if (OreSimulator.get().isSeedKnown()) {
            list.add(theme.label("Status: Seed set (" + OreSimulator.get().getSeed() + ")"));
            list.add(theme.label("Cached chunks: " + OreSimulator.get().getCacheSize()));
            list.add(theme.label("Rendered ores: " + renderedOres.size()));
        } else {
            list.add(theme.label("Status: No seed set"));
        }

        return list;
    }

    @EventHandler
    private void onTick(TickEvent.Post event) {
        if (mc.player == null || mc.level == null) return;

        updateCounter++;

        ChunkPos currentChunk = mc.player.chunkPosition();
        if (updateCounter >= 20 || !currentChunk.equals(lastPlayerChunk)) {
            updateCounter = 0;
            lastPlayerChunk = currentChunk;
            updateOres();
        }
    }

    private void updateOres() {
        if (!OreSimulator.get().isSeedKnown()) return;
        if (mc.player == null) return;

        renderedOres.clear();

        ChunkPos playerChunk = mc.player.chunkPosition();
        int playerY = (int) mc.player.getY();
        int radius = horizontalRadius.get();
        int yRange = verticalRange.get();

        Set<Block> wantedOres = getWantedOres();
        if (wantedOres.isEmpty()) return;

        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                int chunkX = playerChunk.x() + dx;
                int chunkZ = playerChunk.z() + dz;

                Map<Block, List<BlockPos>> chunkOres = OreSimulator.get()
                    .getOresInChunk(chunkX, chunkZ, wantedOres);

                for (Map.Entry<Block, List<BlockPos>> entry : chunkOres.entrySet()) {
                    Block ore = entry.getKey();
                    for (BlockPos pos : entry.getValue()) {
                        if (Math.abs(pos.getY() - playerY) <= yRange) {
                            renderedOres.put(pos, ore);
                        }
                    }
                }
            }
        }
    }

    private Set<Block> getWantedOres() {
        Set<Block> ores = new HashSet<>();

        if (showDiamonds.get()) {
            ores.add(Blocks.DIAMOND_ORE);
            ores.add(Blocks.DEEPSLATE_DIAMOND_ORE);
        }
        if (showEmeralds.get()) {
            ores.add(Blocks.EMERALD_ORE);
            ores.add(Blocks.DEEPSLATE_EMERALD_ORE);
        }
        if (showGold.get()) {
            ores.add(Blocks.GOLD_ORE);
            ores.add(Blocks.DEEPSLATE_GOLD_ORE);
        }
        if (showIron.get()) {
            ores.add(Blocks.IRON_ORE);
            ores.add(Blocks.DEEPSLATE_IRON_ORE);
        }
        if (showCoal.get()) {
            ores.add(Blocks.COAL_ORE);
            ores.add(Blocks.DEEPSLATE_COAL_ORE);
        }
        if (showCopper.get()) {
            ores.add(Blocks.COPPER_ORE);
            ores.add(Blocks.DEEPSLATE_COPPER_ORE);
        }
        if (showLapis.get()) {
            ores.add(Blocks.LAPIS_ORE);
            ores.add(Blocks.DEEPSLATE_LAPIS_ORE);
        }
        if (showRedstone.get()) {
            ores.add(Blocks.REDSTONE_ORE);
            ores.add(Blocks.DEEPSLATE_REDSTONE_ORE);
        }
        if (showAncientDebris.get()) {
            ores.add(Blocks.ANCIENT_DEBRIS);
        }
        if (showNetherGold.get()) {
            ores.add(Blocks.NETHER_GOLD_ORE);
        }
        if (showQuartz.get()) {
            ores.add(Blocks.NETHER_QUARTZ_ORE);
        }

        return ores;
    }

    @EventHandler
    private void onRender3D(Render3DEvent event) {
        if (!OreSimulator.get().isSeedKnown()) return;

        for (Map.Entry<BlockPos, Block> entry : renderedOres.entrySet()) {
            BlockPos pos = entry.getKey();
            Block ore = entry.getValue();
            SettingColor color = getColorForOre(ore);

            event.renderer.box(pos, color, color, shapeMode.get(), 0);

            if (tracer.get() && mc.player != null) {
                double dist = Math.sqrt(mc.player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5));
                if (dist <= tracerDistance.get()) {
                    event.renderer.line(
                        mc.player.getX(), mc.player.getEyeY(), mc.player.getZ(),
                        pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                        color
                    );
                }
            }
        }
    }

    private SettingColor getColorForOre(Block ore) {
        if (ore == Blocks.DIAMOND_ORE || ore == Blocks.DEEPSLATE_DIAMOND_ORE) return diamondColor.get();
        if (ore == Blocks.EMERALD_ORE || ore == Blocks.DEEPSLATE_EMERALD_ORE) return emeraldColor.get();
        if (ore == Blocks.GOLD_ORE || ore == Blocks.DEEPSLATE_GOLD_ORE) return goldColor.get();
        if (ore == Blocks.IRON_ORE || ore == Blocks.DEEPSLATE_IRON_ORE) return ironColor.get();
        if (ore == Blocks.COAL_ORE || ore == Blocks.DEEPSLATE_COAL_ORE) return coalColor.get();
        if (ore == Blocks.COPPER_ORE || ore == Blocks.DEEPSLATE_COPPER_ORE) return copperColor.get();
        if (ore == Blocks.LAPIS_ORE || ore == Blocks.DEEPSLATE_LAPIS_ORE) return lapisColor.get();
        if (ore == Blocks.REDSTONE_ORE || ore == Blocks.DEEPSLATE_REDSTONE_ORE) return redstoneColor.get();
        if (ore == Blocks.ANCIENT_DEBRIS) return debrisColor.get();
        if (ore == Blocks.NETHER_GOLD_ORE) return netherGoldColor.get();
        if (ore == Blocks.NETHER_QUARTZ_ORE) return quartzColor.get();
        return new SettingColor(255, 255, 255, 150);
    }

    @Override
    public String getInfoString() {
        if (!OreSimulator.get().isSeedKnown()) return "No Seed";
        return renderedOres.size() + " ores";
    }
}
