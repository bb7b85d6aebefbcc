/*
 * Hooks the base Screen class to restyle vanilla menus while customMenus is on, and also handles
 * custom click events and key filtering. Each frame, the render head resets the background flag
 * and trims the hover map. The background hooks then replace or suppress vanilla backgrounds for
 * chosen screen types. The render tail paints themed overlays over each Button and EditBox in
 * children() and adds per-screen titles and branding. Per-widget hover values live in a map that
 * is emptied when the screen is removed or holds more than 100 entries. Static hooks run runnable
 * click events and dispatch prefixed command click events. keyPressed swallows arrow and space
 * keys according to GUIMove.
 */
package meteordevelopment.meteorclient.mixin;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.commands.Commands;
import meteordevelopment.meteorclient.gui.screens.HuntressScreenTheme;
import meteordevelopment.meteorclient.systems.config.Config;
import meteordevelopment.meteorclient.systems.modules.Modules;
import meteordevelopment.meteorclient.systems.modules.movement.GUIMove;
import meteordevelopment.meteorclient.systems.modules.player.NameProtect;
import meteordevelopment.meteorclient.systems.modules.render.NoRender;
import meteordevelopment.meteorclient.systems.proxies.Proxies;
import meteordevelopment.meteorclient.systems.proxies.Proxy;
import meteordevelopment.meteorclient.utils.Utils;
import meteordevelopment.meteorclient.utils.misc.text.HuntressClickEvent;
import meteordevelopment.meteorclient.utils.misc.text.RunnableClickEvent;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.client.gui.screens.DisconnectedScreen;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.client.gui.screens.options.OptionsScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.ClickEvent;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = Screen.class, priority = 500)
public abstract class ScreenMixin {
    @Shadow
    public int width, height;

    @Shadow
    public abstract List<? extends GuiEventListener> children();

    /**
     * Set when the overlay background is drawn for Options or Disconnected screens. It lets
     * onRenderDarkening skip the menu darkening until the head of the next extractRenderState
     * clears it.
     */
    @Unique
    private boolean huntress$customBackgroundRendered = false;

    /**
     * One eased value per widget, shared by button and text field overlays. Entries for widgets
     * that leave the screen stay until one of the clears runs.
     */
    @Unique
    private final Map<AbstractWidget, Float> huntress$widgetHoverProgress = new HashMap<>();

    @Inject(method = "extractTransparentBackground", at = @At("HEAD"), cancellable = true)
    private void onRenderInGameBackground(GuiGraphicsExtractor context, CallbackInfo info) {
        if (Modules.get() == null) return;

        // This runs before the customMenus check, so NoRender can hide the background even with
        // custom menus off, but only while Utils.canUpdate() holds.
        if (Utils.canUpdate() && Modules.get().get(NoRender.class).noGuiBackground()) {
            info.cancel();
            return;
        }

        if (Config.get() == null || !Config.get().customMenus.get()) return;

        Screen self = (Screen) (Object) this;

        // Both branches do the same thing: draw the overlay, mark it done for the darkening hook,
        // and skip the vanilla transparent background.
        if (self instanceof OptionsScreen) {
            HuntressScreenTheme.renderOverlayBackground(context, width, height);
            huntress$customBackgroundRendered = true;
            info.cancel();
        } else if (self instanceof DisconnectedScreen) {
            HuntressScreenTheme.renderOverlayBackground(context, width, height);
            huntress$customBackgroundRendered = true;
            info.cancel();
        }
    }

    @Inject(method = "extractMenuBackground(Lnet/minecraft/client/gui/GuiGraphicsExtractor;)V", at = @At("HEAD"), cancellable = true)
    private void onRenderDarkening(GuiGraphicsExtractor context, CallbackInfo ci) {
        if (Config.get() == null || !Config.get().customMenus.get()) return;
        // The darkening is skipped only after this frame's overlay was drawn, so other screens
        // keep vanilla darkening.
        if (huntress$customBackgroundRendered) ci.cancel();
    }

