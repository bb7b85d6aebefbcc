package meteordevelopment.meteorclient.systems.modules.movement.speed;

import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Module;

public class Speed extends Module {
    public Speed() {
        super(Categories.Movement, "speed", "Moves faster than normal.");
    }
}
