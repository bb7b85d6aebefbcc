package meteordevelopment.meteorclient.systems.modules.movement;

import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Module;

public class Velocity extends Module {
    public Velocity() {
        super(Categories.Movement, "velocity", "Reduces knockback.");
    }
}
