// Stand-in for the Minecraft client (the game is not rebuilt here): called members only.
package net.minecraft.core;

import net.minecraft.resources.Identifier;

public interface Registry<T> {
    Identifier getKey(T value);
}
