// Stand-in for Minecraft's StringRepresentable (not the real game): enums with a serialised name.
package net.minecraft.util;

public interface StringRepresentable {
    String getSerializedName();
}
