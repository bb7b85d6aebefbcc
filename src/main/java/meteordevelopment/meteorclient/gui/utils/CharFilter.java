package meteordevelopment.meteorclient.gui.utils;

/**
 * Decides whether a typed character may go into a text box holding text.
 */
@FunctionalInterface
public interface CharFilter {
    boolean filter(String text, char c);
}