    @Inject(method = "extractBackground", at = @At("HEAD"), cancellable = true)
    private void onRenderBackground(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        if (Config.get() == null || !Config.get().customMenus.get()) return;

        Screen self = (Screen) (Object) this;

        // For pause and death screens no background is drawn by this method at all.
        if (self instanceof PauseScreen || self instanceof DeathScreen) {
            ci.cancel();
            return;
        }

        // World selection and server list get the full themed background, while options and
        // disconnected screens get the overlay. Other screens fall through to vanilla.
        if (self instanceof SelectWorldScreen || self instanceof JoinMultiplayerScreen) {
            HuntressScreenTheme.renderBackground(context, width, height);
            ci.cancel();
        } else if (self instanceof OptionsScreen
                   || self instanceof DisconnectedScreen) {
            HuntressScreenTheme.renderOverlayBackground(context, width, height);
            ci.cancel();
        }
    }

    @Inject(method = "extractRenderState", at = @At("HEAD"))
    private void onRenderHead(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        // Cleared every frame so a flag set in an earlier frame never suppresses darkening later.
        huntress$customBackgroundRendered = false;
        // Clear stale hover entries once the map grows large
        if (huntress$widgetHoverProgress.size() > 100) {
            huntress$widgetHoverProgress.clear();
        }
    }

    @Inject(method = "removed", at = @At("HEAD"))
    private void onRemoved(CallbackInfo ci) {
        // Empties the map when the screen is removed so it does not keep references to that
        // screen's widgets.
        huntress$widgetHoverProgress.clear();
    }

    @Inject(method = "extractRenderState", at = @At("TAIL"))
    private void onRenderTail(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        if (Config.get() == null || !Config.get().customMenus.get()) return;

        Screen self = (Screen) (Object) this;

        // Render widget overlays for custom styling
        huntress$renderWidgetOverlays(context, mouseX, mouseY);

        // Render custom overlays for specific screens
        if (self instanceof PauseScreen) {
            renderGameMenuOverlay(context);
        } else if (self instanceof OptionsScreen) {
            renderOptionsOverlay(context);
        } else if (self instanceof DeathScreen deathScreen) {
            renderDeathOverlay(context, deathScreen);
        } else if (self instanceof DisconnectedScreen) {
            renderDisconnectedOverlay(context);
        } else if (self instanceof SelectWorldScreen) {
            renderBranding(context);
        } else if (self instanceof JoinMultiplayerScreen) {
            renderMultiplayerOverlay(context);
        }
    }

    @Unique
    private void renderGameMenuOverlay(GuiGraphicsExtractor context) {
        HuntressScreenTheme.drawCenteredTextWithShadow(context, "Game Menu", width / 2, 40, HuntressScreenTheme.PRIMARY);
        renderBranding(context);
    }

    @Unique
    private void renderOptionsOverlay(GuiGraphicsExtractor context) {
        HuntressScreenTheme.renderSeparator(context, width / 4, 35, width / 2);
        renderBranding(context);
    }

    @Unique
    private void renderDeathOverlay(GuiGraphicsExtractor context, DeathScreen deathScreen) {
        if (HuntressClient.mc.font == null) return;

        // The shadow copy is drawn first, 2 px right and down, so the gradient title drawn next
        // sits on top of it.
        String deathTitle = "YOU DIED";
        int titleY = 60;

        HuntressScreenTheme.drawCenteredText(context, deathTitle, width / 2 + 2, titleY + 2,
            HuntressScreenTheme.withAlpha(0x000000, 150)); // Shadow

        // Draw with gradient effect using manual coloring
        int titleWidth = HuntressClient.mc.font.width(deathTitle);
        // drawGradientText receives a left x, so half the measured width is subtracted to center
        // the title.
        HuntressScreenTheme.drawGradientText(context, deathTitle,
            width / 2 - titleWidth / 2, titleY,
            HuntressScreenTheme.ERROR, HuntressScreenTheme.SECONDARY);

        // Draw death coords if available
        if (HuntressClient.mc.player != null) {
            // %.0f rounds to whole blocks, for example X -12.6 shows as -13. The position is read
            // from the player on every frame the screen renders.
            String coords = String.format("Death Location: X: %.0f Y: %.0f Z: %.0f",
                HuntressClient.mc.player.getX(),
                HuntressClient.mc.player.getY(),
                HuntressClient.mc.player.getZ());
            HuntressScreenTheme.drawCenteredText(context, coords, width / 2, 145,
                HuntressScreenTheme.TEXT_MUTED);
        }
    }

