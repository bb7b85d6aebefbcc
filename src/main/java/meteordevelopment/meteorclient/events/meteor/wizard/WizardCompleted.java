package meteordevelopment.meteorclient.events.meteor.wizard;

public class WizardCompleted {
    public static final WizardCompleted INSTANCE = new WizardCompleted();
    /**
     * Private so that INSTANCE stays the only instance; the event carries no data.
     */
    private WizardCompleted() { }
}
