// Stand-in for Brigadier (not served here): a small working replacement, called members only.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.Map;

/**
 * The command tree. Registering a literal whose name is already registered merges the two, and
 * executing walks the tree one space-separated part at a time.
 */
public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = new LiteralArgumentBuilder<>("");

    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    /**
     * Runs the input (without the leading slash) and returns the command's result. Input that
     * matches no node, or that ends before an executable node, throws.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S, ?> node = root;
        while (reader.canRead()) {
            if (node != root && reader.read() != ' ') {
                throw new CommandSyntaxException("Expected a space at position " + (reader.getCursor() - 1) + ": " + input);
            }
            node = next(node, reader, arguments, input);
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Incomplete command: " + input);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    /** The first child that reads the next part; literal children come first. */
    private ArgumentBuilder<S, ?> next(ArgumentBuilder<S, ?> node, StringReader reader, Map<String, Object> arguments,
                                      String input) throws CommandSyntaxException {
        int start = reader.getCursor();
        CommandSyntaxException error = new CommandSyntaxException("Unknown command at position " + start + ": " + input);
        for (ArgumentBuilder<S, ?> child : node.getChildren()) {
            try {
                Object value = child.parse(reader);
                if (value != null && (!reader.canRead() || reader.peek() == ' ')) {
                    arguments.put(child.getName(), value);
                    return child;
                }
            } catch (CommandSyntaxException e) {
                error = e;
            }
            reader.setCursor(start);
        }
        throw error;
    }
}
