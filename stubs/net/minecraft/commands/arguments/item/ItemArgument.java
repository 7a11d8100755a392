// Stand-in for the Minecraft client (the game is not rebuilt here): called members only.
package net.minecraft.commands.arguments.item;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

/**
 * Reads an item id, its namespace optional (minecraft by default). Any well-formed id is taken:
 * no list of items is rebuilt here.
 */
public class ItemArgument implements ArgumentType<ItemInput> {

    public static ItemArgument item(CommandBuildContext context) {
        return new ItemArgument();
    }

    public static ItemInput getItem(CommandContext<?> context, String name) {
        return context.getArgument(name, ItemInput.class);
    }

    @Override
    public ItemInput parse(StringReader reader) throws CommandSyntaxException {
        String id = reader.readUnquotedString();
        int colon = id.indexOf(':');
        String namespace = colon < 0 ? "minecraft" : id.substring(0, colon);
        String path = id.substring(colon + 1);
        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+")) {
            throw new CommandSyntaxException("Invalid item id: " + id);
        }
        return new ItemInput(new Item(Identifier.fromNamespaceAndPath(namespace, path)));
    }
}
