package meteordevelopment.meteorclient.systems.modules.combat;

import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Module;

public class Surround extends Module {
    public Surround() {
        super(Categories.Combat, "surround", "Surrounds your feet with obsidian.");
    }
}
