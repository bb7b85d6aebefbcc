package meteordevelopment.meteorclient.systems.modules.misc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.systems.modules.Modules;
import meteordevelopment.meteorclient.utils.TestWorld;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class MurderMysteryTest {
    @Test
    void tagsWeaponAndBowHoldersWithOneAlertEachUntilTheNextGame() {
        Minecraft mc = TestWorld.join();
        if (Modules.get() == null) new HuntressClient().onInitializeClient();
        Player alex = player(mc, "Alex"), notch = player(mc, "Notch");
        ItemStack knife = new ItemStack(Items.STICK);
        knife.setCustomName("Golden Knife");
        alex.setItemSlot(EquipmentSlot.MAINHAND, knife);
        notch.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.BOW));
        MurderMystery murderMystery = Modules.get().get(MurderMystery.class);
        murderMystery.toggle();
        try {
            mc.tick();
            mc.tick();
            assertEquals("Murderer", murderMystery.getRoleName(alex), "a stick named like a knife counts");
            assertEquals("Detective", murderMystery.getRoleName(notch));
            assertEquals("Innocent", murderMystery.getRoleName(mc.player));
            // one alert each, though both were seen on two ticks
            var lines = mc.gui.getChat().getRecentLines();
            assertEquals(1, lines.stream().filter(l -> l.endsWith("MURDERER DETECTED: Alex")).count(), String.join("\n", lines));
            assertEquals(1, lines.stream().filter(l -> l.endsWith("Detective detected: Notch")).count());

            // the next game: Alex comes back empty-handed, so the old role is gone
            TestWorld.join();
            mc.tick();
            assertEquals("Innocent", murderMystery.getRoleName(player(mc, "Alex")));
        } finally {
            murderMystery.toggle();
        }
    }

    private static Player player(Minecraft mc, String name) {
        return mc.level.players().stream().filter(p -> p.getName().getString().equals(name)).findFirst().orElseThrow();
    }
}
