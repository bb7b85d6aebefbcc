package meteordevelopment.meteorclient.systems;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.utils.misc.ISerializable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;

/**
 * A part of the client's state kept in one NBT file, {@code <FOLDER>/<name>.nbt} by default.
 * {@link Systems} creates, loads, inits and saves the registered systems.
 */
public abstract class System<T> implements ISerializable<T> {
    private final String name;

    public System(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Called once after every system is registered and loaded. */
    public void init() {
    }

    public File getFile() {
        return name == null ? null : new File(HuntressClient.FOLDER, name + ".nbt");
    }

    /** Writes {@link #toTag()} to {@link #getFile()}; a failed write keeps the previous file. */
    public void save() {
        File file = getFile();
        if (file == null) return;
        CompoundTag tag = toTag();
        if (tag == null) return;
        try {
            Path target = file.toPath();
            Files.createDirectories(target.toAbsolutePath().getParent());
            Path temp = target.resolveSibling(file.getName() + ".tmp");
            NbtIo.writeCompressed(tag, temp);
            Files.move(temp, target, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            HuntressClient.LOG.error("Failed to save system '{}' to {}", name, file, e);
        }
    }

    /** Reads {@link #getFile()} into {@link #fromTag}; a missing file keeps the defaults, an unreadable one is set aside. */
    public void load() {
        File file = getFile();
        if (file == null || !file.isFile()) return;
        try {
            fromTag(NbtIo.readCompressed(file.toPath(), NbtAccounter.unlimitedHeap()));
        } catch (IOException | RuntimeException e) {
            HuntressClient.LOG.error("Failed to load system '{}' from {}; keeping defaults", name, file, e);
            File backup = new File(file.getParentFile(), file.getName() + ".broken");
            if (!file.renameTo(backup)) HuntressClient.LOG.warn("Could not move {} aside", file);
        }
    }

    @Override
    public CompoundTag toTag() {
        return null;
    }

    @Override
    public T fromTag(CompoundTag tag) {
        return null;
    }
}
