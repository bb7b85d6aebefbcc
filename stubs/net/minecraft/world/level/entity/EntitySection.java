// Stand-in for Minecraft's EntitySection (not the real game): the entities of one 16x16x16 section.
package net.minecraft.world.level.entity;

import java.util.ArrayList;
import java.util.List;

public class EntitySection<T extends EntityAccess> {
    private final List<T> storage = new ArrayList<>();

    public void add(T entity) {
        storage.add(entity);
    }

    public boolean remove(T entity) {
        return storage.remove(entity);
    }

    public boolean isEmpty() {
        return storage.isEmpty();
    }

    public List<T> getEntities() {
        return storage;
    }
}
