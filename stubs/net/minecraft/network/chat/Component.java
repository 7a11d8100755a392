// Stand-in for the Minecraft client (the game is not rebuilt here): called members only.
package net.minecraft.network.chat;

/** A chat text. */
@FunctionalInterface
public interface Component {

    static Component literal(String text) {
        return () -> text;
    }

    String getString();
}
