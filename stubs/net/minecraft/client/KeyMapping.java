// Stand-in for Minecraft's KeyMapping (not the real game): a named key or mouse button whose down state follows the physical input and can be set by code.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();

    private final String name;
    private final InputConstants.Key key;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, boolean mouse, int code) {
        this.name = name;
        this.key = (mouse ? InputConstants.Type.MOUSE : InputConstants.Type.KEYSYM).getOrCreate(code);
        synchronized (ALL) {
            ALL.add(this);
        }
    }

    public boolean isDown() {
        return down;
    }

    public void setDown(boolean down) {
        this.down = down;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public String getName() {
        return name;
    }

    /** Applies a physical key (mouse = false) or mouse button (mouse = true) change to every mapping bound to it. */
    public static void set(boolean mouse, int code, boolean pressed) {
        synchronized (ALL) {
            for (KeyMapping mapping : ALL) {
                if (mapping.key.getType() == (mouse ? InputConstants.Type.MOUSE : InputConstants.Type.KEYSYM) && mapping.key.getValue() == code) {
                    mapping.down = pressed;
                    if (pressed) mapping.clickCount++;
                }
            }
        }
    }

    public static void releaseAll() {
        synchronized (ALL) {
            for (KeyMapping mapping : ALL) {
                mapping.down = false;
                mapping.clickCount = 0;
            }
        }
    }
}
