/*
 * Defines the six module categories, each with an item icon, and lists them in ALL in panel order;
 * the class cannot be instantiated. Modules creates a group for each entry of ALL up front, so any
 * other category gets a group only when a module using it is added.
 */
package meteordevelopment.meteorclient.systems.modules;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class Categories {
    public static final Category Combat = new Category("Combat", new ItemStack(Items.DIAMOND_SWORD));
    public static final Category Movement = new Category("Movement", new ItemStack(Items.FEATHER));
    public static final Category Render = new Category("Render", new ItemStack(Items.SPECTRAL_ARROW));
    public static final Category Player = new Category("Player", new ItemStack(Items.TOTEM_OF_UNDYING));
    public static final Category World = new Category("World", new ItemStack(Items.DIAMOND_PICKAXE));
    public static final Category Misc = new Category("Misc", new ItemStack(Items.ENDER_PEARL));

    /** The real categories in panel order. */
    public static final List<Category> ALL = List.of(Combat, Movement, Render, Player, World, Misc);

    private Categories() {
    }
}
