package meteordevelopment.meteorclient.utils.render.color;

/**
 * The colour type held by colour settings. Callers may change its channels in place and then hand
 * it back to the setting.
 */
public class SettingColor extends Color {
    public SettingColor() {
        super();
    }

    public SettingColor(int r, int g, int b) {
        super(r, g, b);
    }

    public SettingColor(int r, int g, int b, int a) {
        super(r, g, b, a);
    }

    public SettingColor(Color other) {
        super(other.r, other.g, other.b, other.a);
    }
}
