/*
 * Draws glow effects as stacks of translucent filled quads, with most methods offered as matching
 * GuiRenderer and Renderer2D overloads that use the same arithmetic. Inner glow nests shrinking
 * quads inside a box, while outer glow draws growing quads around it. The pulsing and rainbow
 * variants turn a time value into an intensity, radius or hue and then hand off to outer glow.
 * Drawing methods reuse one static scratch color, overwritten just before each quad or text call,
 * while withAlpha and blendColors return new Color objects.
 */
package meteordevelopment.meteorclient.utils.render;

import meteordevelopment.meteorclient.gui.renderer.GuiRenderer;
import meteordevelopment.meteorclient.renderer.Renderer2D;
import meteordevelopment.meteorclient.utils.render.color.Color;

/**
 * Glow rendering utility.
 */
public class GlowRenderer {
    // Glow colors
    public static final Color GLOW_PURPLE = new Color(139, 92, 246, 255);
    public static final Color GLOW_PINK = new Color(236, 72, 153, 255);
    public static final Color GLOW_CYAN = new Color(6, 182, 212, 255);
    public static final Color GLOW_SUCCESS = new Color(34, 197, 94, 255);
    
    // Temp color for manipulation
    private static final Color tempColor = new Color();
    
    /**
     * Only static members, so instances cannot be made.
     */
    private GlowRenderer() {}
    
    /**
     * Renders an inner glow effect.
     */
    public static void renderInnerGlow(GuiRenderer renderer, double x, double y, double w, double h, 
                                        Color color, double intensity) {
        // Zero or negative intensity draws nothing, which also keeps maxInset from going negative.
        if (intensity <= 0) return;
        
        int layers = 4;
        // The deepest inset is 30% of the shorter side scaled by intensity, e.g. a 100x40 box at
        // intensity 1 gives 12.
        double maxInset = Math.min(w, h) * 0.3 * intensity;
        
        for (int i = 0; i < layers; i++) {
            // Layer 0 has the deepest inset and lowest alpha; with maxInset 12, alpha 255 and
            // intensity 1 the layers get insets 12, 9, 6, 3 and alphas 31, 63, 95, 127.
            double inset = maxInset / layers * (layers - i);
            int alpha = (int)(color.a * intensity * (i + 1) / layers * 0.5);
            tempColor.set(color.r, color.g, color.b, Math.min(255, alpha));
            
            // Skips a layer whose inset would leave zero or negative size, which happens for the
            // deepest layers once intensity reaches about 1.67.
            if (w - inset * 2 > 0 && h - inset * 2 > 0) {
                renderer.quad(x + inset, y + inset, w - inset * 2, h - inset * 2, tempColor);
            }
        }
    }
    
    /**
     * Same layering as the GuiRenderer overload, drawn through Renderer2D; keep the two in step
     * when changing either.
     */
    public static void renderInnerGlow(Renderer2D renderer, double x, double y, double w, double h, 
                                        Color color, double intensity) {
        if (intensity <= 0) return;
        
        int layers = 4;
        double maxInset = Math.min(w, h) * 0.3 * intensity;
        
        for (int i = 0; i < layers; i++) {
            double inset = maxInset / layers * (layers - i);
            int alpha = (int)(color.a * intensity * (i + 1) / layers * 0.5);
            tempColor.set(color.r, color.g, color.b, Math.min(255, alpha));
            
            if (w - inset * 2 > 0 && h - inset * 2 > 0) {
                renderer.quad(x + inset, y + inset, w - inset * 2, h - inset * 2, tempColor);
            }
        }
    }
    
    /**
     * Renders an outer glow effect.
     */
    public static void renderOuterGlow(GuiRenderer renderer, double x, double y, double w, double h, 
                                        Color color, double radius, double intensity) {
        // Nothing is drawn for non-positive intensity or radius.
        if (intensity <= 0 || radius <= 0) return;
        
        // One layer per two units of radius, at least three: radius 12 gives 6 layers, radius 4
        // gives 3.
        int layers = Math.max(3, (int)(radius / 2));
        
        // Draws from the widest layer inward; the outermost expands by exactly radius.
        for (int i = layers - 1; i >= 0; i--) {
            double expand = radius / layers * (i + 1);
            // The factor is sqrt(1 - (i+1)/(layers+1)), so it never reaches zero; with radius 12,
            // alpha 255 and intensity 1 the outer layer gets alpha 38 and the inner layer 94.
            double alphaFactor = Math.pow(1.0 - (double)(i + 1) / (layers + 1), 0.5);
            int alpha = (int)(color.a * intensity * alphaFactor * 0.4);
            // Intensity above 1 can push alpha past 255, hence the clamp.
            tempColor.set(color.r, color.g, color.b, Math.max(0, Math.min(255, alpha)));
            
            // Each quad covers the whole box, not just a ring around it.
            renderer.quad(x - expand, y - expand, w + expand * 2, h + expand * 2, tempColor);
        }
    }
    
