package meteordevelopment.meteorclient.systems.hud;

import java.util.function.Supplier;

/** One kind of HUD element: its name and how to make a new instance. */
public class HudElementInfo<T extends HudElement> {
    public final HudGroup group;
    public final String name;
    public final String description;
    private final Supplier<T> factory;

    public HudElementInfo(HudGroup group, String name, String description, Supplier<T> factory) {
        this.group = group;
        this.name = name;
        this.description = description;
        this.factory = factory;
    }

    public T create() {
        return factory.get();
    }
}
