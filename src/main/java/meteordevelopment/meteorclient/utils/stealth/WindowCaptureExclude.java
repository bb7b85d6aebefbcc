package meteordevelopment.meteorclient.utils.stealth;

import java.lang.reflect.Method;

import meteordevelopment.meteorclient.HuntressClient;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWNativeWin32;

public final class WindowCaptureExclude {
    private static final int WDA_NONE           = 0x00000000;
    private static final int WDA_EXCLUDEFROMCAPTURE = 0x00000011;

    private static Boolean supported;
    private static Method  setWindowDisplayAffinityMethod;
    private static boolean currentState = false;

    private WindowCaptureExclude() {}

    public static boolean isSupported() {
        if (supported != null) return supported;

        if (!System.getProperty("os.name", "").toLowerCase().contains("win")) {
            supported = false;
            return false;
        }

        try {
            Class<?> user32 = Class.forName("org.lwjgl.system.windows.User32");
            setWindowDisplayAffinityMethod = user32.getMethod(
                "SetWindowDisplayAffinity", long.class, int.class);

            supported = true;
        } catch (ReflectiveOperationException e) {
            supported = false;
        }

        return supported;
    }

    public static boolean isEnabled() { return currentState; }

    public static boolean set(boolean enabled) {
        if (!isSupported()) return false;

        // Minecraft's window may not be available yet
        if (HuntressClient.mc == null || HuntressClient.mc.getWindow() == null) return false;

        long glfwHandle = HuntressClient.mc.getWindow().handle();

        long hwnd;
        try {
            hwnd = GLFWNativeWin32.glfwGetWin32Window(glfwHandle);
        } catch (Throwable t) {
            return false;
        }

        if (hwnd == 0) return false;

        try {
            setWindowDisplayAffinityMethod.invoke(null, hwnd,
                enabled ? WDA_EXCLUDEFROMCAPTURE : WDA_NONE);

            currentState = enabled;
            return true;
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }

    public static boolean isGlfwReady() {
        // check if GLFW window is ready
        try {
            return GLFW.glfwGetCurrentContext() != 0 || HuntressClient.mc != null;
        } catch (Throwable t) {
            return false;
        }
    }
}
