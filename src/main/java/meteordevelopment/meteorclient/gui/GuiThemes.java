package meteordevelopment.meteorclient.gui;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.gui.themes.huntress.HuntressGuiTheme;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;

/**
 * The registered GUI themes and the one in use. The built-in Huntress theme is registered and
 * selected on first use; the selection and every theme's settings are kept in
 * {@code <FOLDER>/gui-themes.nbt}, loaded on first use and saved by {@link #save()}.
 */
public final class GuiThemes {
    private static final List<GuiTheme> themes = new ArrayList<>();
    private static GuiTheme theme;

    private GuiThemes() {
    }

    public static void init() {
        if (!themes.isEmpty()) return;
        add(new HuntressGuiTheme());
        theme = themes.getFirst();
        load();
    }

    private static File file() {
        return new File(HuntressClient.FOLDER, "gui-themes.nbt");
    }

    private static void load() {
        File file = file();
        if (!file.isFile()) return;
        try {
            CompoundTag tag = NbtIo.read(file.toPath());
            for (GuiTheme t : themes) {
                if (tag.contains(t.name)) t.fromTag(tag.getCompoundOrEmpty(t.name));
            }
            select(tag.getStringOr("selected", HuntressGuiTheme.NAME));
        } catch (IOException | RuntimeException e) {
            HuntressClient.LOG.warn("Failed to load GUI themes: {}", e.toString());
        }
    }

    public static void save() {
        if (themes.isEmpty()) return;
        CompoundTag tag = new CompoundTag();
        tag.putString("selected", theme.name);
        for (GuiTheme t : themes) tag.put(t.name, t.toTag());
        try {
            File file = file();
            file.getParentFile().mkdirs();
            NbtIo.write(tag, file.toPath());
        } catch (IOException | RuntimeException e) {
            HuntressClient.LOG.warn("Failed to save GUI themes: {}", e.toString());
        }
    }

    public static void add(GuiTheme theme) {
        themes.removeIf(t -> t.name.equals(theme.name));
        themes.add(theme);
    }

    /**
     * Makes the theme with this name current; an unknown name leaves the current theme.
     */
    public static void select(String name) {
        init();
        for (GuiTheme t : themes) {
            if (t.name.equals(name)) {
                if (theme != t) {
                    theme = t;
                    save();
                }
                return;
            }
        }
    }

    public static GuiTheme get() {
        init();
        return theme;
    }

    public static String[] getNames() {
        init();
        String[] names = new String[themes.size()];
        for (int i = 0; i < themes.size(); i++) names[i] = themes.get(i).name;
        return names;
    }
}
