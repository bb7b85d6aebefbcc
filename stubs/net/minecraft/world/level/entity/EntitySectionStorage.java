// Stand-in for Minecraft's EntitySectionStorage (not the real game): entities bucketed by section (packed x/y/z section key).
package net.minecraft.world.level.entity;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongAVLTreeSet;
import it.unimi.dsi.fastutil.longs.LongSortedSet;
import net.minecraft.core.BlockPos;

/**
 * Makes a section on the first add and drops it when its last entity leaves; unlike the game's
 * sections, these carry no visibility status.
 */
public class EntitySectionStorage<T extends EntityAccess> {
    private final Long2ObjectMap<EntitySection<T>> sections = new Long2ObjectOpenHashMap<>();
    private final LongSortedSet sectionIds = new LongAVLTreeSet();

    public static long sectionKey(BlockPos pos) {
        long x = pos.getX() >> 4, y = pos.getY() >> 4, z = pos.getZ() >> 4;
        return (x & 0x3FFFFFL) << 42 | (y & 0xFFFFFL) | (z & 0x3FFFFFL) << 20;
    }

    public EntitySection<T> getOrCreateSection(long key) {
        EntitySection<T> s = sections.get(key);
        if (s == null) {
            s = new EntitySection<>();
            sections.put(key, s);
            sectionIds.add(key);
        }
        return s;
    }

    public void add(T entity, long key) {
        getOrCreateSection(key).add(entity);
    }

    public void remove(T entity, long key) {
        EntitySection<T> s = sections.get(key);
        if (s != null && s.remove(entity) && s.isEmpty()) {
            sections.remove(key);
            sectionIds.remove(key);
        }
    }

    public int count() {
        return sections.size();
    }
}
