/*
 * Horizontal placement of a widget inside a wider cell.
 */
package meteordevelopment.meteorclient.gui.utils;

public enum AlignmentX {
    Left,
    Center,
    Right
}
