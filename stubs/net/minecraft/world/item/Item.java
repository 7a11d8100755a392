// Stand-in for the Minecraft client (the game is not rebuilt here): called members only.
package net.minecraft.world.item;

import net.minecraft.resources.Identifier;

/** An item, known by its registry id. */
public record Item(Identifier id) {
}
