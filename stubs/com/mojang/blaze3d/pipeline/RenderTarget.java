// Stand-in for Minecraft's RenderTarget (not the real game): the main frame buffer is the frame image of GuiGraphicsExtractor.
package com.mojang.blaze3d.pipeline;

public class RenderTarget {
    public int width;
    public int height;

    public RenderTarget(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
