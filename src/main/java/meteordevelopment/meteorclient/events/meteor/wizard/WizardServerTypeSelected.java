package meteordevelopment.meteorclient.events.meteor.wizard;

public class WizardServerTypeSelected {
    public final String type;
    /**
     * Stores the type as given; it is not checked for null or empty.
     */
    public WizardServerTypeSelected(String type) { this.type = type; }
}
