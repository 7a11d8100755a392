// Stand-in for Brigadier (not served here): a small working replacement, called members only.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;

/** A node of the command tree: its name, its children and what it runs. */
public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final String name;
    private final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    private Command<S> command;

    protected ArgumentBuilder(String name) {
        this.name = name;
    }

    /** A child named like one already here is merged into it; literals are kept ahead of arguments. */
    public T then(ArgumentBuilder<S, ?> child) {
        for (ArgumentBuilder<S, ?> existing : children) {
            if (existing.name.equals(child.name) && existing.getClass() == child.getClass()) {
                if (child.command != null) {
                    existing.command = child.command;
                }
                child.children.forEach(existing::then);
                return getThis();
            }
        }
        children.add(child instanceof LiteralArgumentBuilder ? 0 : children.size(), child);
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    public String getName() {
        return name;
    }

    public List<ArgumentBuilder<S, ?>> getChildren() {
        return children;
    }

    public Command<S> getCommand() {
        return command;
    }

    /** Reads this node's part of the input: its value, or null when the part is not this node's. */
    public abstract Object parse(StringReader reader) throws CommandSyntaxException;

    protected abstract T getThis();
}
