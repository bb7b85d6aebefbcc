package meteordevelopment.meteorclient.utils.combat;

import meteordevelopment.meteorclient.HuntressClient;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Anti-shield helpers: shield detection and axe lookup for combat modules.
 */
public final class AntiShield {
    private AntiShield() {}

    /**
     * Both sentinels lie outside hotbar slots 0 to 8, so callers can tell them apart from a slot
     * index.
     */
    public static final int OFFHAND_SLOT = -1;
    public static final int NO_AXE = -2;

    /** Check if the target is currently using a shield. */
    public static boolean isShielding(LivingEntity target) {
        if (target == null || !target.isUsingItem()) return false;
        return target.getUseItem().is(Items.SHIELD);
    }

    /**
     * Find an axe, return its hotbar slot, or OFFHAND_SLOT if the offhand has one,
     * or NO_AXE if none found.
     */
    public static int findAxeSlot() {
        if (HuntressClient.mc.player == null) return NO_AXE;

        ItemStack off = HuntressClient.mc.player.getOffhandItem();
        // The offhand is checked first, so an offhand axe wins over any hotbar axe.
        if (!off.isEmpty() && off.getItem() instanceof AxeItem) return OFFHAND_SLOT;

        // Only hotbar slots 0 to 8 are scanned, and the lowest slot holding an axe is returned.
        for (int i = 0; i < 9; i++) {
            ItemStack s = HuntressClient.mc.player.getInventory().getItem(i);
            if (s == null || s.isEmpty()) continue;
            if (s.getItem() instanceof AxeItem) return i;
        }
        return NO_AXE;
    }

    /** True if the player is currently holding an axe in the main hand. */
    public static boolean holdingAxe() {
        if (HuntressClient.mc.player == null) return false;
        return HuntressClient.mc.player.getMainHandItem().getItem() instanceof AxeItem;
    }

    /** True if the player has *any* axe in their hotbar/offhand for shield disabling. */
    public static boolean canDisable() {
        // An offhand axe also counts, since only NO_AXE means none.
        return findAxeSlot() != NO_AXE;
    }
}
