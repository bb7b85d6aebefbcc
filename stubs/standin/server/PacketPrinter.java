// Stand-in host part (not Minecraft): formats a packet as "<SimpleClass> {field=value, ...}" for the [C->S] log.
package standin.server;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.RecordComponent;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

final class PacketPrinter {
    private PacketPrinter() {
    }

    static String name(Object packet) {
        Class<?> c = packet.getClass();
        return c.getEnclosingClass() != null ? c.getEnclosingClass().getSimpleName() + "." + c.getSimpleName() : c.getSimpleName();
    }

    static String format(Object packet) {
        List<String> parts = new ArrayList<>();
        try {
            if (packet.getClass().isRecord()) {
                for (RecordComponent rc : packet.getClass().getRecordComponents()) {
                    rc.getAccessor().setAccessible(true);
                    parts.add(rc.getName() + "=" + value(rc.getAccessor().invoke(packet)));
                }
            } else {
                Set<String> skip = skipped(packet);
                List<Class<?>> chain = new ArrayList<>();
                for (Class<?> c = packet.getClass(); c != null && c != Object.class; c = c.getSuperclass()) chain.add(0, c);
                for (Class<?> c : chain) {
                    for (Field f : c.getDeclaredFields()) {
                        if (Modifier.isStatic(f.getModifiers()) || skip.contains(f.getName())) continue;
                        f.setAccessible(true);
                        parts.add(f.getName() + "=" + value(f.get(packet)));
                    }
                }
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            return name(packet) + " {?}";
        }
        return name(packet) + " {" + String.join(", ", parts) + "}";
    }

    private static Set<String> skipped(Object p) {
        if (p instanceof ServerboundMovePlayerPacket m) {
            if (m.hasPosition() && m.hasRotation()) return Set.of("hasPos", "hasRot");
            if (m.hasPosition()) return Set.of("hasPos", "hasRot", "yRot", "xRot");
            if (m.hasRotation()) return Set.of("hasPos", "hasRot", "x", "y", "z");
            return Set.of("hasPos", "hasRot", "x", "y", "z", "yRot", "xRot");
        }
        return Set.of();
    }

    static String value(Object v) {
        if (v instanceof Double d) return num(d);
        if (v instanceof Float f) return num(f);
        if (v instanceof Entity e) return "entity#" + e.getId();
        if (v instanceof ItemStack s) return s.isEmpty() ? "empty" : s.toString();
        if (v instanceof net.minecraft.network.chat.Component c) return "\"" + c.getString() + "\"";
        return String.valueOf(v);
    }

    static String num(double d) {
        String s = String.format(Locale.ROOT, "%.4f", d);
        s = s.contains(".") ? s.replaceAll("0+$", "").replaceAll("\\.$", "") : s;
        return s.equals("-0") ? "0" : s;
    }
}
