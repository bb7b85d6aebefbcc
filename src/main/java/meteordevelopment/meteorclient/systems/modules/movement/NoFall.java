package meteordevelopment.meteorclient.systems.modules.movement;

import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Module;

public class NoFall extends Module {
    public NoFall() {
        super(Categories.Movement, "no-fall", "Prevents fall damage.");
    }
}
