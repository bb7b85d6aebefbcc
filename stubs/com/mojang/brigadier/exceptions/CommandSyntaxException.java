// Stand-in for Brigadier's CommandSyntaxException (not the real library): a checked exception with a message.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
