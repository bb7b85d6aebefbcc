// Stand-in for Minecraft's Minecraft client class (not the real game): the single client object, its GLFW window, input, 20/s tick loop and AWT-drawn frames.
package net.minecraft.client;

import static org.lwjgl.glfw.GLFW.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.imageio.ImageIO;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.lwjgl.glfw.Callbacks;
import org.lwjgl.glfw.GLFWErrorCallback;
import org.lwjgl.system.MemoryUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import standin.server.StandInServer;

public class Minecraft {
    private static final Logger LOGGER = LoggerFactory.getLogger("Minecraft");
    private static final int GUI_SCALE = 2;
    private static final long TICK_NANOS = 50_000_000L;
    private static final long FRAME_NANOS = 33_333_333L;
    private static final double ATTACK_REACH = 3.0;

    private static Minecraft instance;

    static {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
    }

    public final Options options = new Options();
    public final Font font = new Font(GUI_SCALE);
    public final KeyboardHandler keyboardHandler;
    public final MouseHandler mouseHandler;
    public Gui gui;
    public GameRenderer gameRenderer;
    public Screen screen;
    public LocalPlayer player;
    public ClientLevel level;
    public MultiPlayerGameMode gameMode;
    public File gameDirectory;
    int missTime;

    private final Window window = new Window(Integer.getInteger("standin.width", 854), Integer.getInteger("standin.height", 480), GUI_SCALE);
    private final RenderTarget mainRenderTarget = new RenderTarget(window.getScreenWidth(), window.getScreenHeight());
    private final ResourceLoadStateTracker reloadStateTracker = new ResourceLoadStateTracker();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private User user = new User("Player");
    private volatile boolean running;
    private volatile BufferedImage lastFrame;
    private long tickStart = System.nanoTime();
    private long lastFrameTime;

    protected Minecraft() {
        instance = this;
        gameDirectory = new File(System.getProperty("standin.gameDir", "run"));
        keyboardHandler = new KeyboardHandler(this);
        mouseHandler = new MouseHandler(this);
        gui = new Gui(this);
        gameRenderer = new GameRenderer(this);
    }

    /** The single client object, created on first use; no window is opened until run(). */
    public static synchronized Minecraft getInstance() {
        if (instance == null) new Minecraft();
        return instance;
    }

    // Game loop

    /** Opens the window and runs ticks (20/s) and frames (~30/s) until stop() or the window closes. */
    public void run() {
        running = true;
        StandInServer.get().startConsole();
        GLFWErrorCallback.createPrint(System.err).set();
        if (!glfwInit()) throw new IllegalStateException("Unable to initialise GLFW");
        glfwDefaultWindowHints();
        glfwWindowHint(GLFW_CLIENT_API, GLFW_NO_API);
        glfwWindowHint(GLFW_RESIZABLE, GLFW_TRUE);
        long handle = glfwCreateWindow(window.getScreenWidth(), window.getScreenHeight(), "Minecraft (stand-in)", MemoryUtil.NULL, MemoryUtil.NULL);
        if (handle == MemoryUtil.NULL) {
            glfwTerminate();
            throw new IllegalStateException("Unable to create the GLFW window");
        }
        window.setHandle(handle);
        int[] w = new int[1], h = new int[1];
        glfwGetWindowSize(handle, w, h);
        onResize(w[0], h[0]);

        glfwSetKeyCallback(handle, (win, key, scancode, action, mods) -> guard(() -> keyboardHandler.keyPress(win, key, scancode, action, mods)));
        glfwSetCharModsCallback(handle, (win, codepoint, mods) -> guard(() -> keyboardHandler.charTyped(win, codepoint, mods)));
        glfwSetMouseButtonCallback(handle, (win, button, action, mods) -> guard(() -> mouseHandler.onButton(win, button, action, mods)));
        glfwSetCursorPosCallback(handle, (win, x, y) -> guard(() -> mouseHandler.onMove(win, x, y)));
        glfwSetScrollCallback(handle, (win, x, y) -> guard(() -> mouseHandler.onScroll(win, x, y)));
        glfwSetWindowSizeCallback(handle, (win, width, height) -> guard(() -> onResize(width, height)));

        if (screen == null) setScreen(new TitleScreen());

        try {
            long nextTick = System.nanoTime();
            long nextFrame = nextTick;
            lastFrameTime = nextTick;
            while (running && !glfwWindowShouldClose(handle)) {
                glfwPollEvents();
                runTasks();
                long now = System.nanoTime();
                if (now - nextTick > 10 * TICK_NANOS) nextTick = now;
                while (now >= nextTick) {
                    tickStart = nextTick;
                    guard(this::tick);
                    nextTick += TICK_NANOS;
                }
                if (now >= nextFrame) {
                    guard(this::renderFrame);
                    nextFrame = now + FRAME_NANOS;
                }
                long wait = Math.min(nextTick, nextFrame) - System.nanoTime();
                if (wait > 0 && tasks.isEmpty()) glfwWaitEventsTimeout(wait / 1e9);
            }
        } finally {
            running = false;
            Callbacks.glfwFreeCallbacks(handle);
            glfwDestroyWindow(handle);
            window.setHandle(0);
            glfwTerminate();
            GLFWErrorCallback previous = glfwSetErrorCallback(null);
            if (previous != null) previous.free();
        }
    }

