// Stand-in for the Minecraft client (the game is not rebuilt here): called members only.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = Item::id;
}
