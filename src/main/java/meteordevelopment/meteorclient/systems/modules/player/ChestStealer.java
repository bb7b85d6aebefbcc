package meteordevelopment.meteorclient.systems.modules.player;

import java.util.List;
import java.util.Random;

import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.EnumSetting;
import meteordevelopment.meteorclient.settings.IntSetting;
import meteordevelopment.meteorclient.settings.ItemListSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.utils.player.InvUtils;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ChestStealer extends Module {

    private final SettingGroup sgGeneral = settings.getDefaultGroup();
    private final SettingGroup sgDelay = settings.createGroup("Delay");

    // General Settings
    private final Setting<Mode> mode = sgGeneral.add(new EnumSetting.Builder<Mode>()
        .name("mode")
        .description("How to steal items.")
        .defaultValue(Mode.Legit)
        .build()
    );

    private final Setting<Boolean> autoClose = sgGeneral.add(new BoolSetting.Builder()
        .name("auto-close")
        .description("Automatically close container when done stealing.")
        .defaultValue(true)
        .build()
    );

    private final Setting<FilterMode> filterMode = sgGeneral.add(new EnumSetting.Builder<FilterMode>()
        .name("filter-mode")
        .description("How to filter items.")
        .defaultValue(FilterMode.None)
        .build()
    );

    private final Setting<List<Item>> filterItems = sgGeneral.add(new ItemListSetting.Builder()
        .name("filter-items")
        .description("Items to whitelist/blacklist.")
        .visible(() -> filterMode.get() != FilterMode.None)
        .build()
    );

    // Delay Settings
    private final Setting<Integer> delayMin = sgDelay.add(new IntSetting.Builder()
        .name("delay-min")
        .description("Minimum delay between takes (ms).")
        .defaultValue(50)
        .min(0)
        .sliderMax(500)
        .visible(() -> mode.get() == Mode.Legit)
        .build()
    );

    private final Setting<Integer> delayMax = sgDelay.add(new IntSetting.Builder()
        .name("delay-max")
        .description("Maximum delay between takes (ms).")
        .defaultValue(150)
        .min(0)
        .sliderMax(500)
        .visible(() -> mode.get() == Mode.Legit)
        .build()
    );

    private final Setting<Integer> startDelay = sgDelay.add(new IntSetting.Builder()
        .name("start-delay")
        .description("Delay before starting to steal (ms).")
        .defaultValue(200)
        .min(0)
        .sliderMax(1000)
        .build()
    );

    private final Random random = new Random();
    private long lastSteal = 0;
    private long openTime = 0;
    private int currentDelay = 0;
    private boolean started = false;

    public ChestStealer() {
        super(Categories.Player, "chest-stealer", "Automatically takes items from containers.");
    }

    @Override
    public void onDeactivate() {
        started = false;
        openTime = 0;
    }

    @EventHandler
    private void onTick(TickEvent.Pre event) {
        if (mc.player == null || mc.level == null) return;
        if (!(mc.screen instanceof ContainerScreen containerScreen)) {
            // Reset when container is closed
            started = false;
            openTime = 0;
            return;
        }

        // Initialize open time
        if (openTime == 0) {
            openTime = System.currentTimeMillis();
            started = false;
        }

        // Check start delay
        if (!started) {
            if (System.currentTimeMillis() - openTime < startDelay.get()) return;
            started = true;
        }

        long now = System.currentTimeMillis();
        
        // Check delay for legit mode
        if (mode.get() == Mode.Legit && now - lastSteal < currentDelay) return;

        ChestMenu handler = containerScreen.getMenu();
        int containerSlots = handler.slots.size() - Inventory.INVENTORY_SIZE; // Exclude player inventory

        boolean stoleItem = false;

        // Try to steal items
        for (int i = 0; i < containerSlots; i++) {
            ItemStack stack = handler.getSlot(i).getItem();
            
            if (stack.isEmpty()) continue;
            
            // Check filter
            if (!shouldSteal(stack)) continue;

            // Check if we have space
            if (!hasInventorySpace(stack)) continue;

            // Steal the item
            switch (mode.get()) {
                case Legit -> {
                    InvUtils.shiftClick().slotId(i);
                    stoleItem = true;
                }
                case Fast -> {
                    InvUtils.shiftClick().slotId(i);
                    stoleItem = true;
                }
                case Instant -> {
                    // Instant mode - take all at once
                    InvUtils.shiftClick().slotId(i);
                }
            }

            // Legit mode takes one item, then waits a random delay
            if (mode.get() == Mode.Legit && stoleItem) {
                int min = Math.min(delayMin.get(), delayMax.get());
                int max = Math.max(delayMin.get(), delayMax.get());
                currentDelay = min + random.nextInt(Math.max(1, max - min + 1));
                lastSteal = now;
                return;
            }
        }

        // Check if container is empty and auto close
        if (!stoleItem && isContainerEmpty(handler, containerSlots) && autoClose.get()) {
            mc.player.closeContainer();
        }
    }

    private boolean shouldSteal(ItemStack stack) {
        if (filterMode.get() == FilterMode.None) return true;

        boolean inList = filterItems.get().contains(stack.getItem());

        return switch (filterMode.get()) {
            case Whitelist -> inList;
            case Blacklist -> !inList;
            default -> true;
        };
    }

    private boolean hasInventorySpace(ItemStack stack) {
        // Check for empty slot or stackable slot
        for (int i = 0; i < Inventory.INVENTORY_SIZE; i++) { // Main inventory only
            ItemStack invStack = mc.player.getInventory().getItem(i);
            if (invStack.isEmpty()) return true;
            if (ItemStack.isSameItemSameComponents(invStack, stack) && 
                invStack.getCount() < invStack.getMaxStackSize()) {
                return true;
            }
        }
        return false;
    }

    private boolean isContainerEmpty(AbstractContainerMenu handler, int containerSlots) {
        for (int i = 0; i < containerSlots; i++) {
            ItemStack stack = handler.getSlot(i).getItem();
            if (!stack.isEmpty() && shouldSteal(stack)) {
                return false;
            }
        }
        return true;
    }

    public enum Mode {
        Legit,   // Human-like with delays
        Fast,    // No delay between takes
        Instant  // Very fast
    }

    public enum FilterMode {
        None,
        Whitelist,
        Blacklist
    }
}
