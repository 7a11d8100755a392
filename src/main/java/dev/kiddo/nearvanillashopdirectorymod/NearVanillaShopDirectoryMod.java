/*
 * Sets up the mod when Fabric starts the client, running five steps in a fixed order inside one
 * try block: configuration, the config directory, shop data, chat commands, then navigation hooks.
 * If a step throws, the error is logged and the later steps are skipped, so the client keeps
 * running with the mod only partly set up. Navigation is driven by the end of each client tick and
 * by two level render events, with one renderer object serving both render callbacks.
 */
package dev.kiddo.nearvanillashopdirectorymod;

import dev.kiddo.nearvanillashopdirectorymod.commands.CommandManager;
import dev.kiddo.nearvanillashopdirectorymod.config.ConfigurationManager;
import dev.kiddo.nearvanillashopdirectorymod.libs.FileHandler;
import dev.kiddo.nearvanillashopdirectorymod.navigation.Navigation;
import dev.kiddo.nearvanillashopdirectorymod.navigation.NavigationRenderer;
import dev.kiddo.nearvanillashopdirectorymod.shop.ShopManager;

import java.nio.file.Path;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Entrypoint for the In Game Shop Dir client mod.
 */
public class NearVanillaShopDirectoryMod implements ClientModInitializer {
    public static final String MOD_ID = "nearvanillashopdirectorymod";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    /**
     * Resolved once, when the class loads, as a subfolder of Fabric's config directory;
     * getConfigDir hands this same path to other classes.
     */
    private static final Path CONFIG_DIR = FabricLoader.getInstance().getConfigDir().resolve("InGameShopDir");

    public static Path getConfigDir() {
        return CONFIG_DIR;
    }

    @Override
    public void onInitializeClient() {
        LOGGER.info("Initializing InGameShopDir client");

        // The order matters because each later step depends on the earlier ones, for example
        // commands query shops that initializeShops has already loaded. Catching Exception here
        // keeps a failed step from aborting client startup.
        try {
            initializeConfiguration();
            initializeFileSystem();
            initializeShops();
            initializeCommands();
            initializeNavigation();

            LOGGER.info("InGameShopDir initialized successfully");
        } catch (Exception e) {
            LOGGER.error("Failed to initialize InGameShopDir", e);
        }
    }

    private void initializeConfiguration() throws Exception {
        LOGGER.debug("Initializing configuration...");
        ConfigurationManager.init(CONFIG_DIR);
    }

    private void initializeFileSystem() throws Exception {
        LOGGER.debug("Setting up file system...");
        FileHandler.ensureDirectoryExists(CONFIG_DIR);
    }

    private void initializeShops() throws Exception {
        LOGGER.debug("Loading shops...");
        ShopManager.updateAndLoadShops();
    }

    private void initializeCommands() throws Exception {
        LOGGER.debug("Registering commands...");
        CommandManager.registerCommands();
    }

    private void initializeNavigation() {
        // Register client tick for navigation updates
        ClientTickEvents.END_CLIENT_TICK.register(Navigation.INSTANCE::tick);

        // Both render callbacks are bound to this single NavigationRenderer, so extraction and
        // drawing act on the same object on every frame.
        NavigationRenderer navigationRenderer = new NavigationRenderer();
        LevelRenderEvents.END_EXTRACTION.register(navigationRenderer::extractNavigation);
        LevelRenderEvents.AFTER_TRANSLUCENT_TERRAIN.register(navigationRenderer::renderAndDrawNavigation);
    }
}
