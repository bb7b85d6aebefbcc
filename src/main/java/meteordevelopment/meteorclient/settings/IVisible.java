/*
 * Lets a setting ask whether it should be shown right now.
 */
package meteordevelopment.meteorclient.settings;

public interface IVisible {
    boolean isVisible();
}
