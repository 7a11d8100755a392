/*
 * Checks that ConfigurationManager.init writes default URLs when config.properties is absent and
 * reads the file when it is present. Game.reset runs first so the mod is started. The finally
 * block points init back at the mod's own config directory, so later tests keep the local server
 * URLs.
 */
package dev.kiddo.nearvanillashopdirectorymod.config;

import dev.kiddo.nearvanillashopdirectorymod.Game;
import dev.kiddo.nearvanillashopdirectorymod.NearVanillaShopDirectoryMod;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ConfigurationManagerTest {

    @Test
    void noFileGetsTheDefaultsWrittenAndAFileThatIsThereIsRead(@TempDir Path dir) throws Exception {
        Game.reset();
        Path file = dir.resolve("config.properties");
        try {
            ConfigurationManager.init(dir);
            // With no file in the temp dir, the defaults are used and saved. The saved file is
            // read back with Properties to check the version URL.
            assertEquals("https://shops.example/files/shops.csv", ConfigurationManager.getConfig().getShopsUrl());
            Properties written = new Properties();
            try (Reader in = Files.newBufferedReader(file)) {
                written.load(in);
            }
            assertEquals("https://shops.example/files/shops_version.txt", written.getProperty("version_url"));

            // Overwriting the file and calling init again shows that init rereads the file on each
            // call.
            Files.writeString(file, "shops_url=http://127.0.0.1/a.csv\nversion_url=http://127.0.0.1/v.txt\n");
            ConfigurationManager.init(dir);
            assertEquals("http://127.0.0.1/a.csv", ConfigurationManager.getConfig().getShopsUrl());
            assertEquals("http://127.0.0.1/v.txt", ConfigurationManager.getConfig().getVersionUrl());
        } finally {
            ConfigurationManager.init(NearVanillaShopDirectoryMod.getConfigDir());
        }
    }
}
