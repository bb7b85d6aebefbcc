// Stand-in for Minecraft's Position (not the real game): a point with x/y/z accessors.
package net.minecraft.core;

public interface Position {
    double x();

    double y();

    double z();
}
