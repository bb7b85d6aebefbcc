package meteordevelopment.meteorclient.systems.hud;

/** A named group of HUD element kinds. */
public class HudGroup {
    public final String title;

    public HudGroup(String title) {
        this.title = title;
    }
}
