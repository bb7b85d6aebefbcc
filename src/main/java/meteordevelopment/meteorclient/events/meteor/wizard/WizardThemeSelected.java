package meteordevelopment.meteorclient.events.meteor.wizard;

public class WizardThemeSelected {
    public final String name;
    /**
     * Stores the theme name as given; it is not checked for null or empty.
     */
    public WizardThemeSelected(String name) { this.name = name; }
}
