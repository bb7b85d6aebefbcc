/*
 * Shows a full-screen onboarding panel that walks through a fixed list of steps one at a time,
 * with the current index as its only state. Each frame it draws the backdrop captured in init, a
 * centred panel with progress pips, and the current step's title, body and footer hints. Keys go
 * first to the wizard's own navigation (escape, enter, backspace) and only then to the current
 * step. Each advance calls the step's onNext. Enter past the last step, or escape at any time,
 * marks onboarding complete, posts WizardCompleted and closes the screen.
 */
package meteordevelopment.meteorclient.gui.screens.wizard;

import java.util.List;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.events.meteor.wizard.WizardCompleted;
import meteordevelopment.meteorclient.gui.renderer.BlurPostProcess;
import meteordevelopment.meteorclient.gui.renderer.PanelShadow;
import meteordevelopment.meteorclient.gui.renderer.RoundedRectRenderer;
import meteordevelopment.meteorclient.gui.screens.wizard.steps.KeybindStep;
import meteordevelopment.meteorclient.gui.screens.wizard.steps.LinksStep;
import meteordevelopment.meteorclient.gui.screens.wizard.steps.ServerTypeStep;
import meteordevelopment.meteorclient.gui.screens.wizard.steps.SkillLevelStep;
import meteordevelopment.meteorclient.gui.screens.wizard.steps.ThemeStep;
import meteordevelopment.meteorclient.gui.screens.wizard.steps.WelcomeStep;
import meteordevelopment.meteorclient.systems.onboarding.OnboardingState;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

/**
 * The 6-step first-launch wizard.
 *
 * Input: enter advances (when the step validates); backspace goes back; escape skips to completion.
 * Layout: a single centered panel with a step counter at the top, a title and the step body.
 * {@link BlurPostProcess} blurs the backdrop.
 */
public class FirstLaunchWizard extends Screen {
    /**
     * Display order: idx indexes this list, so adding or removing a step changes the pip count and
     * which step shows the Finish label.
     */
    private final List<WizardStep> steps = List.of(
        new WelcomeStep(),
        new ServerTypeStep(),
        new SkillLevelStep(),
        new ThemeStep(),
        new KeybindStep(),
        new LinksStep()
    );

    /**
     * Stays within 0..steps.size()-1 because advance stops at the last index and backspace stops
     * at 0.
     */
    private int idx = 0;

    public FirstLaunchWizard() {
        super(Component.literal("First Launch"));
    }

    @Override
    protected void init() {
        // The backdrop is captured here so drawBlurredBackdrop can draw it on every frame.
        BlurPostProcess.captureBackdrop();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor ctx, int mouseX, int mouseY, float delta) {
        BlurPostProcess.drawBlurredBackdrop(ctx, 0, 0, width, height);

        int panelW = 420;
        int panelH = 260;
        // Centres the fixed 420x260 panel; on an 854-wide screen, px = (854 - 420) / 2 = 217.
        int px = (width - panelW) / 2;
        int py = (height - panelH) / 2;
        PanelShadow.soft(ctx, px, py, panelW, panelH);
        RoundedRectRenderer.fill(ctx, px, py, panelW, panelH, 12, 0xF0141420);
        RoundedRectRenderer.outline(ctx, px, py, panelW, panelH, 12, 1, 0x30FFFFFF);

        // Step counter row across the top.
        int pipSpacing = 10;
        // Centres the pip row: six steps span 60 px, so pipsX = px + (420 - 60) / 2 = px + 180.
        // Each pip is 6x4 px with 4 px gaps.
        int pipsX = px + (panelW - steps.size() * pipSpacing) / 2;
        for (int i = 0; i < steps.size(); i++) {
            // Pips up to and including the current one are lit, so on idx 2 the first three are
            // lit.
            int c = i <= idx ? 0xFF3B82F6 : 0x40FFFFFF;
            ctx.fill(pipsX + i * pipSpacing, py + 10, pipsX + i * pipSpacing + 6, py + 14, c);
        }

        // Step title.
        String title = steps.get(idx).title();
        int titleW = minecraft.font.width(title);
        ctx.text(minecraft.font, title, width / 2 - titleW / 2, py + 28, 0xFFFFFFFF, true);

        // Step body.
        try {
            // Steps receive the screen centre and lay out their content relative to it.
            steps.get(idx).render(ctx, width / 2, height / 2, mouseX, mouseY);
        } catch (Throwable t) {
            HuntressClient.LOG.warn("Wizard step {} render failed: {}", idx, t.toString());
            // A failing step is moved past rather than shown; if it is the last step, this
            // finishes the wizard as not skipped.
            advance(); // skip a crashed step.
        }

        // Footer: Back on the left (hidden on first step), Next/Finish on the right.
        boolean canNext = steps.get(idx).validate();
        String backLabel = idx > 0 ? "\u2190 Backspace" : "";
        String nextLabel = idx == steps.size() - 1 ? "Enter: Finish \u2192" : "Enter: Next \u2192";
        ctx.text(minecraft.font, backLabel, px + 16, py + panelH - 18, idx > 0 ? 0xFFFFFFFF : 0x40FFFFFF, false);
        int nextW = minecraft.font.width(nextLabel);
        ctx.text(minecraft.font, nextLabel, px + panelW - nextW - 16, py + panelH - 18, canNext ? 0xFFFFFFFF : 0x40FFFFFF, false);
    }

    /**
     * Applies the current step's choice before moving on, and swallows any exception from onNext
     * so navigation still proceeds.
     */
    private void advance() {
        try { steps.get(idx).onNext(); } catch (Throwable ignored) {}
        if (idx < steps.size() - 1) idx++;
        else finish(false);
    }

    private void finish(boolean skipped) {
        // skipped is true only for escape; both paths mark completion, post the event and close.
        OnboardingState.get().markComplete(skipped);
        HuntressClient.EVENT_BUS.post(WizardCompleted.INSTANCE);
        minecraft.setScreen(null);
    }

    @Override
    public boolean keyPressed(KeyEvent input) {
        int k = input.key();
        // Escape finishes at once without calling onNext, so the current step's selection is not
        // applied.
        if (k == GLFW.GLFW_KEY_ESCAPE) { finish(true); return true; }
        // Enter advances only when the step validates; otherwise the key falls through to the step
        // and then to the base screen.
        if ((k == GLFW.GLFW_KEY_ENTER || k == GLFW.GLFW_KEY_KP_ENTER) && steps.get(idx).validate()) {
            advance(); return true;
        }
        // Going back does not undo the earlier step's onNext; advancing again runs it a second
        // time.
        if (k == GLFW.GLFW_KEY_BACKSPACE && idx > 0) { idx--; return true; }
        // The step only sees keys the wizard did not consume, so it cannot override escape, enter,
        // or a backspace that goes back.
        if (steps.get(idx).keyPressed(input)) return true;
        return super.keyPressed(input);
    }

    /**
     * Returning false keeps the game running behind the wizard.
     */
    @Override public boolean isPauseScreen() { return false; }
}
