/*
 * Registers the client-side commands: the item search tree built by Shop, plus a "shop navigate"
 * branch that parses a shop name and coordinates into a target for Navigation, or clears that
 * target. Both trees use the root literal "shop", and Brigadier merges registrations that share a
 * literal into one command. The two public handlers search or reload ShopManager data and report
 * only to the log, not to chat.
 */
package dev.kiddo.nearvanillashopdirectorymod.commands;

import com.mojang.brigadier.arguments.StringArgumentType;

import dev.kiddo.nearvanillashopdirectorymod.NearVanillaShopDirectoryMod;
import dev.kiddo.nearvanillashopdirectorymod.navigation.Navigation;
import dev.kiddo.nearvanillashopdirectorymod.shop.ShopItem;
import dev.kiddo.nearvanillashopdirectorymod.shop.ShopManager;

import java.util.List;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

/**
 * Manages the mod's client commands:
 * - /shop &lt;item&gt; and /shop art (registered via {@link Shop})
 * - /shop navigate to &lt;shopName&gt; &lt;coords&gt; - starts navigation to a shop
 * - /shop navigate stop - stops navigation
 */
public class CommandManager {

    /**
     * Registers all mod commands with the Fabric client command system.
     */
    public static void registerCommands() {
        NearVanillaShopDirectoryMod.LOGGER.info("Registering commands...");

        // The callback runs when the client's command dispatcher is built, so nothing is
        // registered until then. Shop's tree is added first and this navigate branch is merged
        // into the same "shop" node.
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
        Shop.register(dispatcher, registryAccess);
            dispatcher.register(ClientCommands.literal("shop")
                .then(ClientCommands.literal("navigate")
                    .then(ClientCommands.literal("to")
                        .then(ClientCommands.argument("shopName", StringArgumentType.string())
                            .then(ClientCommands.argument("coords", StringArgumentType.greedyString())
                                .executes(ctx -> {
                                    // shopName is a Brigadier string argument, so a quoted name
                                    // with spaces arrives as one value. coords is greedy and takes
                                    // the rest of the line.
                                    String name = StringArgumentType.getString(ctx, "shopName");
                                    String coords = StringArgumentType.getString(ctx, "coords");
                                    // A null result means the text could not be read as a
                                    // position. The player is told so and the command returns 0
                                    // without changing any navigation target.
                                    BlockPos target = parseCoords(coords);
                                    
                                    if (target == null) {
                                        ctx.getSource().sendFeedback(Component.literal("§cInvalid coordinates: " + coords));
                                        return 0;
                                    }
                                    Navigation.INSTANCE.setTarget(target, name);
                                    return 1;
                                })
                            )
                        )
                    )
                .then(ClientCommands.literal("stop")
                    .executes(ctx -> {
                        // Navigation is cleared before the feedback is sent, so the message always
                        // matches the new state.
                        Navigation.INSTANCE.clear();
                        ctx.getSource().sendFeedback(Component.literal("§cNavigation stopped."));
                        return 1;
                    })
                )
                )
            );
        });
    }

    /**
     * Commas become spaces and the text is split on runs of whitespace. Two numbers are read as X
     * and Z with Y fixed at 64, so "100,-200" gives (100, 64, -200). With three or more numbers
     * only the first three are used, so "1 2 3 4" gives (1, 2, 3). Empty text splits to one empty
     * part and returns null. A non-integer part throws NumberFormatException, which is caught and
     * also returns null.
     */
    private static BlockPos parseCoords(String coords) {
        try {
            String[] parts = coords.replace(",", " ").trim().split("\\s+");
            if (parts.length == 2) return new BlockPos(Integer.parseInt(parts[0]), 64, Integer.parseInt(parts[1]));
            if (parts.length < 3) return null;
            return new BlockPos(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Handles a shop search for an item.
     * Logs the shops found for the requested item.
     * 
     * @param itemName The name of the item to search for.
     */
    public static void handleShopSearch(String itemName) {
        try {
            List<ShopItem> shops = ShopManager.findShopsWithItem(itemName);

            if (shops.isEmpty()) {
                NearVanillaShopDirectoryMod.LOGGER.info("No shops found selling: {}", itemName);
            } else {
                NearVanillaShopDirectoryMod.LOGGER.info("Found {} shops selling {}", shops.size(), itemName);
                for (ShopItem shop : shops) {
                    NearVanillaShopDirectoryMod.LOGGER.info("Shop: {} | Owner: {} | Coords: {} | Spawn: {}",
                            shop.getShopName(), shop.getOwnerIGN(), shop.getCoords(), shop.getSpawn());
                }
            }
        } catch (Exception e) {
            NearVanillaShopDirectoryMod.LOGGER.error("Error searching for shops with item: {}", itemName, e);
        }
    }

    /**
     * Handles a shop reload by updating and loading shops.
     */
    public static void handleShopReload() {
        // Repeats the same load step that runs at startup. A failure is logged rather than thrown,
        // so the caller cannot tell that it failed.
        try {
            ShopManager.updateAndLoadShops();
            NearVanillaShopDirectoryMod.LOGGER.info("Shop data reloaded successfully");
        } catch (Exception e) {
            NearVanillaShopDirectoryMod.LOGGER.error("Failed to reload shop data", e);
        }
    }
}
