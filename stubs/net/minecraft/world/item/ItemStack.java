// Stand-in for the Minecraft client (the game is not rebuilt here): called members only.
package net.minecraft.world.item;

import java.util.Arrays;
import java.util.stream.Collectors;

import net.minecraft.network.chat.Component;

public record ItemStack(Item item, int count) {

    public Item getItem() {
        return item;
    }

    /** The id's path in title case: diamond_sword gives Diamond Sword. */
    public Component getHoverName() {
        return Component.literal(Arrays.stream(item.id().getPath().split("_"))
                .filter(word -> !word.isEmpty())
                .map(word -> Character.toUpperCase(word.charAt(0)) + word.substring(1))
                .collect(Collectors.joining(" ")));
    }
}
