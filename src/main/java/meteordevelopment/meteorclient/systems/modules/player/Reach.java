package meteordevelopment.meteorclient.systems.modules.player;

import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Module;

public class Reach extends Module {
    public Reach() {
        super(Categories.Player, "reach", "Extends your reach.");
    }
}
