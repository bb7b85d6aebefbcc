package meteordevelopment.meteorclient.systems.modules.movement;

import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Module;

public class Scaffold extends Module {
    public Scaffold() {
        super(Categories.Movement, "scaffold", "Places blocks under you as you walk.");
    }
}
