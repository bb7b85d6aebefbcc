/*
 * Replaces the drawing of every AbstractButton with a themed look while the customMenus setting is
 * on. The screen must not be one whose class name contains the client's own gui package. The head
 * injection cancels the original render and draws a box and a centered label instead. Both are
 * driven by a per-button hover value that eases toward 1 while the button is hovered and active,
 * and toward 0 otherwise. The box is drawn before the label so the text lands on top of the fills.
 */
package meteordevelopment.meteorclient.mixin;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.gui.screens.HuntressScreenTheme;
import meteordevelopment.meteorclient.systems.config.Config;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AbstractButton.class)
public abstract class PressableWidgetMixin extends AbstractWidget {
    /**
     * Eased hover amount in 0..1, advanced once per render call, so the animation speed follows
     * frame rate. Example: from 0 with the mouse held over the button it becomes 0.15, then 0.2775
     * on the next frame.
     */
    @Unique
    private float huntress$hoverProgress = 0f;

    public PressableWidgetMixin(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    @Inject(method = "extractWidgetRenderState", at = @At("HEAD"), cancellable = true)
    private void onRenderWidget(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        // Returning before cancel leaves the original button rendering untouched, including while
        // the config is not yet loaded.
        if (Config.get() == null || !Config.get().customMenus.get()) return;

        // The check is a substring match on the runtime class name, so every screen class under
        // that package keeps the original look.
        if (HuntressClient.mc.screen != null &&
            HuntressClient.mc.screen.getClass().getName().contains("meteordevelopment.meteorclient.gui")) {
            return;
        }

        // Cancelling at HEAD means none of the original drawing runs; everything visible comes
        // from the two calls below.
        ci.cancel();

        int x = getX();
        int y = getY();
        int w = getWidth();
        int h = getHeight();
        boolean active = this.active;
        boolean hovered = isHovered();
        // Hover counts only for active buttons, so a disabled button fades back to 0 even with the
        // mouse over it.
        float targetHover = (hovered && active) ? 1f : 0f;

        // Smooth interpolation for hover progress
        huntress$hoverProgress += (targetHover - huntress$hoverProgress) * 0.15f;

        // The box must be drawn before the label, or the background fill would cover the text.
        huntress$renderButton(context, x, y, w, h, active, huntress$hoverProgress);
        huntress$renderText(context, x, y, w, h, active, huntress$hoverProgress);
    }

    /**
     * Layers are painted in a fixed order: a shadow offset by 2 px, a border frame made by a
     * rectangle 1 px larger and then covered by the background, a top highlight, and hover accents
     * that appear only past set thresholds.
     */
    @Unique
    private void huntress$renderButton(GuiGraphicsExtractor context, int x, int y, int w, int h, boolean active, float hoverProgress) {
        int bgColor, borderColor;

        if (!active) {
            bgColor = HuntressScreenTheme.withAlpha(HuntressScreenTheme.BG_BUTTON, 180);
            borderColor = HuntressScreenTheme.withAlpha(HuntressScreenTheme.BORDER, 150);
        } else {
            bgColor = HuntressScreenTheme.lerpColor(HuntressScreenTheme.BG_BUTTON, HuntressScreenTheme.withAlpha(HuntressScreenTheme.PRIMARY, 60), hoverProgress);
            borderColor = HuntressScreenTheme.lerpColor(HuntressScreenTheme.BORDER, HuntressScreenTheme.PRIMARY, hoverProgress);
        }

        // Shadow
        if (active) {
            context.fill(x + 2, y + 2, x + w + 2, y + h + 2, HuntressScreenTheme.withAlpha(0x000000, 40));
        }

        // Main button background
        context.fill(x - 1, y - 1, x + w + 1, y + h + 1, borderColor);
        context.fill(x, y, x + w, y + h, bgColor);

        // Inner highlight (top gradient)
        if (active) {
            // Highlight alpha runs from 8 at rest to 20 when fully hovered; progress 0.5 gives
            // (int)14.0 = 14.
            int highlightAlpha = (int)(8 + 12 * hoverProgress);
            // Gradient spans from y+1 down to y+h/3; for h=20 it ends at y+6 because of integer
            // division.
            context.fillGradient(x + 1, y + 1, x + w - 1, y + h / 3,
                HuntressScreenTheme.withAlpha(0xFFFFFFFF, highlightAlpha),
                HuntressScreenTheme.withAlpha(0xFFFFFFFF, 0));
        }

        // Left accent line on hover
        if (active && hoverProgress > 0.05f) {
            // The accent grows from the vertical center: h=20 at progress 0.5 gives height 6
            // starting at y+7, and at progress 1 height 12 starting at y+4.
            int accentHeight = (int)(h * 0.6 * hoverProgress);
            int accentY = y + (h - accentHeight) / 2;
            context.fill(x, accentY, x + 3, accentY + accentHeight, HuntressScreenTheme.PRIMARY);
        }

        // Bottom underline on hover
        if (active && hoverProgress > 0.2f) {
            // For w=200 at progress 0.5 the underline is 80 px wide, starts at x+60 and has alpha
            // 30.
            int lineAlpha = (int)(60 * hoverProgress);
            int lineWidth = (int)(w * 0.8 * hoverProgress);
            int lineX = x + (w - lineWidth) / 2;
            context.fill(lineX, y + h - 1, lineX + lineWidth, y + h,
                HuntressScreenTheme.withAlpha(HuntressScreenTheme.PRIMARY, lineAlpha));
        }
    }

    @Unique
    private void huntress$renderText(GuiGraphicsExtractor context, int x, int y, int w, int h, boolean active, float hoverProgress) {
        Font textRenderer = HuntressClient.mc.font;
        // The box is already drawn at this point, so these early returns only drop the label.
        if (textRenderer == null) return;

        Component message = getMessage();
        if (message == null) return;

        int textColor;
        if (!active) textColor = HuntressScreenTheme.TEXT_DISABLED;
        else {
            textColor = HuntressScreenTheme.lerpColor(HuntressScreenTheme.TEXT_SECONDARY, HuntressScreenTheme.TEXT_PRIMARY, hoverProgress);
        }

        int textWidth = textRenderer.width(message);
        // If the label is wider than the button, textX falls left of x and the text overflows both
        // sides equally.
        int textX = x + (w - textWidth) / 2;
        // Centering assumes an 8 px glyph height; for h=20 the text is drawn at y+6.
        int textY = y + (h - 8) / 2;
        context.text(textRenderer, message, textX, textY, textColor);
    }
}