    @Unique
    private void renderDisconnectedOverlay(GuiGraphicsExtractor context) {
        HuntressScreenTheme.drawCenteredTextWithShadow(context, "Disconnected", width / 2, 40, HuntressScreenTheme.ERROR);
        renderBranding(context);
    }

    @Unique
    private void renderMultiplayerOverlay(GuiGraphicsExtractor context) {
        if (HuntressClient.mc.font == null) return;

        int x = 3;
        int y = 3;

        String loggedInAs = "Logged in as ";
        int loggedInAsLength = HuntressClient.mc.font.width(loggedInAs);
        context.text(HuntressClient.mc.font, loggedInAs, x, y, HuntressScreenTheme.TEXT_PRIMARY);
        // The account name goes through NameProtect.getName before display, so that module decides
        // what is shown.
        String username = Modules.get().get(NameProtect.class).getName(HuntressClient.mc.getUser().getName());
        context.text(HuntressClient.mc.font, username, x + loggedInAsLength, y, HuntressScreenTheme.TEXT_SECONDARY);
        // The proxy line starts lineHeight + 2 px below the login line.
        y += HuntressClient.mc.font.lineHeight + 2;

        Proxy proxy = Proxies.get().getEnabled();
        String left = proxy != null ? "Using proxy " : "Not using a proxy";
        // With a non-empty proxy name, the text reads "(name) address:port"; without one, just
        // "address:port". With no enabled proxy it is null and only the left text is drawn.
        // Example: name "x" and port 8080 give "(x) host:8080" for address host.
        String right = proxy != null ? (proxy.name.get() != null && !proxy.name.get().isEmpty() ? "(" + proxy.name.get() + ") " : "") + proxy.address.get() + ":" + proxy.port.get() : null;
        context.text(HuntressClient.mc.font, left, x, y, HuntressScreenTheme.TEXT_PRIMARY);
        if (right != null) context.text(HuntressClient.mc.font, right, x + HuntressClient.mc.font.width(left), y, HuntressScreenTheme.TEXT_SECONDARY);

        renderBranding(context);
    }

    @Unique
    private void renderBranding(GuiGraphicsExtractor context) {
        if (HuntressClient.mc.font != null) {
            // Drawn 20 px above the bottom edge with the shadow flag false.
            context.text(HuntressClient.mc.font, "Huntress Client", 10, height - 20, HuntressScreenTheme.TEXT_MUTED, false);
        }
    }

    /**
     * Static because the target is static. Running at HEAD makes the runnable fire before vanilla
     * handles the same event, not instead of it.
     */
    @Inject(method = "defaultHandleGameClickEvent", at = @At("HEAD"))
    private static void onHandleClickEvent(ClickEvent clickEvent, Minecraft client, Screen screenAfterRun, CallbackInfo ci) {
        if (clickEvent instanceof RunnableClickEvent runnableClickEvent) {
            runnableClickEvent.runnable.run();
        }
    }

    /**
     * The hook fires only on the path that reaches that Logger.error call. The prefix is stripped
     * before dispatch, so with prefix "." the value ".help" dispatches "help". Syntax errors are
     * logged and not rethrown.
     */
    @Inject(method = "defaultHandleClickEvent", at = @At(value = "INVOKE", target = "Lorg/slf4j/Logger;error(Ljava/lang/String;Ljava/lang/Object;)V", remap = false))
    private static void onHandleBasicClickEvent(ClickEvent clickEvent, Minecraft client, Screen screen, CallbackInfo ci) {
        if (clickEvent instanceof HuntressClickEvent huntressClickEvent && huntressClickEvent.value.startsWith(Config.get().prefix.get())) {
            try {
                Commands.dispatch(huntressClickEvent.value.substring(Config.get().prefix.get().length()));
            } catch (CommandSyntaxException e) {
                HuntressClient.LOG.error("Failed to run command", e);
            }
        }
    }