    /**
     * Renderer2D twin of the outer glow above, with identical layer and alpha math.
     */
    public static void renderOuterGlow(Renderer2D renderer, double x, double y, double w, double h, 
                                        Color color, double radius, double intensity) {
        if (intensity <= 0 || radius <= 0) return;
        
        int layers = Math.max(3, (int)(radius / 2));
        
        for (int i = layers - 1; i >= 0; i--) {
            double expand = radius / layers * (i + 1);
            double alphaFactor = Math.pow(1.0 - (double)(i + 1) / (layers + 1), 0.5);
            int alpha = (int)(color.a * intensity * alphaFactor * 0.4);
            tempColor.set(color.r, color.g, color.b, Math.max(0, Math.min(255, alpha)));
            
            renderer.quad(x - expand, y - expand, w + expand * 2, h + expand * 2, tempColor);
        }
    }
    
    /**
     * Renders a text glow effect by drawing the text multiple times with varying alpha.
     */
    public static void renderGlowText(GuiRenderer renderer, String text, double x, double y, 
                                       Color color) {
        // Delegates with title false.
        renderGlowText(renderer, text, x, y, color, false);
    }
    
    public static void renderGlowText(GuiRenderer renderer, String text, double x, double y, 
                                       Color color, boolean title) {
        // Draw glow layers
        int glowLayers = 3;
        // Paired by index: the widest offset is the faintest, giving alphas 38, 63 and 89 for a
        // fully opaque color.
        double[] offsets = {2.0, 1.5, 1.0};
        double[] alphaFactors = {0.15, 0.25, 0.35};
        
        for (int layer = 0; layer < glowLayers; layer++) {
            double offset = offsets[layer];
            int alpha = (int)(color.a * alphaFactors[layer]);
            tempColor.set(color.r, color.g, color.b, Math.min(255, alpha));
            
            // Draw in 8 directions for full glow
            renderer.text(text, x - offset, y, tempColor, title);
            renderer.text(text, x + offset, y, tempColor, title);
            renderer.text(text, x, y - offset, tempColor, title);
            renderer.text(text, x, y + offset, tempColor, title);
            // Diagonal copies use 0.7 of the offset, close to 1/√2, so they sit about as far out
            // as the axis copies.
            renderer.text(text, x - offset * 0.7, y - offset * 0.7, tempColor, title);
            renderer.text(text, x + offset * 0.7, y - offset * 0.7, tempColor, title);
            renderer.text(text, x - offset * 0.7, y + offset * 0.7, tempColor, title);
            renderer.text(text, x + offset * 0.7, y + offset * 0.7, tempColor, title);
        }
        
        // Draw the main text
        renderer.text(text, x, y, color, title);
    }
    
    /**
     * Renders a glowing border effect.
     */
    public static void renderGlowingBorder(GuiRenderer renderer, double x, double y, double w, double h, 
                                            Color color, double thickness, double glowRadius) {
        // Outer glow
        renderOuterGlow(renderer, x, y, w, h, color, glowRadius, 0.6);
        
        // Border line
        tempColor.set(color.r, color.g, color.b, color.a);
        // Top and bottom span the full width, while the sides run between them, so corners are
        // drawn once; the glow beneath uses a fixed intensity of 0.6.
        renderer.quad(x, y, w, thickness, tempColor); // Top
        renderer.quad(x, y + h - thickness, w, thickness, tempColor); // Bottom
        renderer.quad(x, y + thickness, thickness, h - thickness * 2, tempColor); // Left
        renderer.quad(x + w - thickness, y + thickness, thickness, h - thickness * 2, tempColor); // Right
    }
    
    public static void renderGlowingBorder(Renderer2D renderer, double x, double y, double w, double h, 
                                            Color color, double thickness, double glowRadius) {
        // Outer glow
        renderOuterGlow(renderer, x, y, w, h, color, glowRadius, 0.6);
        
        // Border line
        tempColor.set(color.r, color.g, color.b, color.a);
        // Renderer2D twin of the border above.
        renderer.quad(x, y, w, thickness, tempColor); // Top
        renderer.quad(x, y + h - thickness, w, thickness, tempColor); // Bottom
        renderer.quad(x, y + thickness, thickness, h - thickness * 2, tempColor); // Left
        renderer.quad(x + w - thickness, y + thickness, thickness, h - thickness * 2, tempColor); // Right
    }
    
