/*
 * Checks ShopManager's version cache and reload against the local server. Each test may change the
 * served version or CSV, so the afterEach method restores both and reloads. That leaves the cached
 * files and the shop list as the next test expects.
 */
package dev.kiddo.nearvanillashopdirectorymod.shop;

import dev.kiddo.nearvanillashopdirectorymod.Game;
import dev.kiddo.nearvanillashopdirectorymod.NearVanillaShopDirectoryMod;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ShopManagerTest {
    @BeforeEach
    void reset() {
        Game.reset();
    }

    @AfterEach
    void serveTheFirstVersionAgain() throws Exception {
        Game.version = "1";
        Game.csv = Game.CSV;
        ShopManager.updateAndLoadShops();
    }

    @Test
    void versionCheckDownloadsOnceCachesAndDownloadsAgainOnAChange() throws Exception {
        Path dir = NearVanillaShopDirectoryMod.getConfigDir();
        assertEquals(Game.CSV, Files.readString(dir.resolve("shops.csv")));
        int downloads = Game.csvDownloads.get();
        ShopManager.updateAndLoadShops();
        // An unchanged version is served from the cache, so no new CSV request is made.
        assertEquals(downloads, Game.csvDownloads.get());

        // The trailing newline is trimmed, so the second call finds "2" already cached and only
        // one download happens. The version file holds the trimmed value.
        Game.version = "2\n";
        ShopManager.updateAndLoadShops();
        ShopManager.updateAndLoadShops();
        assertEquals(downloads + 1, Game.csvDownloads.get());
        assertEquals("2", Files.readString(dir.resolve("shops_version.txt")));

        // These asserts show that reloads replace the list and that loading skips the blank-name
        // row and keeps reading later rows.
        assertEquals(2, ShopManager.findShopsWithItem("diamond_sword").size(), "reloads don't duplicate");
        assertTrue(ShopManager.findShopsWithItem("dirt").isEmpty(), "the row with no name is skipped");
        assertEquals("Gallery", ShopManager.findShopsWithItem("map_art").get(0).getShopName(),
                "rows after the bad ones load");
    }

    @Test
    void aFailedDownloadThrowsAndKeepsTheLoadedShops() {
        // null makes the server answer the version request with 404, so the call throws before the
        // list is cleared.
        Game.version = null;
        assertThrows(IOException.class, ShopManager::updateAndLoadShops);
        assertEquals(2, ShopManager.findShopsWithItem("diamond_sword").size());
    }
}
