package meteordevelopment.meteorclient.systems.modules.combat;

import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Module;

public class HoleFiller extends Module {
    public HoleFiller() {
        super(Categories.Combat, "hole-filler", "Fills safe holes near enemies.");
    }
}
