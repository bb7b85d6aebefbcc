// Stand-in for Minecraft's EntityAccess (not the real game): what entity storage needs from an entity.
package net.minecraft.world.level.entity;

import java.util.UUID;
import net.minecraft.core.BlockPos;

public interface EntityAccess {
    int getId();

    UUID getUUID();

    BlockPos blockPosition();
}
