/*
 * Builds the "shop <item>" and "shop art" commands. Each one looks up shops by a plain item key in
 * ShopManager and prints the results to the local player's chat as Adventure components. The
 * command first sends a count line, then one line per shop. Clicking a shop line runs the "shop
 * navigate to" command that CommandManager registers, with the name quoted and the coordinates
 * rewritten so that command's parser accepts them. All messages go to the client audience, not
 * back through the command source.
 */
package dev.kiddo.nearvanillashopdirectorymod.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.kiddo.nearvanillashopdirectorymod.shop.ShopItem;
import dev.kiddo.nearvanillashopdirectorymod.shop.ShopManager;

import java.util.List;

import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.platform.modcommon.MinecraftClientAudiences;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.event.HoverEvent;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.arguments.item.ItemArgument;
import net.minecraft.commands.arguments.item.ItemInput;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;

public class Shop {

    /**
     * Registers the shop command structure.
     * 
     * /shop <item> - Search for an item
     * /shop art - Special case for map art
     * 
     * @param dispatcher The command dispatcher
     * @param commandBuildContext The build context used for the item argument
     */
    public static void register(
            CommandDispatcher<FabricClientCommandSource> dispatcher,
            CommandBuildContext commandBuildContext) {
        dispatcher.register(
                ClientCommands.literal("shop")
                        // /shop <item> - Search for shops selling a specific item
                        .then(ClientCommands.argument("item", ItemArgument.item(commandBuildContext))
                                .executes(context -> {
                                    ItemInput itemInput = ItemArgument.getItem(context, "item");
                                    String itemStackName;
                                    String itemStackMCName;
                                    try {
                                        // Building the stack can throw CommandSyntaxException, for
                                        // example when the input carries components that cannot be
                                        // applied. In that case the command fails with 0 and shows
                                        // no message.
                                        ItemStack itemStack = itemInput.createItemStack(1);
                                        // The lookup key is the registry path without its
                                        // namespace, so minecraft:diamond_sword becomes
                                        // "diamond_sword". The hover name is the display name, and
                                        // it is used only in chat text.
                                        itemStackName = BuiltInRegistries.ITEM.getKey(itemStack.getItem()).getPath();
                                        itemStackMCName = itemStack.getHoverName().getString();
                                    } catch (CommandSyntaxException e) {
                                        return 0;
                                    }
                                    FabricClientCommandSource source = context.getSource();
                                    // The key is lowercased before the lookup, and the same key is
                                    // passed on to sendFoundMessage for the trim and sherd checks.
                                    List<ShopItem> shops = ShopManager.findShopsWithItem(itemStackName.toLowerCase());

                                    if (!shops.isEmpty()) {
                                        sendFoundMessage(source, shops.size(), itemStackMCName, itemStackName);

                                        for (ShopItem shop : shops) {
                                            sendShopInfo(source, shop);
                                        }
                                    } else {
                                        sendNotFoundMessage(source, itemStackMCName);
                                        // Returning 0 marks the command as failed to Brigadier
                                        // when nothing was found. A found result returns 1 below.
                                        return 0;
                                    }
                                    return 1;
                                })

                        )
                        // /shop art - Special case for map art items
                        .then(ClientCommands.literal("art")
                                .executes(context -> {
                                    // Map art has no single item, so this branch uses a fixed
                                    // lookup key and a fixed display name. Brigadier picks a
                                    // matching literal child over its argument sibling, so "shop
                                    // art" reaches this branch instead of being parsed as an item.
                                    String itemStackName = "map_art";
                                    List<ShopItem> shops = ShopManager.findShopsWithItem(itemStackName);
                                    FabricClientCommandSource source = context.getSource();
                                    String itemStackMCName = "Map Art";

                                    if (!shops.isEmpty()) {
                                        sendFoundMessage(source, shops.size(), itemStackMCName, itemStackName);

                                        for (ShopItem shop : shops) {
                                            sendShopInfo(source, shop);
                                        }
                                    } else {
                                        sendNotFoundMessage(source, itemStackMCName);
                                        return 0;
                                    }
                                    return 1;
                                }))
        );
    }

