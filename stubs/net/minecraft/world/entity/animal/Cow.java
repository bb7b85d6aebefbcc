// Stand-in for Minecraft's Cow (not the real game): an entity kind the mod tells apart with instanceof.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Cow extends Animal {
    public Cow(EntityType<? extends Cow> type, Level level) {
        super(type, level);
        setMaxHealth(10);
        setHealth(10);
    }
}
