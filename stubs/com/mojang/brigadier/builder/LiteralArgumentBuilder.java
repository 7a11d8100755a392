// Stand-in for Brigadier (not served here): a small working replacement, called members only.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.StringReader;

/** A fixed word. */
public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {

    public LiteralArgumentBuilder(String literal) {
        super(literal);
    }

    @Override
    public Object parse(StringReader reader) {
        String word = reader.readUnquotedString();
        return word.equals(getName()) ? word : null;
    }

    @Override
    protected LiteralArgumentBuilder<S> getThis() {
        return this;
    }
}