    private static void sendNotFoundMessage(FabricClientCommandSource source, String itemStackMCName) {
        Component message = Component.text("Couldn't find any shops selling ", NamedTextColor.GOLD)
                .append(Component.text(itemStackMCName, NamedTextColor.YELLOW));
        // The message goes to the local client audience from Adventure's mod platform, so the
        // source parameter does not affect who receives it.
        Audience client = MinecraftClientAudiences.of().audience();
        client.sendMessage(message);
    }

    private static void sendFoundMessage(FabricClientCommandSource source, int shops, String itemStackMCName, String itemStackName) {
        // A count of 1 takes the singular word and any other count takes the plural. The word is
        // reused in the trim and sherd notes.
        String shopWord = shops == 1 ? "shop" : "shops";
        Component foundMsg = Component.text("Found ", NamedTextColor.GOLD)
                .append(Component.text(Integer.toString(shops) + " ", NamedTextColor.YELLOW))
                .append(Component.text(shopWord, NamedTextColor.GOLD))
                .append(Component.text(" selling ", NamedTextColor.GOLD))
                .append(Component.text(itemStackMCName, NamedTextColor.YELLOW));
        // Each check that matches appends its own bold red note. The notes warn that the lookup
        // matches a whole category rather than the exact trim or sherd asked for.
        if (ShopItem.isArmorTrim(itemStackName)) {
            foundMsg = foundMsg.append(Component.text(
                            "\nNote: The " + shopWord + " may not sell this exact trim.", NamedTextColor.RED)
                    .decorate(TextDecoration.BOLD));
        }
        if (ShopItem.isPotterySherd(itemStackName)) {
            foundMsg = foundMsg.append(Component.text(
                            "\nNote: The " + shopWord + " may not sell this exact sherd.", NamedTextColor.RED)
                    .decorate(TextDecoration.BOLD));
        }
        Audience client = MinecraftClientAudiences.of().audience();
        client.sendMessage(foundMsg);
    }

    /**
     * Displays a shop item in the chat with hover text and a clickable
     * navigation command.
     * This includes the shop name and coordinates for easy navigation.
     * 
     * @param source The command source.
     * @param shop   The {@link ShopItem} to display.
     */
    private static void sendShopInfo(FabricClientCommandSource source, ShopItem shop) {
        // Owners are stored as one comma-separated string. Each owner is trimmed and placed on its
        // own hover line, so "a, b" shows as " - a" and " - b".
        String[] owners = shop.getOwnerIGN().split(",");
        Component hover = Component.text("Owners:\n", NamedTextColor.GOLD);
        for (String owner : owners) {
            hover = hover.append(Component.text(" - " + owner.trim() + "\n", NamedTextColor.YELLOW));
        }
        hover = hover.append(Component.text("\n[Click to Navigate]", NamedTextColor.GREEN, TextDecoration.BOLD));

        // Each comma and the spaces around it become one space, so "100, 64, -200" and
        // "100,64,-200" become "100 64 -200", the space-separated form the navigate command parses.
        String rawCoords = shop.getCoords().replaceAll("\\s*,\\s*", " ");
        String[] parts = rawCoords.split("\\s+");
        // With any other number of parts, the normalized text is passed through unchanged, and the
        // navigate parser decides whether it is valid.
        String cmdCoords = rawCoords;
        // Two parts means only X and Z were given. Y is filled in from the player's current
        // height, cut down to an int, so a player at y 70.9 with "100, -200" gets "100 70 -200".
        // Because the click always supplies a Y, the navigate parser's fixed Y of 64 only applies
        // to commands typed by hand.
        if (parts.length == 2) {
            cmdCoords = parts[0] + " " + (int) source.getPosition().y + " " + parts[1];
        }
        // Quoting keeps names with spaces as one string argument, and inner backslashes and quotes
        // are escaped: My "Big" Shop becomes "My \"Big\" Shop".
        String safeName = "\"" + shop.getShopName().replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
        String cmd = "/shop navigate to " + safeName + " " + cmdCoords;
        // Only the shop name carries the hover and click events. The coordinates are appended in
        // their stored form, not the normalized command form.
        Component message = Component.text(shop.getShopName(), NamedTextColor.AQUA)
                .hoverEvent(HoverEvent.showText(hover))
                .clickEvent(ClickEvent.runCommand(cmd))
                .append(Component.text(", ", NamedTextColor.WHITE))
                .append(Component.text(shop.getCoords(), NamedTextColor.BLUE));
        Audience client = MinecraftClientAudiences.of().audience();
        client.sendMessage(message);
    }
}
