package meteordevelopment.meteorclient.systems.modules.player;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.utils.TestWorld;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

import standin.server.StandInServer;

class ChestStealerTest {
    private static final String WORLD = """
        {"name": "Loot", "seed": 1, "viewDistance": 1, "worldRadius": 1,
         "layers": [{"block": "bedrock", "height": 1}, {"block": "stone", "height": 63}],
         "chests": [{"pos": [2, 0, 2], "block": "chest", "items": [
           {"slot": 0, "id": "diamond", "count": 12}, {"slot": 5, "id": "iron_ingot", "count": 32},
           {"slot": 26, "id": "golden_apple", "count": 3}]}],
         "player": {"name": "Steve", "pos": [0.5, 0, 0.5]}}
        """;

    @Test
    void emptiesTheOpenChestAndClosesIt() {
        Minecraft mc = joinAndOpen();
        ChestStealer stealer = new ChestStealer();
        stealer.settings.get("mode").parse("Fast");
        stealer.settings.get("start-delay").parse("0");
        stealer.toggle();
        try {
            tick();
            assertTrue(((ContainerScreen) mc.screen).getMenu().getSlot(0).getItem().isEmpty());
            tick();
            assertNull(mc.screen, "closed once empty");
        } finally {
            stealer.toggle();
        }
        assertEquals(12, count(mc, Items.DIAMOND));
        assertEquals(3, count(mc, Items.GOLDEN_APPLE));
    }

    @Test
    void whitelistTakesOnlyListedItems() {
        Minecraft mc = joinAndOpen();
        ChestStealer stealer = new ChestStealer();
        stealer.settings.get("mode").parse("Fast");
        stealer.settings.get("start-delay").parse("0");
        stealer.settings.get("filter-mode").parse("Whitelist");
        assertTrue(stealer.settings.get("filter-items").parse("diamond"));
        stealer.toggle();
        try {
            tick();
            tick();
        } finally {
            stealer.toggle();
        }
        assertEquals(12, count(mc, Items.DIAMOND));
        assertEquals(0, count(mc, Items.IRON_INGOT));
        assertNull(mc.screen, "nothing listed is left, so it closes");
    }

    private static Minecraft joinAndOpen() {
        Minecraft mc = TestWorld.join(WORLD);
        StandInServer.get().runCommand("open-chest 2 0 2");
        StandInServer.get().flush();
        return mc;
    }

    private static int count(Minecraft mc, Item item) {
        int n = 0;
        for (int i = 0; i < 36; i++) if (mc.player.getInventory().getItem(i).is(item)) n += mc.player.getInventory().getItem(i).getCount();
        return n;
    }

    private static void tick() {
        HuntressClient.EVENT_BUS.post(TickEvent.Pre.INSTANCE);
        StandInServer.get().flush();
    }
}
