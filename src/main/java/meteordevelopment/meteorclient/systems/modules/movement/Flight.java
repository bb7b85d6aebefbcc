package meteordevelopment.meteorclient.systems.modules.movement;

import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Module;

public class Flight extends Module {
    public Flight() {
        super(Categories.Movement, "flight", "Lets you fly in survival.");
    }
}
