// Stand-in for Minecraft's NbtIo (not the real game): the binary NBT format (big-endian, modified UTF-8), plain and gzip-compressed.
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class NbtIo {
    private NbtIo() {
    }

    // ---- writing ----

    /** Type byte, empty name, payload. */
    public static void writeUnnamedTag(Tag tag, DataOutput out) throws IOException {
        out.writeByte(tag.getId());
        if (tag.getId() != Tag.TAG_END) {
            out.writeUTF("");
            tag.write(out);
        }
    }

    /**
     * Only delegates, so a string too long for modified UTF-8 makes writeUTF throw here; the
     * game's version writes a fallback string in its place instead of failing.
     */
    public static void writeUnnamedTagWithFallback(Tag tag, DataOutput out) throws IOException {
        writeUnnamedTag(tag, out);
    }

    public static void write(CompoundTag tag, DataOutput out) throws IOException {
        writeUnnamedTag(tag, out);
    }

    public static void write(CompoundTag tag, Path file) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(Files.newOutputStream(file)))) {
            write(tag, out);
        }
    }

    public static void writeCompressed(CompoundTag tag, OutputStream stream) throws IOException {
        DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(stream)));
        write(tag, out);
        out.flush();
        out.close();
    }

    public static void writeCompressed(CompoundTag tag, Path file) throws IOException {
        try (OutputStream stream = Files.newOutputStream(file)) {
            writeCompressed(tag, stream);
        }
    }

    // ---- reading ----

    public static CompoundTag read(DataInput in) throws IOException {
        return read(in, NbtAccounter.unlimitedHeap());
    }

    public static CompoundTag read(DataInput in, NbtAccounter accounter) throws IOException {
        Tag tag = readUnnamedTag(in, accounter);
        if (tag instanceof CompoundTag c) return c;
        throw new IOException("Root tag must be a named compound tag");
    }

    public static CompoundTag read(Path file) throws IOException {
        if (!Files.exists(file)) return null;
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(Files.newInputStream(file)))) {
            return read(in);
        }
    }

    public static CompoundTag readCompressed(InputStream stream, NbtAccounter accounter) throws IOException {
        DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(stream)));
        return read(in, accounter);
    }

    public static CompoundTag readCompressed(Path file, NbtAccounter accounter) throws IOException {
        try (InputStream stream = Files.newInputStream(file)) {
            return readCompressed(stream, accounter);
        }
    }

    public static Tag readUnnamedTag(DataInput in, NbtAccounter accounter) throws IOException {
        byte type = in.readByte();
        if (type == Tag.TAG_END) return EndTag.INSTANCE;
        in.readUTF();
        return readPayload(type, in, accounter);
    }

    private static Tag readPayload(byte type, DataInput in, NbtAccounter acc) throws IOException {
        switch (type) {
            case Tag.TAG_END:
                return EndTag.INSTANCE;
            case Tag.TAG_BYTE:
                // Counts payload bytes only (1 here, 4 for an int, and so on); the game also
                // counts a fixed size for each tag object, so a given quota runs out sooner there
                // than here.
                acc.accountBytes(1);
                return ByteTag.valueOf(in.readByte());
            case Tag.TAG_SHORT:
                acc.accountBytes(2);
                return ShortTag.valueOf(in.readShort());
            case Tag.TAG_INT:
                acc.accountBytes(4);
                return IntTag.valueOf(in.readInt());
            case Tag.TAG_LONG:
                acc.accountBytes(8);
                return LongTag.valueOf(in.readLong());
            case Tag.TAG_FLOAT:
                acc.accountBytes(4);
                return FloatTag.valueOf(in.readFloat());
            case Tag.TAG_DOUBLE:
                acc.accountBytes(8);
                return DoubleTag.valueOf(in.readDouble());
            case Tag.TAG_BYTE_ARRAY: {
                int n = length(in, acc, 1);
                byte[] data = new byte[n];
                in.readFully(data);
                return new ByteArrayTag(data);
            }
            case Tag.TAG_STRING: {
                String s = in.readUTF();
                acc.accountBytes(2L + s.length() * 2L);
                return StringTag.valueOf(s);
            }
            case Tag.TAG_LIST: {
                acc.pushDepth();
                byte elementType = in.readByte();
                int n = length(in, acc, 4);
                if (elementType == Tag.TAG_END && n > 0) throw new IOException("Missing type on ListTag");
                ListTag list = new ListTag();
                for (int i = 0; i < n; i++) list.add(readPayload(elementType, in, acc));
                acc.popDepth();
                return list;
            }
            case Tag.TAG_COMPOUND: {
                acc.pushDepth();
                CompoundTag compound = new CompoundTag();
                byte t;
                while ((t = in.readByte()) != Tag.TAG_END) {
                    String key = in.readUTF();
                    acc.accountBytes(2L + key.length() * 2L);
                    compound.put(key, readPayload(t, in, acc));
                }
                acc.popDepth();
                return compound;
            }
            case Tag.TAG_INT_ARRAY: {
                int n = length(in, acc, 4);
                int[] data = new int[n];
                for (int i = 0; i < n; i++) data[i] = in.readInt();
                return new IntArrayTag(data);
            }
            case Tag.TAG_LONG_ARRAY: {
                int n = length(in, acc, 8);
                long[] data = new long[n];
                for (int i = 0; i < n; i++) data[i] = in.readLong();
                return new LongArrayTag(data);
            }
            default:
                throw new IOException("Unknown NBT tag type " + type);
        }
    }

    private static int length(DataInput in, NbtAccounter acc, int elementSize) throws IOException {
        int n = in.readInt();
        if (n < 0) throw new IOException("Negative NBT array length " + n);
        acc.accountBytes(4L + (long) n * elementSize);
        return n;
    }
}
