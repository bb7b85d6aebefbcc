/*
 * Manages the Waypoints system's list. add takes a name and either three integer coordinates or,
 * without them, the player's block position, and records the current dimension when a world is
 * loaded. remove deletes by name. list prints each waypoint with its position and dimension. Wrong
 * word counts or bad numbers end in the usage message.
 */
package meteordevelopment.meteorclient.commands.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import meteordevelopment.meteorclient.commands.Command;
import meteordevelopment.meteorclient.systems.waypoints.Waypoint;
import meteordevelopment.meteorclient.systems.waypoints.Waypoints;
import net.minecraft.core.BlockPos;

public class WaypointsCommand extends Command {
    public WaypointsCommand() {
        super("waypoints", "Adds a waypoint at your position or at x y z, removes or lists waypoints.", "waypoint", "wp");
    }

    @Override
    public void run(String[] args) throws CommandSyntaxException {
        Waypoints waypoints = Waypoints.get();
        if (args.length == 0 || waypoints == null) throw usage();
        switch (args[0].toLowerCase()) {
            case "add" -> {
                // Only 2 words (name) or 5 words (name x y z) are accepted; 3 or 4 give usage.
                if (args.length != 2 && args.length != 5) throw usage();
                BlockPos pos;
                if (args.length == 5) {
                    try {
                        // Coordinates must be whole numbers: "1.5" or "~" fail to parse and give
                        // usage.
                        pos = new BlockPos(Integer.parseInt(args[2]), Integer.parseInt(args[3]), Integer.parseInt(args[4]));
                    } catch (NumberFormatException e) {
                        throw usage();
                    }
                } else {
                    // Without coordinates a player is needed, so from the menu the coordinates
                    // must be typed.
                    if (mc == null || mc.player == null) throw new CommandSyntaxException("Not in a world; give x y z");
                    pos = mc.player.blockPosition();
                }
                // With no world loaded, the dimension is stored as null.
                String dimension = mc != null && mc.level != null ? mc.level.dimension().identifier().toString() : null;
                waypoints.add(new Waypoint(args[1], pos, dimension));
                info("Added waypoint %s at %d %d %d.", args[1], pos.getX(), pos.getY(), pos.getZ());
            }
            case "remove" -> {
                if (args.length != 2) throw usage();
                Waypoint waypoint = waypoints.get(args[1]);
                // An unknown name and a remove that returns false both give the same error.
                if (waypoint == null || !waypoints.remove(waypoint)) throw new CommandSyntaxException("No waypoint named '" + args[1] + "'");
                info("Removed waypoint %s.", args[1]);
            }
            case "list" -> {
                // An empty list prints nothing at all.
                for (Waypoint w : waypoints) {
                    BlockPos pos = w.getPos();
                    info("%s: %d %d %d (%s)", w.name.get(), pos.getX(), pos.getY(), pos.getZ(), w.dimension.get());
                }
            }
            default -> throw usage();
        }
    }

    @Override
    public String getUsage() {
        return "waypoints <add|remove|list> [name] [x y z]";
    }
}