    private void guard(Runnable action) {
        try {
            action.run();
        } catch (RuntimeException | LinkageError e) {
            LOGGER.error("Error in the client loop", e);
        }
    }

    /** Ends the game loop. */
    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    /** Queues a task to run on the client thread at the next loop pass. */
    public void execute(Runnable task) {
        tasks.add(task);
        if (running && window.handle() != 0) glfwPostEmptyEvent();
    }

    /** Runs the queued tasks (the loop calls this each pass). */
    public void runTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            try {
                task.run();
            } catch (RuntimeException e) {
                LOGGER.error("Error running a queued task", e);
            }
        }
    }

    /** One client tick. */
    public void tick() {
        if (missTime > 0) missTime--;
        handleKeybinds();
        if (screen != null) screen.tick();
        if (level != null) StandInServer.get().tick();
    }

    private void handleKeybinds() {
        if (screen != null || level == null || player == null) return;
        if (options.keyChat.consumeClick()) {
            setScreen(new ChatScreen(""));
            return;
        }
        if (options.keyCommand.consumeClick()) {
            setScreen(new ChatScreen("/"));
            return;
        }
        while (options.keyAttack.consumeClick()) startAttack();
    }

    private void startAttack() {
        if (missTime > 0 || gameMode == null) return;
        Entity target = pickEntity();
        if (target != null) gameMode.attack(player, target);
        else missTime = 10;
    }

    /** The nearest entity within reach whose box the view ray crosses, or null. */
    private Entity pickEntity() {
        Vec3 eye = player.getEyePosition();
        Vec3 dir = player.getViewVector(1.0f);
        Entity best = null;
        double bestT = ATTACK_REACH;
        for (Entity entity : level.entitiesForRendering()) {
            if (entity == player) continue;
            AABB box = entity.getBoundingBox().inflate(0.1);
            double t = rayBox(eye, dir, box);
            if (t >= 0 && t <= bestT) {
                bestT = t;
                best = entity;
            }
        }
        return best;
    }

    private static double rayBox(Vec3 from, Vec3 dir, AABB box) {
        double tMin = 0, tMax = Double.MAX_VALUE;
        double[] o = {from.x, from.y, from.z}, d = {dir.x, dir.y, dir.z};
        double[] lo = {box.minX, box.minY, box.minZ}, hi = {box.maxX, box.maxY, box.maxZ};
        for (int i = 0; i < 3; i++) {
            if (Math.abs(d[i]) < 1e-9) {
                if (o[i] < lo[i] || o[i] > hi[i]) return -1;
            } else {
                double t1 = (lo[i] - o[i]) / d[i], t2 = (hi[i] - o[i]) / d[i];
                tMin = Math.max(tMin, Math.min(t1, t2));
                tMax = Math.min(tMax, Math.max(t1, t2));
                if (tMin > tMax) return -1;
            }
        }
        return tMin;
    }

    // Screens and worlds

    /** Shows a screen: removed() on the old one, then sets up and init()s the new one. Null closes it (the title screen outside a world). */
    public void setScreen(Screen screen) {
        if (screen == null && level == null) screen = new TitleScreen();
        Screen old = this.screen;
        if (old != null && old != screen) old.removed();
        this.screen = screen;
        if (screen != null) {
            mouseHandler.releaseMouse();
            KeyMapping.releaseAll();
            screen.added();
            screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        } else {
            mouseHandler.grabMouse();
        }
    }

    /** Opens the pause menu when in a world with no screen. */
    public void pauseGame() {
        if (screen == null && level != null) setScreen(new PauseScreen(true));
    }

    /** Leaves the world and shows the title screen. */
    public void disconnect() {
        if (level != null || player != null) StandInServer.get().leave();
        level = null;
        player = null;
        gameMode = null;
        setScreen(new TitleScreen());
    }

    private void onResize(int width, int height) {
        if (width == window.getScreenWidth() && height == window.getScreenHeight()) return;
        window.setSize(width, height);
        mainRenderTarget.width = window.getScreenWidth();
        mainRenderTarget.height = window.getScreenHeight();
        if (screen != null) screen.resize(window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    // Frames

    /** Draws one frame into a new image (world, overlay, screen) and keeps it as the last frame. Works without a window. */
    public BufferedImage renderFrame() {
        BufferedImage image = new BufferedImage(window.getScreenWidth(), window.getScreenHeight(), BufferedImage.TYPE_INT_RGB);
        GuiGraphicsExtractor g = new GuiGraphicsExtractor(image, window.getGuiScale());
        g.clear(0x000000);
        long now = System.nanoTime();
        float frameSeconds = lastFrameTime == 0 ? 0 : (now - lastFrameTime) / 1e9f;
        lastFrameTime = now;
        float partialTick = Math.min(1f, Math.max(0f, (now - tickStart) / (float) TICK_NANOS));
        if (level != null && player != null) {
            gameRenderer.renderLevel(g, partialTick);
            if (!options.hideGui) gui.render(g, frameSeconds);
        }
        if (screen != null) screen.extractRenderState(g, (int) mouseHandler.guiX(), (int) mouseHandler.guiY(), partialTick);
        lastFrame = image;
        return image;
    }

    public BufferedImage getLastFrame() {
        return lastFrame;
    }

    /** F2: writes the last frame as PNG under gameDirectory/screenshots and prints the path. */
    public File saveScreenshot() {
        BufferedImage image = lastFrame != null ? lastFrame : renderFrame();
        File dir = new File(gameDirectory, "screenshots");
        dir.mkdirs();
        String base = new SimpleDateFormat("yyyy-MM-dd_HH.mm.ss").format(new Date());
        File file = new File(dir, base + ".png");
        for (int i = 1; file.exists(); i++) file = new File(dir, base + "_" + i + ".png");
        try {
            ImageIO.write(image, "png", file);
        } catch (IOException e) {
            LOGGER.error("Couldn't save screenshot", e);
            gui.getChat().addMessage(Component.literal("Couldn't save screenshot: " + e.getMessage()));
            return null;
        }
        System.out.println("[SCREENSHOT] " + file.getAbsolutePath());
        gui.getChat().addMessage(Component.literal("Saved screenshot as " + file.getName()));
        return file;
    }

    // Accessors

    public Window getWindow() {
        return window;
    }

    public RenderTarget getMainRenderTarget() {
        return mainRenderTarget;
    }

    public ClientPacketListener getConnection() {
        return player == null ? null : player.connection;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public ResourceLoadStateTracker getResourceLoadStateTracker() {
        return reloadStateTracker;
    }
}
