/*
 * Contract for a pathing backend: status, stop, pause and resume control, goal commands (to a
 * position, along a heading, to blocks to mine, after entities matching a filter) and access to
 * its stored settings.
 */
package meteordevelopment.meteorclient.pathing;

import java.util.function.Predicate;

import meteordevelopment.meteorclient.settings.Settings;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;

/**
 * A path-finding backend the GUI drives.
 */
public interface IPathManager {
    boolean isPathing();

    void stop();

    void pause();

    void resume();

    void moveTo(BlockPos pos);

    void moveTo(BlockPos pos, boolean ignoreY);

    void moveInDirection(float yaw);

    void mine(Block... blocks);

    void follow(Predicate<Entity> filter);

    ISettings getSettings();

    /**
     * get exposes the settings for editing; save writes them out.
     */
    interface ISettings {
        Settings get();

        void save();
    }
}
