/*
 * Sends the words after "say", joined with single spaces, as one chat message to the server. So
 * "say a   b" sends "a b". It fails with a CommandSyntaxException when no words are given or there
 * is no connection.
 */
package meteordevelopment.meteorclient.commands.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import meteordevelopment.meteorclient.commands.Command;
import net.minecraft.network.protocol.game.ServerboundChatPacket;

public class SayCommand extends Command {
    public SayCommand() {
        super("say", "Sends a chat message as typed, even one starting with the command prefix.");
    }

    @Override
    public void run(String[] args) throws CommandSyntaxException {
        if (args.length == 0) throw usage();
        // Checks both the client and its connection, since either can be absent, for example on
        // the title screen.
        if (mc == null || mc.getConnection() == null) throw new CommandSyntaxException("Not connected");
        // Sent as a packet directly: sendChat would run a prefixed message as a command again.
        mc.getConnection().send(new ServerboundChatPacket(String.join(" ", args)));
    }

    @Override
    public String getUsage() {
        return "say <message>";
    }
}
