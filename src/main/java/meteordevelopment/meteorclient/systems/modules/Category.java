package meteordevelopment.meteorclient.systems.modules;

import net.minecraft.world.item.ItemStack;

/**
 * A module group shown as one panel. Creating a category does not register it; the real ones are in {@link Categories}.
 */
public class Category {
    public final String name;
    public final ItemStack icon;

    public Category(String name, ItemStack icon) {
        this.name = name;
        this.icon = icon;
    }

    public Category(String name) {
        this(name, null);
    }

    @Override
    public String toString() {
        return name;
    }
}
