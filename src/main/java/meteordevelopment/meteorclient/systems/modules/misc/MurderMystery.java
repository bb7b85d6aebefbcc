/*
 * Flags other players as murderer or detective by scanning, once per client tick, what each one
 * holds in either hand. onTick classifies held items through isMurdererWeapon and
 * isDetectiveWeapon and records UUIDs in sets that persist until clearTracking runs on activation,
 * deactivation or joining a game. The same sets back the public query methods, which a renderer
 * can call to color or label players. Chat alerts fire at most once per newly flagged UUID per
 * role.
 */
package meteordevelopment.meteorclient.systems.modules.misc;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import meteordevelopment.meteorclient.events.game.GameJoinedEvent;
import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.ColorSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.utils.player.ChatUtils;
import meteordevelopment.meteorclient.utils.render.color.Color;
import meteordevelopment.meteorclient.utils.render.color.SettingColor;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class MurderMystery extends Module {
    private final SettingGroup sgGeneral = settings.getDefaultGroup();
    private final SettingGroup sgColors = settings.createGroup("Colors");
    private final SettingGroup sgAlerts = settings.createGroup("Alerts");

    // General
    private final Setting<Boolean> detectMurderer = sgGeneral.add(new BoolSetting.Builder()
        .name("detect-murderer")
        .description("Detect players holding weapons (swords, axes).")
        .defaultValue(true)
        .build()
    );

    private final Setting<Boolean> detectDetective = sgGeneral.add(new BoolSetting.Builder()
        .name("detect-detective")
        .description("Detect players holding bows.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Boolean> detectGoldPickup = sgGeneral.add(new BoolSetting.Builder()
        .name("detect-gold-pickup")
        .description("Track who picks up gold (potential hero).")
        .defaultValue(true)
        .build()
    );

    private final Setting<Boolean> showInnocents = sgGeneral.add(new BoolSetting.Builder()
        .name("show-innocents")
        .description("Highlight innocent players.")
        .defaultValue(false)
        .build()
    );

    // Colors
    private final Setting<SettingColor> murdererColor = sgColors.add(new ColorSetting.Builder()
        .name("murderer-color")
        .description("Color for murderer highlight.")
        .defaultValue(new SettingColor(255, 0, 0, 200))
        .build()
    );

    private final Setting<SettingColor> detectiveColor = sgColors.add(new ColorSetting.Builder()
        .name("detective-color")
        .description("Color for detective highlight.")
        .defaultValue(new SettingColor(0, 100, 255, 200))
        .build()
    );

    private final Setting<SettingColor> innocentColor = sgColors.add(new ColorSetting.Builder()
        .name("innocent-color")
        .description("Color for innocent highlight.")
        .defaultValue(new SettingColor(0, 255, 0, 100))
        .build()
    );

    // Alerts
    private final Setting<Boolean> alertOnMurderer = sgAlerts.add(new BoolSetting.Builder()
        .name("alert-murderer")
        .description("Alert when murderer is detected.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Boolean> alertOnDetective = sgAlerts.add(new BoolSetting.Builder()
        .name("alert-detective")
        .description("Alert when detective is detected.")
        .defaultValue(true)
        .build()
    );

    // State tracking
    private final Set<UUID> detectedMurderers = new HashSet<>();
    private final Set<UUID> detectedDetectives = new HashSet<>();
    private final Set<UUID> goldCollectors = new HashSet<>();
    /**
     * Holds UUIDs already announced in chat, so that a player first flagged as murderer gets no
     * second, detective alert.
     */
    private final Set<UUID> alreadyAlerted = new HashSet<>();

    public MurderMystery() {
        super(Categories.Misc, "murder-mystery", "Detects roles in Murder Mystery minigame.");
    }

    @Override
    public void onActivate() {
        // Starting from empty sets keeps flags from an earlier session from colouring players in
        // the current one.
        clearTracking();
    }

    @Override
    public void onDeactivate() {
        clearTracking();
    }

    private void clearTracking() {
        detectedMurderers.clear();
        detectedDetectives.clear();
        goldCollectors.clear();
        alreadyAlerted.clear();
    }

    @EventHandler
    private void onGameJoined(GameJoinedEvent event) {
        // Each game join wipes all flags, because a player flagged in one match keeps that flag
        // otherwise.
        clearTracking();
    }

    @EventHandler
    private void onTick(TickEvent.Pre event) {
        // Before a world is loaded there are no players to scan, so the tick is skipped.
        if (mc.player == null || mc.level == null) return;

        for (Player player : mc.level.players()) {
            // The local player is never classified, so the client's own weapon cannot flag itself.
            if (player == mc.player) continue;

            UUID uuid = player.getUUID();
            ItemStack mainHand = player.getMainHandItem();
            ItemStack offHand = player.getOffhandItem();

            // Detect murderer (has weapon)
            if (detectMurderer.get() && isMurdererWeapon(mainHand, offHand)) {
                // A UUID stays flagged after the weapon is put away; the contains check makes the
                // alert fire only on the first tick it is seen.
                if (!detectedMurderers.contains(uuid)) {
                    detectedMurderers.add(uuid);

                    if (alertOnMurderer.get()) {
                        ChatUtils.warning("Murder Mystery", "MURDERER DETECTED: %s",
                            player.getName().getString());
                        // Recorded only when an alert was actually sent, so with murderer alerts
                        // off a later detective alert for the same player can still appear.
                        alreadyAlerted.add(uuid);
                    }
                }
            }

            // Detect detective (has bow)
            if (detectDetective.get() && isDetectiveWeapon(mainHand, offHand)) {
                if (!detectedDetectives.contains(uuid)) {
                    detectedDetectives.add(uuid);

                    // Unlike the murderer branch, this alert also checks alreadyAlerted, so a
                    // player holding both a blade and a bow is announced only as murderer.
                    if (alertOnDetective.get() && !alreadyAlerted.contains(uuid)) {
                        ChatUtils.info("Murder Mystery", "Detective detected: %s",
                            player.getName().getString());
                        alreadyAlerted.add(uuid);
                    }
                }
            }
        }
    }

    private boolean isMurdererWeapon(ItemStack mainHand, ItemStack offHand) {
        return isMeleeWeapon(mainHand) || isMeleeWeapon(offHand);
    }

    private boolean isMeleeWeapon(ItemStack stack) {
        // Empty hands are rejected before the tag and name checks.
        if (stack.isEmpty()) return false;

        // Check for swords and axes
        if (stack.is(ItemTags.SWORDS)) return true;
        // Item tags cover all swords and axes, whatever they are named.
        if (stack.is(ItemTags.AXES)) return true;

        // Check for common mystery weapon renames
        String name = stack.getHoverName().getString().toLowerCase();
        // Renamed items are matched by display name in lower case. For example, a stick shown as
        // "Golden Dagger" becomes "golden dagger", which contains "dagger", so it counts.
        return name.contains("knife") || name.contains("blade") || name.contains("dagger");
    }

    private boolean isDetectiveWeapon(ItemStack mainHand, ItemStack offHand) {
        return isBow(mainHand) || isBow(offHand);
    }

    private boolean isBow(ItemStack stack) {
        if (stack.isEmpty()) return false;

        Item item = stack.getItem();
        // Crossbows count as well as bows, and the check is by item type with no name matching.
        return item instanceof BowItem || item instanceof CrossbowItem;
    }

    // Public API for rendering
    public boolean isMurderer(Player player) {
        return detectedMurderers.contains(player.getUUID());
    }

    public boolean isDetective(Player player) {
        return detectedDetectives.contains(player.getUUID());
    }

    public boolean isInnocent(Player player) {
        UUID uuid = player.getUUID();
        // True for any player in neither set, including players never scanned and the local
        // player, so "innocent" here only means not flagged.
        return !detectedMurderers.contains(uuid) && !detectedDetectives.contains(uuid);
    }

    public Color getRoleColor(Player player) {
        if (isMurderer(player)) return murdererColor.get();
        if (isDetective(player)) return detectiveColor.get();
        if (showInnocents.get()) return innocentColor.get();
        // Returns null for unflagged players when show-innocents is off, so a caller must treat
        // null as no highlight.
        return null;
    }

    public String getRoleName(Player player) {
        if (isMurderer(player)) return "Murderer";
        if (isDetective(player)) return "Detective";
        // The order gives murderer priority when a UUID is in both sets, matching getRoleColor.
        return "Innocent";
    }

    public Set<UUID> getDetectedMurderers() {
        // The view is read-only, so callers cannot add or remove UUIDs, but it reflects later
        // changes made by onTick and clearTracking.
        return Collections.unmodifiableSet(detectedMurderers);
    }

    public Set<UUID> getDetectedDetectives() {
        return Collections.unmodifiableSet(detectedDetectives);
    }
}
