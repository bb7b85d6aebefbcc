package meteordevelopment.meteorclient.systems.modules.player;

import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Module;

public class AutoTool extends Module {
    public AutoTool() {
        super(Categories.Player, "auto-tool", "Switches to the best tool for the block you mine.");
    }
}
