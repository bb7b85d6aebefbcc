package meteordevelopment.meteorclient.systems.modules.render;

import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Module;

public class ESP extends Module {
    public ESP() {
        super(Categories.Render, "esp", "Highlights entities through walls.");
    }
}
