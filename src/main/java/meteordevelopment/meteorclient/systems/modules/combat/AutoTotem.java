package meteordevelopment.meteorclient.systems.modules.combat;

import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Module;

public class AutoTotem extends Module {
    public AutoTotem() {
        super(Categories.Combat, "auto-totem", "Keeps a totem of undying in your offhand.");
    }
}