    @Inject(method = "keyPressed", at = @At("HEAD"), cancellable = true)
    private void onKeyPressed(KeyEvent input, CallbackInfoReturnable<Boolean> cir) {
        if (Modules.get() == null) return;

        // Chat is exempt so arrow keys and space still reach the chat input.
        if ((Object) this instanceof ChatScreen) return;

        GUIMove guiMove = Modules.get().get(GUIMove.class);
        List<Integer> arrows = List.of(GLFW.GLFW_KEY_RIGHT, GLFW.GLFW_KEY_LEFT, GLFW.GLFW_KEY_DOWN, GLFW.GLFW_KEY_UP);

        // Setting a return value at HEAD cancels the original keyPressed and reports the key as
        // handled, so the screen never sees it.
        if ((guiMove.disableArrows() && arrows.contains(input.key())) || (guiMove.disableSpace() && input.key() == GLFW.GLFW_KEY_SPACE)) {
            cir.setReturnValue(true);
        }
    }

    /**
     * Renders hover animations and styling overlays for all buttons and text fields
     * on the CURRENT screen, by drawing semi-transparent overlays on top of them.
     */
    @Unique
    private void huntress$renderWidgetOverlays(GuiGraphicsExtractor context, int mouseX, int mouseY) {
        Screen self = (Screen) (Object) this;
        // Uses the same package-name filter as PressableWidgetMixin, so the client's own screens
        // get no overlays.
        if (self.getClass().getName().contains("meteordevelopment.meteorclient.gui")) return;

        // Only direct entries of children() are checked; widgets held inside other listeners are
        // not visited.
        for (GuiEventListener element : children()) {
            if (element instanceof Button button) {
                huntress$renderButtonOverlay(context, button, mouseX, mouseY);
            } else if (element instanceof EditBox textField) {
                huntress$renderTextFieldOverlay(context, textField);
            }
        }
    }

    /**
     * Paints a complete restyled button over the vanilla one, including its label. Hover is
     * computed from the mouse coordinates rather than the widget's own hover state.
     */
    @Unique
    private void huntress$renderButtonOverlay(GuiGraphicsExtractor context, Button button, int mouseX, int mouseY) {
        if (!button.visible) return;

        int x = button.getX();
        int y = button.getY();
        int w = button.getWidth();
        int h = button.getHeight();
        boolean active = button.active;

        // The bounds are half-open: mouseX equal to x + w counts as outside, matching the fill
        // extents.
        boolean isHovered = mouseX >= x && mouseX < x + w &&
            mouseY >= y && mouseY < y + h && active;

        // The value is stored back immediately, so the next frame continues from it.
        float current = huntress$widgetHoverProgress.getOrDefault(button, 0f);
        float newProgress = HuntressScreenTheme.updateHoverProgress(current, isHovered, 0.2f);
        huntress$widgetHoverProgress.put(button, newProgress);

        // Draw styled button overlay ON TOP of vanilla button
        int bgColor, borderColor;

        if (!active) {
            bgColor = HuntressScreenTheme.withAlpha(HuntressScreenTheme.BG_BUTTON, 220);
            borderColor = HuntressScreenTheme.withAlpha(HuntressScreenTheme.BORDER, 180);
        } else {
            bgColor = HuntressScreenTheme.lerpColor(
                HuntressScreenTheme.BG_BUTTON,
                HuntressScreenTheme.withAlpha(HuntressScreenTheme.PRIMARY, 80),
                newProgress);
            borderColor = HuntressScreenTheme.lerpColor(
                HuntressScreenTheme.BORDER,
                HuntressScreenTheme.PRIMARY,
                newProgress);
        }

        // Shadow
        if (active) {
            context.fill(x + 2, y + 2, x + w + 2, y + h + 2, HuntressScreenTheme.withAlpha(0x000000, 50));
        }

        // Border
        context.fill(x - 1, y - 1, x + w + 1, y + h + 1, borderColor);
        // Background
        context.fill(x, y, x + w, y + h, bgColor);

        // Highlight gradient
        if (active) {
            // Alpha runs from 10 at rest to 25 when fully hovered.
            int highlightAlpha = (int)(10 + 15 * newProgress);
            context.fillGradient(x + 1, y + 1, x + w - 1, y + h / 3,
                HuntressScreenTheme.withAlpha(0xFFFFFFFF, highlightAlpha),
                HuntressScreenTheme.withAlpha(0xFFFFFFFF, 0));
        }

        // Left accent line
        if (active && newProgress > 0.05f) {
            int accentHeight = (int)(h * 0.6 * newProgress);
            int accentY = y + (h - accentHeight) / 2;
            context.fill(x, accentY, x + 3, accentY + accentHeight, HuntressScreenTheme.PRIMARY);
        }

        // Bottom glow
        if (active && newProgress > 0.2f) {
            // At progress 0.5 the bottom line has alpha 40 and is 0.4 of the width, centered.
            int lineAlpha = (int)(80 * newProgress);
            int lineWidth = (int)(w * 0.8 * newProgress);
            int lineX = x + (w - lineWidth) / 2;
            context.fill(lineX, y + h - 1, lineX + lineWidth, y + h,
                HuntressScreenTheme.withAlpha(HuntressScreenTheme.PRIMARY, lineAlpha));
        }

        // Top highlight
        if (active && newProgress > 0.1f) {
            // A 1 px line across the top edge, from alpha 5 at progress just above 0.1 to 50 at
            // full hover.
            int topAlpha = (int)(50 * newProgress);
            context.fill(x, y, x + w, y + 1, HuntressScreenTheme.withAlpha(HuntressScreenTheme.PRIMARY, topAlpha));
        }

        // Re-render button text with our styling
        if (HuntressClient.mc.font != null && button.getMessage() != null) {
            int textColor;
            if (!active) {
                textColor = HuntressScreenTheme.TEXT_DISABLED;
            } else {
                textColor = HuntressScreenTheme.lerpColor(HuntressScreenTheme.TEXT_SECONDARY, HuntressScreenTheme.TEXT_PRIMARY, newProgress);
            }
            int textWidth = HuntressClient.mc.font.width(button.getMessage());
            int textX = x + (w - textWidth) / 2;
            // Uses the same 8 px glyph-height centering as the button mixin.
            int textY = y + (h - 8) / 2;
            context.text(HuntressClient.mc.font, button.getMessage(), textX, textY, textColor);
        }
    }

