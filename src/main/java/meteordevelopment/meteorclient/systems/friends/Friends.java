/*
 * Keeps a list of player names, compared ignoring case, that other code queries through isFriend
 * and shouldAttack. add trims the name and rejects null, blank names and any name equal, ignoring
 * case, to one already in the list. add and remove call save after each change, so the list is
 * written out right away. fromTag replaces the list with the non-blank string entries of the saved
 * friends list and drops tags of any other type.
 */
package meteordevelopment.meteorclient.systems.friends;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import meteordevelopment.meteorclient.systems.System;
import meteordevelopment.meteorclient.systems.Systems;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.player.Player;

/**
 * Players, by name (case-insensitive), that combat modules leave alone.
 */
public class Friends extends System<Friends> implements Iterable<String> {
    private final List<String> names = new ArrayList<>();

    public Friends() {
        super("friends");
    }

    public static Friends get() {
        return Systems.get(Friends.class);
    }

    public boolean add(String name) {
        if (name == null || name.isBlank() || isFriend(name)) return false;
        names.add(name.trim());
        save();
        return true;
    }

    public boolean remove(String name) {
        // Removes every entry that matches ignoring case; save runs only when something was
        // removed.
        boolean removed = names.removeIf(n -> n.equalsIgnoreCase(name));
        if (removed) save();
        return removed;
    }

    public boolean isFriend(String name) {
        for (String n : names) {
            if (n.equalsIgnoreCase(name)) return true;
        }
        return false;
    }

    public boolean isFriend(Player player) {
        // Matches on the game profile name, and a null player is never a friend.
        return player != null && isFriend(player.getGameProfile().name());
    }

    /** False for friends (and for no player). */
    public boolean shouldAttack(Player player) {
        return player != null && !isFriend(player);
    }

    public int count() {
        return names.size();
    }

    @Override
    public Iterator<String> iterator() {
        return names.iterator();
    }

    @Override
    public CompoundTag toTag() {
        CompoundTag tag = new CompoundTag();
        ListTag list = new ListTag();
        for (String name : names) list.add(StringTag.valueOf(name));
        tag.put("friends", list);
        return tag;
    }

    @Override
    public Friends fromTag(CompoundTag tag) {
        names.clear();
        for (Tag t : tag.getListOrEmpty("friends")) t.asString().filter(s -> !s.isBlank()).ifPresent(names::add);
        return this;
    }
}
