// Stand-in for Minecraft's InputConstants (not the real game): keys (type and code) and whether a keyboard key is physically held. The real one asks GLFW; this one keeps what the window's key callback (KeyboardHandler.keyPress) reported, so it also answers without a window.
package com.mojang.blaze3d.platform;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class InputConstants {
    private static final Set<Integer> keysDown = ConcurrentHashMap.newKeySet();

    public static boolean isKeyDown(Window window, int key) {
        return keysDown.contains(key);
    }

    /** Stand-in only: the key callback reports each press and release here. */
    public static void setKeyDown(int key, boolean down) {
        if (down) keysDown.add(key);
        else keysDown.remove(key);
    }

    public enum Type {
        KEYSYM, MOUSE;

        public Key getOrCreate(int value) {
            return new Key(this, value);
        }
    }

    public static final class Key {
        private final Type type;
        private final int value;

        private Key(Type type, int value) {
            this.type = type;
            this.value = value;
        }

        public Type getType() {
            return type;
        }

        public int getValue() {
            return value;
        }
    }
}
