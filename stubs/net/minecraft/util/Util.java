// Stand-in for Minecraft's Util (not the real game): the platform whose openUri only logs the link.
package net.minecraft.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Util {
    private static final Logger LOGGER = LoggerFactory.getLogger("Util");

    public static OS getPlatform() {
        String name = System.getProperty("os.name", "").toLowerCase();
        if (name.contains("win")) return OS.WINDOWS;
        if (name.contains("mac")) return OS.OSX;
        return OS.LINUX;
    }

    public enum OS {
        LINUX, WINDOWS, OSX;

        public void openUri(String url) {
            LOGGER.info("Opening link {}", url);
            System.out.println("[LINK] " + url);
        }
    }
}
