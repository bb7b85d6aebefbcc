package meteordevelopment.meteorclient.systems.modules.combat;

import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Module;

public class CrystalAura extends Module {
    public CrystalAura() {
        super(Categories.Combat, "crystal-aura", "Places and breaks end crystals near enemies.");
    }
}