    /**
     * Animated pulsing glow effect.
     */
    public static void renderPulsingGlow(GuiRenderer renderer, double x, double y, double w, double h, 
                                          Color color, double time) {
        // The pulse completes one cycle every 2π/0.003, about 2094 time units.
        double pulseSpeed = 0.003;
        double minIntensity = 0.3;
        double maxIntensity = 1.0;
        
        // Calculate pulse using sin wave
        double pulse = (Math.sin(time * pulseSpeed) + 1.0) / 2.0;
        // Pulse runs 0 to 1, so intensity spans 0.3 to 1 and radius 4 to 12; at pulse 0.5 that is
        // intensity 0.65 and radius 8, giving 4 layers.
        double intensity = minIntensity + pulse * (maxIntensity - minIntensity);
        
        // Dynamic radius based on pulse
        double minRadius = 4.0;
        double maxRadius = 12.0;
        double radius = minRadius + pulse * (maxRadius - minRadius);
        
        renderOuterGlow(renderer, x, y, w, h, color, radius, intensity);
    }
    
    public static void renderPulsingGlow(Renderer2D renderer, double x, double y, double w, double h, 
                                          Color color, double time) {
        // Renderer2D twin with the same fixed pulse constants.
        double pulseSpeed = 0.003;
        double minIntensity = 0.3;
        double maxIntensity = 1.0;
        
        // Calculate pulse using sin wave
        double pulse = (Math.sin(time * pulseSpeed) + 1.0) / 2.0;
        double intensity = minIntensity + pulse * (maxIntensity - minIntensity);
        
        // Dynamic radius based on pulse
        double minRadius = 4.0;
        double maxRadius = 12.0;
        double radius = minRadius + pulse * (maxRadius - minRadius);
        
        renderOuterGlow(renderer, x, y, w, h, color, radius, intensity);
    }
    
    /**
     * Animated pulsing glow effect with custom parameters.
     */
    public static void renderPulsingGlow(GuiRenderer renderer, double x, double y, double w, double h, 
                                          Color color, double time, double pulseSpeed, 
                                          double minIntensity, double maxIntensity,
                                          double minRadius, double maxRadius) {
        // Ranges are not checked; wherever intensity or radius falls to zero or below in the
        // cycle, renderOuterGlow draws nothing for that frame.
        double pulse = (Math.sin(time * pulseSpeed) + 1.0) / 2.0;
        double intensity = minIntensity + pulse * (maxIntensity - minIntensity);
        double radius = minRadius + pulse * (maxRadius - minRadius);
        
        renderOuterGlow(renderer, x, y, w, h, color, radius, intensity);
    }
    
    /**
     * Returns a new color with the base color's RGB and the given alpha, clamped to 0-255.
     */
    public static Color withAlpha(Color baseColor, int alpha) {
        // A fresh instance, so callers can keep it without it being overwritten by later glow
        // calls.
        return new Color(baseColor.r, baseColor.g, baseColor.b, Math.max(0, Math.min(255, alpha)));
    }
    
    /**
     * Blends two colors.
     */
    public static Color blendColors(Color color1, Color color2, double factor) {
        // Factor is clamped so 0 yields color1 and 1 yields color2; channels are truncated, e.g.
        // red 200 and 100 at 0.25 gives 175.
        factor = Math.max(0, Math.min(1, factor));
        double inv = 1.0 - factor;
        return new Color(
            (int)(color1.r * inv + color2.r * factor),
            (int)(color1.g * inv + color2.g * factor),
            (int)(color1.b * inv + color2.b * factor),
            (int)(color1.a * inv + color2.a * factor)
        );
    }
    
    /**
     * Renders a rainbow glow effect.
     */
    public static void renderRainbowGlow(GuiRenderer renderer, double x, double y, double w, double h, 
                                          double time, double saturation, double value,
                                          double radius, double intensity) {
        // Calculate hue based on time
        double hue = (time * 0.1) % 360.0;
        // Hue advances 0.1 per time unit and wraps at 360, and a new Color is built on every call.
        Color rainbowColor = Color.fromHsv(hue, saturation, value);
        
        renderOuterGlow(renderer, x, y, w, h, rainbowColor, radius, intensity);
    }
}
