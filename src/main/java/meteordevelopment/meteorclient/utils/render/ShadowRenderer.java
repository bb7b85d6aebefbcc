package meteordevelopment.meteorclient.utils.render;

import com.mojang.blaze3d.vertex.PoseStack;

import meteordevelopment.meteorclient.gui.renderer.GuiRenderer;
import meteordevelopment.meteorclient.renderer.Renderer2D;
import meteordevelopment.meteorclient.utils.render.color.Color;

/**
 * Shadow rendering utility for box shadows.
 */
public class ShadowRenderer {
    // Predefined shadow presets
    public static final Shadow SHADOW_SM = new Shadow(0, 1, 3, 0, Color.BLACK, 0.1f);
    /**
     * Fields are offsetX, offsetY, blur, spread, color and alpha. A negative spread pulls the
     * shadow in before the blur expands it.
     */
    public static final Shadow SHADOW_MD = new Shadow(0, 4, 6, -1, Color.BLACK, 0.1f);
    public static final Shadow SHADOW_LG = new Shadow(0, 10, 15, -3, Color.BLACK, 0.1f);
    public static final Shadow SHADOW_XL = new Shadow(0, 20, 25, -5, Color.BLACK, 0.1f);
    public static final Shadow SHADOW_GLOW = new Shadow(0, 0, 20, 0, opaque(139, 92, 246), 0.3f);
    
    /**
     * Shadows use at most this many layers, however large the blur.
     */
    private static final int BLUR_LAYERS = 8;
    
    /**
     * Shadow configuration record.
     */
    public record Shadow(int offsetX, int offsetY, int blur, int spread, Color color, float alpha) {
        /**
         * Records are immutable, so each with* method returns a changed copy.
         */
        public Shadow withColor(Color newColor) {
            return new Shadow(offsetX, offsetY, blur, spread, newColor, alpha);
        }
        
        public Shadow withAlpha(float newAlpha) {
            return new Shadow(offsetX, offsetY, blur, spread, color, newAlpha);
        }
        
        public Shadow withOffset(int newOffsetX, int newOffsetY) {
            return new Shadow(newOffsetX, newOffsetY, blur, spread, color, alpha);
        }
        
        public Shadow withBlur(int newBlur) {
            return new Shadow(offsetX, offsetY, newBlur, spread, color, alpha);
        }
        
        public Shadow withSpread(int newSpread) {
            return new Shadow(offsetX, offsetY, blur, newSpread, color, alpha);
        }
    }
    
    /**
     * Creates an opaque Color instance from RGB values.
     */
    private static Color opaque(int r, int g, int b) {
        return new Color(r, g, b, 255);
    }
    
    private ShadowRenderer() {}
    
    /**
     * Renders a shadow behind a box.
     */
    public static void renderShadow(GuiRenderer renderer, double x, double y, double width, double height,
                                    Shadow shadow) {
        // Nothing is drawn for a null shadow or for a blur of zero or less.
        if (shadow == null || shadow.blur() <= 0) return;
        
        int blur = shadow.blur();
        int spread = shadow.spread();
        int offsetX = shadow.offsetX();
        int offsetY = shadow.offsetY();
        Color baseColor = shadow.color();
        float baseAlpha = shadow.alpha();
        
        // Draw multiple layers from outer (most transparent) to inner (most opaque)
        int layers = Math.min(BLUR_LAYERS, blur);
        if (layers <= 0) layers = 1;
        
        // Outermost layer first. For blur 6, spread -1 and alpha 0.1 there are 6 layers: the outer
        // one expands by 5 with alpha 0, and the inner one by 0 with alpha 4 out of 255.
        for (int i = layers; i >= 1; i--) {
            // Calculate expansion for this layer
            double layerExpansion = spread + (blur * ((double) i / layers));
            
            // Calculate alpha for this layer (more transparent as we go outward)
            float layerAlpha = baseAlpha * (1.0f - ((float) (i - 1) / layers)) / layers;
            int alpha = Math.max(0, Math.min(255, (int)(layerAlpha * 255)));
            
            // Create color with alpha
            Color layerColor = new Color(baseColor.r, baseColor.g, baseColor.b, alpha);
            
            // Calculate shadow rectangle
            double quadX = x + offsetX - layerExpansion;
            double quadY = y + offsetY - layerExpansion;
            double quadWidth = width + layerExpansion * 2;
            double quadHeight = height + layerExpansion * 2;
            
            renderer.quad(quadX, quadY, quadWidth, quadHeight, layerColor);
        }
    }
    
