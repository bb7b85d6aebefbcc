package meteordevelopment.meteorclient.systems.hud;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.events.combat.AttackLandedEvent;
import meteordevelopment.meteorclient.events.render.Render2DEvent;
import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.settings.DoubleSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.settings.Settings;
import meteordevelopment.meteorclient.systems.System;
import meteordevelopment.meteorclient.systems.Systems;
import meteordevelopment.meteorclient.systems.hud.elements.AcViolationCounterHud;
import meteordevelopment.meteorclient.systems.hud.elements.AntiCheatPillHud;
import meteordevelopment.meteorclient.systems.hud.elements.ClockHud;
import meteordevelopment.meteorclient.systems.hud.elements.CpsHud;
import meteordevelopment.meteorclient.systems.hud.elements.CrystalAccuracyHud;
import meteordevelopment.meteorclient.systems.hud.elements.DirectionHud;
import meteordevelopment.meteorclient.systems.hud.elements.DurabilityRingHud;
import meteordevelopment.meteorclient.systems.hud.elements.KeystrokesHud;
import meteordevelopment.meteorclient.systems.hud.elements.RadarHud;
import meteordevelopment.meteorclient.systems.hud.elements.SessionStatsHud;
import meteordevelopment.meteorclient.systems.hud.elements.TargetHud;
import meteordevelopment.meteorclient.systems.hud.elements.WeatherHud;
import meteordevelopment.meteorclient.utils.entity.CrystalStatsTracker;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;

import static meteordevelopment.meteorclient.HuntressClient.mc;

/** The placed HUD elements: ticks and draws them in game, and saves their positions and settings. */
public class Hud extends System<Hud> {
    public static final HudGroup GROUP = new HudGroup("Huntress");

    /** Gap to the screen edge and between elements in the default layout. */
    private static final int MARGIN = 4;
    /** Height of the vanilla hotbar, kept free at the bottom of the screen. */
    private static final int HOTBAR_HEIGHT = 22;

    public final Settings settings = new Settings();

    private final SettingGroup sgGeneral = settings.getDefaultGroup();

    private final Setting<Double> textScale = sgGeneral.add(new DoubleSetting.Builder()
        .name("text-scale")
        .description("Scale of the text in HUD elements.")
        .defaultValue(1)
        .min(0.5)
        .sliderRange(0.5, 3)
        .build()
    );

    /** In registration order, which is also the order of the default layout. */
    private final Map<String, Kind> kinds = new LinkedHashMap<>();
    final List<HudElement> elements = new ArrayList<>();
    /** Set while the elements wait for their default places, which need the screen size of the first frame. */
    private boolean layoutPending;

    public Hud() {
        super("hud");

        // The sizes are the boxes the default layout keeps free for each kind, in GUI pixels: one text row is 10
        // high, and the widths fit each element's usual text.
        register(ClockHud.INFO, 60, 10);
        register(DirectionHud.INFO, 80, 10);
        register(WeatherHud.INFO, 70, 10);
        register(CpsHud.INFO, 90, 10);
        register(AntiCheatPillHud.INFO, 140, 10);
        register(AcViolationCounterHud.INFO, 80, 10);
        register(SessionStatsHud.INFO, 90, 50);
        register(CrystalAccuracyHud.INFO, 170, 20);
        register(TargetHud.INFO, 150, 80);
        register(RadarHud.INFO, 100, 100);
        register(KeystrokesHud.INFO, 70, 94);
        // Draws on the hotbar itself, whatever its position.
        register(DurabilityRingHud.INFO, 0, 0);
    }

    public static Hud get() {
        return Systems.get(Hud.class);
    }

    private void register(HudElementInfo<?> info, int width, int height) {
        kinds.put(info.name, new Kind(info, width, height));
    }

    @Override
    public void init() {
        // First start: no saved elements, so each kind is placed once.
        if (elements.isEmpty()) {
            for (Kind kind : kinds.values()) add(kind.info);
            layoutPending = true;
        }

        // Created now so it records crystals from the start, not from the first crystal-accuracy frame.
        CrystalStatsTracker.get();
        HuntressClient.EVENT_BUS.subscribe(this);
    }

    public double getTextScale() {
        return textScale.get();
    }

    private HudElement add(HudElementInfo<?> info) {
        HudElement element = info.create();
        elements.add(element);
        HuntressClient.EVENT_BUS.subscribe(element);
        return element;
    }

    Kind kindOf(HudElement element) {
        return kinds.get(element.info.name);
    }

    /** Stacks the elements in columns from the top-left corner, a new column when one would reach the hotbar. */
    void placeDefaults(int screenWidth, int screenHeight) {
        int x = MARGIN, y = MARGIN, columnWidth = 0;
        int bottom = screenHeight - HOTBAR_HEIGHT - MARGIN;

        for (HudElement element : elements) {
            Kind kind = kindOf(element);
            int width = Math.max(kind.width, element.getWidth());
            int height = Math.max(kind.height, element.getHeight());

            if (y > MARGIN && y + height > bottom) {
                x += columnWidth + MARGIN;
                y = MARGIN;
                columnWidth = 0;
            }

            element.x = x;
            element.y = y;
            y += height + MARGIN;
            columnWidth = Math.max(columnWidth, width);
        }

        layoutPending = false;
    }

    @EventHandler
    private void onTick(TickEvent.Post event) {
        if (mc.player == null || mc.level == null) return;
        for (HudElement element : elements) element.tick(HudRenderer.INSTANCE);
    }

    @EventHandler
    private void onRender(Render2DEvent event) {
        if (layoutPending) placeDefaults(mc.getWindow().getGuiScaledWidth(), mc.getWindow().getGuiScaledHeight());

        HudRenderer renderer = HudRenderer.INSTANCE;
        renderer.begin(event.drawContext);
        for (HudElement element : elements) element.render(renderer);
        renderer.end();
    }

    /** Feeds the break rate of the crystal stats: a crystal the player hit counts as a break attempt. */
    @EventHandler
    private void onAttackLanded(AttackLandedEvent event) {
        if (event.target instanceof EndCrystal) CrystalStatsTracker.get().markLocalBreakAttempt(event.target.getId());
    }

    @Override
    public CompoundTag toTag() {
        CompoundTag tag = new CompoundTag();
        tag.put("settings", HudElement.settingsToTag(settings));

        // Before the default layout has been placed the positions mean nothing; without them the next start
        // places the defaults again.
        if (!layoutPending) {
            ListTag list = new ListTag();
            for (HudElement element : elements) list.add(element.toTag());
            tag.put("elements", list);
        }
        return tag;
    }

    @Override
    public Hud fromTag(CompoundTag tag) {
        HudElement.settingsFromTag(settings, tag.getCompoundOrEmpty("settings"));
        if (!tag.contains("elements")) return this;

        for (HudElement element : elements) HuntressClient.EVENT_BUS.unsubscribe(element);
        elements.clear();

        for (Tag t : tag.getListOrEmpty("elements")) {
            CompoundTag elementTag = (CompoundTag) t;
            Kind kind = kinds.get(elementTag.getStringOr("name", ""));
            if (kind != null) add(kind.info).fromTag(elementTag);
        }
        layoutPending = false;
        return this;
    }

    record Kind(HudElementInfo<?> info, int width, int height) {}
}
