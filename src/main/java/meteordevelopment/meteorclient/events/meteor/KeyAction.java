/*
 * Maps a GLFW action code to an enum value; anything other than press or release, GLFW_REPEAT
 * included, becomes Repeat.
 */
package meteordevelopment.meteorclient.events.meteor;

import org.lwjgl.glfw.GLFW;

public enum KeyAction {
    Press,
    Repeat,
    Release;

    public static KeyAction get(int glfwAction) {
        return switch (glfwAction) {
            case GLFW.GLFW_PRESS -> Press;
            case GLFW.GLFW_RELEASE -> Release;
            default -> Repeat;
        };
    }
}
