package meteordevelopment.meteorclient.systems.modules.movement;

import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Module;

public class Sprint extends Module {
    public Sprint() {
        super(Categories.Movement, "sprint", "Keeps you sprinting.");
    }
}
