// Stand-in for Minecraft's Window (not the real game): the GLFW window handle and its pixel and GUI-scaled sizes.
package com.mojang.blaze3d.platform;

public class Window {
    private long handle;
    private int width;
    private int height;
    private int guiScale;

    public Window(int width, int height, int guiScale) {
        this.width = width;
        this.height = height;
        this.guiScale = guiScale;
    }

    public long handle() {
        return handle;
    }

    public void setHandle(long handle) {
        this.handle = handle;
    }

    public void setSize(int width, int height) {
        this.width = Math.max(1, width);
        this.height = Math.max(1, height);
    }

    public int getScreenWidth() {
        return width;
    }

    public int getScreenHeight() {
        return height;
    }

    public int getGuiScale() {
        return guiScale;
    }

    public int getGuiScaledWidth() {
        return (width + guiScale - 1) / guiScale;
    }

    public int getGuiScaledHeight() {
        return (height + guiScale - 1) / guiScale;
    }
}
