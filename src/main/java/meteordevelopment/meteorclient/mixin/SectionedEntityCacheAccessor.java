/*
 * Opens two private fields of EntitySectionStorage: the sorted set of long section keys and the
 * map from those keys to entity sections. Together they let callers walk the stored sections in
 * key order. The generic method lets each caller choose the entity type T.
 */
package meteordevelopment.meteorclient.mixin;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.LongSortedSet;

import net.minecraft.world.level.entity.EntityAccess;
import net.minecraft.world.level.entity.EntitySection;
import net.minecraft.world.level.entity.EntitySectionStorage;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(EntitySectionStorage.class)
public interface SectionedEntityCacheAccessor {
    @Accessor("sectionIds")
    LongSortedSet meteor$getTrackedPositions();

    @Accessor("sections")
    <T extends EntityAccess> Long2ObjectMap<EntitySection<T>> meteor$getTrackingSections();
}
