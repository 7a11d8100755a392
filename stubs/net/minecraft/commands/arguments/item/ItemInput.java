// Stand-in for the Minecraft client (the game is not rebuilt here): called members only.
package net.minecraft.commands.arguments.item;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public record ItemInput(Item item) {

    public ItemStack createItemStack(int count) throws CommandSyntaxException {
        return new ItemStack(item, count);
    }
}
