// Stand-in for Brigadier (not served here): a small working replacement, called members only.
package com.mojang.brigadier.exceptions;

/** Input that the command tree cannot read. */
public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
