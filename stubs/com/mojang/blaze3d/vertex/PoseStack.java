// Stand-in for Minecraft's PoseStack (not the real game): a type only.
package com.mojang.blaze3d.vertex;

public class PoseStack {
}
