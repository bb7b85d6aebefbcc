package meteordevelopment.meteorclient.systems.modules.movement;

import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Module;

public class Jesus extends Module {
    public Jesus() {
        super(Categories.Movement, "jesus", "Lets you walk on water and lava.");
    }
}
