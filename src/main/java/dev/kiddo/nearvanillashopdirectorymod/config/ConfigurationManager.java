/*
 * Loads settings once from a properties file in a given directory and hands them out through a
 * static accessor. init must run first: it fixes the file path, then loadConfiguration reads that
 * file if present, or falls back to the built-in defaults and writes them out when no file exists
 * yet. The path and the loaded Config are static, so every caller shares one instance.
 */
package dev.kiddo.nearvanillashopdirectorymod.config;

import dev.kiddo.nearvanillashopdirectorymod.NearVanillaShopDirectoryMod;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Properties;

public class ConfigurationManager {
    /**
     * Fallback values, also written key by key as the initial file; Map.of has no fixed iteration
     * order, so key order in the written file may vary.
     */
    private static final Map<String, String> DEFAULT_CONFIG = Map.of(
            "config_directory", "InGameShopDir",
            "shops_url", "https://shops.example/files/shops.csv",
            "version_url", "https://shops.example/files/shops_version.txt"
    );

    /**
     * Stays null until init runs, which is what makes getConfig throw before then.
     */
    private static Config config;
    private static Path configPath;

    /**
     * Must be called before getConfig; calling it again rereads the file and replaces the shared
     * Config.
     */
    public static void init(Path configDir) throws IOException {
        configPath = configDir.resolve("config.properties");
        config = loadConfiguration();
    }

    public static Config getConfig() {
        if (config == null) {
            throw new IllegalStateException("Configuration not initialized");
        }
        return config;
    }

    private static Config loadConfiguration() throws IOException {
        if (Files.exists(configPath)) {
            try {
                config = Config.fromProperties(configPath);
                NearVanillaShopDirectoryMod.LOGGER.info("Loaded configuration from file");
                return config;
            } catch (IOException e) {
                // A file that exists but fails to load is left untouched, because the save below
                // only runs when no file is present.
                NearVanillaShopDirectoryMod.LOGGER.warn("Failed to load configuration file, using defaults", e);
            }
        }

        NearVanillaShopDirectoryMod.LOGGER.info("Using default configuration");
        config = Config.fromDefaults(DEFAULT_CONFIG);
        if (!Files.exists(configPath)) {
            saveDefaultConfiguration();
        }
        return config;
    }

    /**
     * Write failures are only logged, so startup continues with the defaults held in memory.
     */
    private static void saveDefaultConfiguration() {
        try {
            Files.createDirectories(configPath.getParent());
            Properties props = new Properties();

            for (Map.Entry<String, String> entry : DEFAULT_CONFIG.entrySet()) {
                props.setProperty(entry.getKey(), entry.getValue());
            }

            try (OutputStream out = Files.newOutputStream(configPath)) {
                props.store(out, "InGameShopDir Configuration");
            }

            NearVanillaShopDirectoryMod.LOGGER.info("Saved default configuration to {}", configPath);
        } catch (IOException e) {
            NearVanillaShopDirectoryMod.LOGGER.error("Failed to save default configuration", e);
        }
    }
}
