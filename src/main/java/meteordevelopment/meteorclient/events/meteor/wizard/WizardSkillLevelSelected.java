package meteordevelopment.meteorclient.events.meteor.wizard;

public class WizardSkillLevelSelected {
    public final String level;
    /**
     * Stores the level as given; it is not checked for null or empty.
     */
    public WizardSkillLevelSelected(String level) { this.level = level; }
}
