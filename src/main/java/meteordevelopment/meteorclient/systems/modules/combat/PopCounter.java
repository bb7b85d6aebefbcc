/*
 * Watches incoming entity event packets for totem-pop and death events on players. For each player
 * it keeps a pop count, a last-pop timestamp and the last seen name in three maps keyed by UUID,
 * and it also keeps session-wide totals of pops and deaths. Each tick it drops players whose last
 * pop is older than clear-after seconds. The maps are emptied on activate, deactivate and game
 * join, while the session totals are reset only on activate. Public getters expose the counts,
 * vulnerability and totals to other code.
 */
package meteordevelopment.meteorclient.systems.modules.combat;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import meteordevelopment.meteorclient.events.game.GameJoinedEvent;
import meteordevelopment.meteorclient.events.packets.PacketEvent;
import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.EnumSetting;
import meteordevelopment.meteorclient.settings.IntSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.friends.Friends;
import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.utils.player.ChatUtils;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.network.protocol.game.ClientboundEntityEventPacket;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/**
 * Tracks totem pops of nearby players and self.
 */
public class PopCounter extends Module {
    private final SettingGroup sgGeneral = settings.getDefaultGroup();
    private final SettingGroup sgNotifications = settings.createGroup("Notifications");
    private final SettingGroup sgDisplay = settings.createGroup("Display");

