package meteordevelopment.meteorclient.systems.modules.player;

import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Module;

public class FastUse extends Module {
    public FastUse() {
        super(Categories.Player, "fast-use", "Removes the delay between item uses.");
    }
}