    /**
     * Renders a shadow behind a box with Renderer2D.COLOR.
     */
    public static void renderShadow(PoseStack matrices, double x, double y, double width, double height,
                                    Shadow shadow) {
        // Same layering as the GuiRenderer overload, but drawn into the shared Renderer2D.COLOR.
        if (shadow == null || shadow.blur() <= 0) return;
        
        int blur = shadow.blur();
        int spread = shadow.spread();
        int offsetX = shadow.offsetX();
        int offsetY = shadow.offsetY();
        Color baseColor = shadow.color();
        float baseAlpha = shadow.alpha();
        
        // Draw multiple layers from outer (most transparent) to inner (most opaque)
        int layers = Math.min(BLUR_LAYERS, blur);
        if (layers <= 0) layers = 1;
        
        for (int i = layers; i >= 1; i--) {
            // Calculate expansion for this layer
            double layerExpansion = spread + (blur * ((double) i / layers));
            
            // Calculate alpha for this layer (more transparent as we go outward)
            float layerAlpha = baseAlpha * (1.0f - ((float) (i - 1) / layers)) / layers;
            int alpha = Math.max(0, Math.min(255, (int)(layerAlpha * 255)));
            
            // Create color with alpha
            Color layerColor = new Color(baseColor.r, baseColor.g, baseColor.b, alpha);
            
            // Calculate shadow rectangle
            double quadX = x + offsetX - layerExpansion;
            double quadY = y + offsetY - layerExpansion;
            double quadWidth = width + layerExpansion * 2;
            double quadHeight = height + layerExpansion * 2;
            
            Renderer2D.COLOR.quad(quadX, quadY, quadWidth, quadHeight, layerColor);
        }
    }
    
    /**
     * Renders a shadow for a rounded rectangle.
     */
    public static void renderRoundedShadow(GuiRenderer renderer, double x, double y, double width, double height,
                                           double radius, Shadow shadow) {
        // For rounded shadows, we draw a slightly smaller region
        double radiusAdjustment = radius * 0.25;
        // Shrinks the box by a quarter of the radius on each side. A radius of 8 trims 2 from
        // every edge.
        renderShadow(renderer, x + radiusAdjustment, y + radiusAdjustment, 
                     width - radiusAdjustment * 2, height - radiusAdjustment * 2, shadow);
    }
    
    /**
     * Creates a custom shadow with specific parameters.
     */
    public static Shadow createShadow(int offsetX, int offsetY, int blur, int spread, Color color, float alpha) {
        return new Shadow(offsetX, offsetY, blur, spread, color, alpha);
    }
    
    /**
     * Creates a drop shadow (simple, offset-only).
     */
    public static Shadow createDropShadow(int blur, float alpha) {
        // Integer division sets the offset. Blur 10 gives an offset of 2, and a blur under 4 gives
        // no offset.
        return new Shadow(blur / 4, blur / 4, blur, 0, Color.BLACK, alpha);
    }
    
    /**
     * Creates a glow effect (no offset, uses color).
     */
    public static Shadow createGlow(int blur, Color color, float alpha) {
        return new Shadow(0, 0, blur, 0, color, alpha);
    }
    
    /**
     * Creates an inset shadow.
     */
    public static Shadow createInsetShadow(int blur, float alpha) {
        // The spread is half the blur, negated and truncated toward zero. Blur 10 gives -5 and
        // blur 5 gives -2.
        return new Shadow(0, 0, blur, -blur / 2, Color.BLACK, alpha);
    }
}
