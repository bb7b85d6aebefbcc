package meteordevelopment.meteorclient.utils.player;

import static meteordevelopment.meteorclient.HuntressClient.mc;

import java.util.function.Predicate;

import meteordevelopment.meteorclient.utils.world.BlockUtils;

import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Inventory searches, hotbar swaps and container clicks (sent through the game mode as the game
 * does for player clicks).
 */
public final class InvUtils {
    private static int previousSlot = -1;

    private InvUtils() {}

    /**
     * The hotbar slot holding the item that mines {@code state} fastest; not found when no item is
     * faster than a bare hand.
     */
    public static FindItemResult findFastestTool(BlockState state) {
        if (mc.player == null) return FindItemResult.NOT_FOUND;
        int bestSlot = -1;
        double bestSpeed = 1.0;
        for (int i = 0; i < 9; i++) {
            ItemStack stack = mc.player.getInventory().getItem(i);
            if (stack.isEmpty()) continue;
            double speed = BlockUtils.getMiningSpeed(stack, state);
            if (speed > bestSpeed) {
                bestSpeed = speed;
                bestSlot = i;
            }
        }
        if (bestSlot < 0) return FindItemResult.NOT_FOUND;
        return new FindItemResult(bestSlot, mc.player.getInventory().getItem(bestSlot).getCount());
    }

    /**
     * First hotbar slot whose stack passes the predicate.
     */
    public static FindItemResult findInHotbar(Predicate<ItemStack> predicate) {
        return find(predicate, 0, 8);
    }

    /**
     * First slot in {@code start..end} (player inventory indices) whose stack passes the predicate,
     * with the total count of matching items in that range.
     */
    public static FindItemResult find(Predicate<ItemStack> predicate, int start, int end) {
        if (mc.player == null) return FindItemResult.NOT_FOUND;
        int slot = -1, count = 0;
        for (int i = start; i <= end; i++) {
            ItemStack stack = mc.player.getInventory().getItem(i);
            if (stack.isEmpty() || !predicate.test(stack)) continue;
            if (slot < 0) slot = i;
            count += stack.getCount();
        }
        return slot < 0 ? FindItemResult.NOT_FOUND : new FindItemResult(slot, count);
    }

    /**
     * Selects the hotbar slot (0..8) and tells the server. With {@code swapBack} the slot that was
     * selected before is remembered for {@link #swapBack()}.
     */
    public static boolean swap(int slot, boolean swapBack) {
        if (mc.player == null || slot < 0 || slot > 8) return false;
        int current = mc.player.getInventory().getSelectedSlot();
        if (swapBack && previousSlot == -1) previousSlot = current;
        else if (!swapBack) previousSlot = -1;
        mc.player.getInventory().setSelectedSlot(slot);
        if (mc.gameMode != null) mc.gameMode.ensureHasSentCarriedItem();
        return true;
    }

    public static boolean swapBack() {
        if (previousSlot == -1) return false;
        int slot = previousSlot;
        previousSlot = -1;
        return swap(slot, false);
    }

    public static Action shiftClick() {
        return new Action(ClickType.QUICK_MOVE, 0);
    }

    public static Action click() {
        return new Action(ClickType.PICKUP, 0);
    }

    /**
     * A container click of one kind, sent for the slot given to {@link #slotId(int)} in the
     * player's open container menu.
     */
    public static final class Action {
        private final ClickType type;
        private final int button;

        private Action(ClickType type, int button) {
            this.type = type;
            this.button = button;
        }

        public void slotId(int slotId) {
            if (mc.player == null || mc.gameMode == null) return;
            mc.gameMode.handleInventoryMouseClick(mc.player.containerMenu.containerId, slotId, button, type, mc.player);
        }
    }
}
