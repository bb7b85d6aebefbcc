// Stand-in for Minecraft's Pig (not the real game): an entity kind the mod tells apart with instanceof.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Pig extends Animal {
    public Pig(EntityType<? extends Pig> type, Level level) {
        super(type, level);
        setMaxHealth(10);
        setHealth(10);
    }
}
