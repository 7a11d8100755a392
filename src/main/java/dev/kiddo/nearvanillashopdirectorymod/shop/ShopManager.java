/*
 * Keeps one process-wide list of shops and refreshes it from the configured URLs.
 * updateAndLoadShops fetches the served version first. It downloads shops.csv only when that
 * version differs from the cached one or the CSV file is missing. It then empties the list and has
 * FileHandler load the CSV. The list is private and only addShopItem adds to it, so that load
 * fills it through addShopItem. findShopsWithItem reads the same list afterwards, and nothing
 * guards it against concurrent callers.
 */
package dev.kiddo.nearvanillashopdirectorymod.shop;

import dev.kiddo.nearvanillashopdirectorymod.NearVanillaShopDirectoryMod;
import dev.kiddo.nearvanillashopdirectorymod.config.Config;
import dev.kiddo.nearvanillashopdirectorymod.config.ConfigurationManager;
import dev.kiddo.nearvanillashopdirectorymod.libs.FileHandler;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Holds the loaded shops, process-wide. shops.csv and its version are cached in the mod's config
 * directory and downloaded again only when the served version differs.
 */
public class ShopManager {
    private static final HttpClient HTTP = HttpClient.newHttpClient();
    private static final List<ShopItem> shops = new ArrayList<>();

    /**
     * Throws when a download fails; the shops loaded before stay.
     */
    public static void updateAndLoadShops() throws IOException, InterruptedException {
        Config config = ConfigurationManager.getConfig();
        Path csvPath = NearVanillaShopDirectoryMod.getConfigDir().resolve("shops.csv");
        Path versionPath = NearVanillaShopDirectoryMod.getConfigDir().resolve("shops_version.txt");

        // The version is trimmed, so a served "2\n" matches a cached "2". A failed version
        // download throws here, before anything is written or cleared.
        String version = download(config.getVersionUrl()).trim();
        if (!version.equals(FileHandler.readLocalVersion(versionPath)) || !Files.exists(csvPath)) {
            NearVanillaShopDirectoryMod.LOGGER.info("Downloading shops for version {}", version);
            // The CSV is written before the version file. If the CSV download throws, the old
            // version stays on disk and the next call tries again.
            Files.writeString(csvPath, download(config.getShopsUrl()));
            FileHandler.updateVersionFile(versionPath, version);
        }

        // Clearing just before the load keeps repeated calls from listing the same shops twice.
        // Coming after both downloads, it leaves the previous list intact when a download throws.
        shops.clear();
        FileHandler.safeLoadCSV(csvPath);
    }

    private static String download(String url) throws IOException, InterruptedException {
        // The whole body is read as a string, and any status other than 200 becomes an IOException
        // naming the URL.
        HttpResponse<String> response = HTTP.send(HttpRequest.newBuilder(URI.create(url)).build(),
                HttpResponse.BodyHandlers.ofString());
        if (response.statusCode() != 200) {
            throw new IOException("Download of " + url + " failed with HTTP " + response.statusCode());
        }
        return response.body();
    }

    public static void addShopItem(ShopItem item) {
        shops.add(item);
    }

    /**
     * Shops listing the item, case-insensitively, in file order. Any armor trim matches every
     * armor trim, and any pottery sherd every pottery sherd.
     */
    public static List<ShopItem> findShopsWithItem(String itemName) {
        // Both sides are lowercased with Locale.ROOT, so DIAMOND_SWORD matches diamond_sword
        // whatever the default locale is.
        String wanted = itemName.toLowerCase(Locale.ROOT);
        List<ShopItem> found = new ArrayList<>();
        for (ShopItem shop : shops) {
            for (String item : shop.getItems()) {
                String sold = item.toLowerCase(Locale.ROOT);
                // && binds tighter than ||, so there are three alternatives: an exact match, both
                // being armor trims, or both being pottery sherds. For example,
                // wild_armor_trim_smithing_template matches a shop selling
                // coast_armor_trim_smithing_template.
                if (sold.equals(wanted)
                        || ShopItem.isArmorTrim(wanted) && ShopItem.isArmorTrim(sold)
                        || ShopItem.isPotterySherd(wanted) && ShopItem.isPotterySherd(sold)) {
                    found.add(shop);
                    // break adds each shop at most once, even when several of its items match.
                    break;
                }
            }
        }
        return found;
    }
}