    /**
     * Eases a focus value and, once it is visible, draws a 2 px underline that grows from the
     * center to full width, plus faint top and side edges past half progress.
     */
    @Unique
    private void huntress$renderTextFieldOverlay(GuiGraphicsExtractor context, EditBox textField) {
        if (!textField.isVisible()) return;

        int x = textField.getX();
        int y = textField.getY();
        int w = textField.getWidth();
        int h = textField.getHeight();
        boolean focused = textField.isFocused();

        float current = huntress$widgetHoverProgress.getOrDefault(textField, 0f);
        float newProgress = HuntressScreenTheme.updateHoverProgress(current, focused, 0.15f);
        huntress$widgetHoverProgress.put(textField, newProgress);

        // Progress is stored before this check, so a fading field keeps easing toward 0 even on
        // frames where nothing is drawn.
        if (newProgress < 0.01f) return;

        // Render accent underline when focused
        int lineWidth = (int)(w * newProgress);
        int lineX = x + (w - lineWidth) / 2;
        context.fill(lineX, y + h - 2, lineX + lineWidth, y + h, HuntressScreenTheme.PRIMARY);

        // Subtle border highlight when focused
        if (newProgress > 0.5f) {
            // At full focus the edges use alpha 40. No bottom edge is drawn because the underline
            // already covers that side.
            int borderAlpha = (int)(40 * newProgress);
            context.fill(x, y - 1, x + w, y, HuntressScreenTheme.withAlpha(HuntressScreenTheme.PRIMARY, borderAlpha));
            context.fill(x - 1, y, x, y + h, HuntressScreenTheme.withAlpha(HuntressScreenTheme.PRIMARY, borderAlpha));
            context.fill(x + w, y, x + w + 1, y + h, HuntressScreenTheme.withAlpha(HuntressScreenTheme.PRIMARY, borderAlpha));
        }
    }
}