    // General settings
    private final Setting<Boolean> trackSelf = sgGeneral.add(new BoolSetting.Builder()
        .name("track-self")
        .description("Track your own totem pops.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Boolean> trackFriends = sgGeneral.add(new BoolSetting.Builder()
        .name("track-friends")
        .description("Track friend totem pops.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Boolean> trackEnemies = sgGeneral.add(new BoolSetting.Builder()
        .name("track-enemies")
        .description("Track enemy totem pops.")
        .defaultValue(true)
        .build()
    );

    /**
     * The timeout counts only from the player's last pop; deaths and other events do not refresh
     * it.
     */
    private final Setting<Integer> clearAfter = sgGeneral.add(new IntSetting.Builder()
        .name("clear-after")
        .description("Clear player pop counts after this many seconds of no activity. 0 to disable.")
        .defaultValue(60)
        .min(0)
        .sliderMax(300)
        .build()
    );

    private final Setting<Boolean> resetOnDeath = sgGeneral.add(new BoolSetting.Builder()
        .name("reset-on-death")
        .description("Reset pop count when player dies.")
        .defaultValue(true)
        .build()
    );

    // Notification settings
    private final Setting<Boolean> chatNotify = sgNotifications.add(new BoolSetting.Builder()
        .name("chat-notify")
        .description("Send chat message on totem pop.")
        .defaultValue(true)
        .build()
    );

    /**
     * A death message is sent only for players with at least one tracked pop.
     */
    private final Setting<Boolean> deathNotify = sgNotifications.add(new BoolSetting.Builder()
        .name("death-notify")
        .description("Send chat message on player death.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Boolean> soundNotify = sgNotifications.add(new BoolSetting.Builder()
        .name("sound-notify")
        .description("Play sound on totem pop.")
        .defaultValue(false)
        .build()
    );

    private final Setting<Boolean> highlightVulnerable = sgNotifications.add(new BoolSetting.Builder()
        .name("highlight-vulnerable")
        .description("Highlight players with multiple pops as vulnerable.")
        .defaultValue(true)
        .build()
    );

    /**
     * The same threshold drives both the chat tag and isVulnerable.
     */
    private final Setting<Integer> vulnerableThreshold = sgNotifications.add(new IntSetting.Builder()
        .name("vulnerable-threshold")
        .description("Number of pops to consider player vulnerable.")
        .defaultValue(2)
        .min(1)
        .sliderMax(10)
        .visible(highlightVulnerable::get)
        .build()
    );

    // Display settings
    public enum DisplayMode {
        Chat, HUD, Both
    }

    private final Setting<DisplayMode> displayMode = sgDisplay.add(new EnumSetting.Builder<DisplayMode>()
        .name("display-mode")
        .description("How to display pop information.")
        .defaultValue(DisplayMode.Chat)
        .build()
    );

    private final Setting<Boolean> showTotalPops = sgDisplay.add(new BoolSetting.Builder()
        .name("show-total-pops")
        .description("Show total pops in the info string.")
        .defaultValue(true)
        .build()
    );

    // Tracking data
    private final Object2IntMap<UUID> popCounts = new Object2IntOpenHashMap<>();
    private final Map<UUID, Long> lastPopTime = new HashMap<>();
    private final Map<UUID, String> playerNames = new HashMap<>();
    /**
     * These totals are not cleared on deactivate or game join, so they build up over the whole
     * time the module stays enabled.
     */
    private int totalPopsSession = 0;
    private int totalDeathsSession = 0;

    public PopCounter() {
        super(Categories.Combat, "pop-counter", "Tracks totem pops and deaths of nearby players.");
    }

    @Override
    public void onActivate() {
        popCounts.clear();
        lastPopTime.clear();
        playerNames.clear();
        totalPopsSession = 0;
        totalDeathsSession = 0;
    }

    @Override
    public void onDeactivate() {
        // The session totals are kept here, unlike in onActivate.
        popCounts.clear();
        lastPopTime.clear();
        playerNames.clear();
    }

    @EventHandler
    private void onGameJoin(GameJoinedEvent event) {
        popCounts.clear();
        lastPopTime.clear();
        playerNames.clear();
    }

    @EventHandler
    private void onTick(TickEvent.Post event) {
        if (mc.level == null) return;

        // Clear old data based on timeout
        if (clearAfter.get() != 0) {
            long currentTime = System.currentTimeMillis();
            // The long literal makes the multiplication happen in long, so 60 seconds becomes
            // 60000 ms without risk of int overflow for large settings.
            long clearThreshold = clearAfter.get() * 1000L;

            // The loop runs over lastPopTime, so only players with a recorded pop time can expire.
            // A matching entry is removed from all three maps, and an age exactly equal to the
            // threshold is kept.
            lastPopTime.entrySet().removeIf(entry -> {
                if (currentTime - entry.getValue() > clearThreshold) {
                    UUID uuid = entry.getKey();
                    popCounts.removeInt(uuid);
                    playerNames.remove(uuid);
                    return true;
                }
                return false;
            });
        }
    }

    @EventHandler
    private void onPacketReceive(PacketEvent.Receive event) {
        if (mc.level == null) return;

        if (event.packet instanceof ClientboundEntityEventPacket packet) {
            // Totem pop event ID is 35, death is 3
            if (packet.getEventId() != 35 && packet.getEventId() != 3) return;

            // An entity that is not loaded on the client comes back as something the instanceof
            // check below rejects, so the packet is skipped.
            Entity entity = packet.getEntity(mc.level);
            if (!(entity instanceof Player player)) return;

            // Deaths skip the self, friend and enemy tracking filters; only pops go through them.
            if (packet.getEventId() == 3) onPlayerDeath(player);
            else handleTotemPop(player);
        }
    }

    private void handleTotemPop(Player player) {
        UUID uuid = player.getUUID();
        String name = player.getName().getString();
        // Compares by reference to tell whether the popping player is the local player.
        boolean isSelf = player == mc.player;
        boolean isFriend = Friends.get().isFriend(player);

        // Check if we should track this player
        if (isSelf && !trackSelf.get()) return;
        if (isFriend && !trackFriends.get()) return;
        // A player who is neither self nor friend is treated as an enemy; a friend who is also
        // self must pass both the self and the friend checks.
        if (!isSelf && !isFriend && !trackEnemies.get()) return;

        // Update tracking data
        int pops = popCounts.getInt(uuid) + 1;
        popCounts.put(uuid, pops);
        lastPopTime.put(uuid, System.currentTimeMillis());
        playerNames.put(uuid, name);
        totalPopsSession++;

        // Send notification
        if (chatNotify.get()) {
            String prefix = isSelf ? "You" : name;
            // For example, a first pop reads " popped!", and a third reads " popped! (3 total)".
            String suffix = pops == 1 ? " popped!" : " popped! (" + pops + " total)";

            // The vulnerable tag is only ever added inside a chat message, so it does nothing
            // while chat-notify is off.
            if (highlightVulnerable.get() && pops >= vulnerableThreshold.get()) {
                suffix += " \u00a7c[VULNERABLE]";
            }

            if (isSelf) {
                ChatUtils.warning("PopCounter", prefix + suffix);
            } else if (isFriend) {
                ChatUtils.info("PopCounter", "\u00a7a" + prefix + "\u00a7r" + suffix);
            } else {
                ChatUtils.info("PopCounter", "\u00a7c" + prefix + "\u00a7r" + suffix);
            }
        }

        // Play sound
        if (soundNotify.get()) {
            mc.player.playSound(SoundEvents.EXPERIENCE_ORB_PICKUP, 1.0f, 1.0f);
        }
    }

    /**
     * Counts every player death that arrives, whether or not the player was tracked or had popped.
     */
    public void onPlayerDeath(Player player) {
        if (player == null) return;

        UUID uuid = player.getUUID();
        String name = player.getName().getString();
        int pops = popCounts.getInt(uuid);

        totalDeathsSession++;

        if (deathNotify.get() && pops > 0) {
            boolean isSelf = player == mc.player;
            boolean isFriend = Friends.get().isFriend(player);

            // For example, 1 gives "died after 1 pop!" and 3 gives "died after 3 pops!".
            String message = name + " died after " + pops + " pop" + (pops == 1 ? "" : "s") + "!";

            if (isSelf) {
                ChatUtils.warning("PopCounter", message);
            } else if (isFriend) {
                ChatUtils.info("PopCounter", "\u00a7a" + message);
            } else {
                ChatUtils.info("PopCounter", "\u00a7c" + message);
            }
        }

        // The pop count and timestamp are dropped, but the stored name stays in playerNames.
        if (resetOnDeath.get()) {
            popCounts.removeInt(uuid);
            lastPopTime.remove(uuid);
        }
    }

    // Public API for other modules
    public int getPopCount(Player player) {
        // Returns 0 for any player not currently tracked.
        return popCounts.getInt(player.getUUID());
    }

    public int getPopCount(UUID uuid) {
        return popCounts.getInt(uuid);
    }

    /**
     * Always false while highlight-vulnerable is off, whatever the count.
     */
    public boolean isVulnerable(Player player) {
        return highlightVulnerable.get() && getPopCount(player) >= vulnerableThreshold.get();
    }

    public Map<String, Integer> getAllPops() {
        Map<String, Integer> result = new HashMap<>();
        for (var entry : popCounts.object2IntEntrySet()) {
            // Results are keyed by name, so two UUIDs with the same name end up as one entry
            // holding whichever count came last. A missing name falls back to "Unknown".
            String name = playerNames.getOrDefault(entry.getKey(), "Unknown");
            result.put(name, entry.getIntValue());
        }
        return result;
    }

    public int getTotalPops() {
        return totalPopsSession;
    }

    public int getTotalDeaths() {
        return totalDeathsSession;
    }

    @Override
    public String getInfoString() {
        // Returning null shows no info text, which happens when the option is off or nobody is
        // tracked; otherwise the result reads like "2 tracked | 5 pops".
        if (!showTotalPops.get()) return null;

        int tracked = popCounts.size();
        if (tracked == 0) return null;

        return tracked + " tracked | " + totalPopsSession + " pops";
    }
}
