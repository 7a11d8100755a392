/*
 * File helpers used at startup: creating directories, loading shop rows from a CSV into the shared
 * ShopManager, and reading or writing a plain-text version marker. safeLoadCSV passes each parsed
 * record through a ShopLoader, counts loaded and rejected rows, and reports success only when at
 * least one shop was added.
 */
package dev.kiddo.nearvanillashopdirectorymod.libs;

import dev.kiddo.nearvanillashopdirectorymod.NearVanillaShopDirectoryMod;
import dev.kiddo.nearvanillashopdirectorymod.csv.CSVParser;
import dev.kiddo.nearvanillashopdirectorymod.csv.CsvRecord;
import dev.kiddo.nearvanillashopdirectorymod.shop.ShopItem;
import dev.kiddo.nearvanillashopdirectorymod.shop.ShopLoader;
import dev.kiddo.nearvanillashopdirectorymod.shop.ShopManager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class FileHandler {

    /**
     * Wraps the IOException in an unchecked exception, so a directory that cannot be created stops
     * the caller instead of letting it continue.
     */
    public static void ensureDirectoryExists(Path directory) {
        try {
            Files.createDirectories(directory);
            NearVanillaShopDirectoryMod.LOGGER.debug("Ensured directory exists: {}", directory);
        } catch (IOException e) {
            NearVanillaShopDirectoryMod.LOGGER.error("Failed to create directory: {}", directory, e);
            throw new RuntimeException("Could not create required directories", e);
        }
    }

    /**
     * Returns false for a missing file, an IOException while reading, or a file whose every row
     * was rejected; e.g. 3 good rows and 2 short rows log Loaded: 3, Errors: 2 and return true.
     * Items added before a later IOException stay in ShopManager.
     */
    public static boolean safeLoadCSV(Path csvPath) {
        if (!Files.exists(csvPath)) {
            NearVanillaShopDirectoryMod.LOGGER.warn("CSV file does not exist: {}", csvPath);
            return false;
        }

        try (CSVParser parser = new CSVParser(csvPath)) {
            ShopLoader loader = new ShopLoader();
            int loadedCount = 0;
            int errorCount = 0;

            for (CsvRecord record : parser.parse()) {
                // Validate that we have required fields
                if (record.fieldCount() < 5) {
                    NearVanillaShopDirectoryMod.LOGGER.warn(
                            "Skipping invalid line {}: insufficient fields ({})",
                            record.lineNumber(), record.fieldCount()
                    );
                    errorCount++;
                    continue;
                }

                try {
                    ShopItem item = loader.parseShopItem(record);
                    ShopManager.addShopItem(item);
                    loadedCount++;
                    NearVanillaShopDirectoryMod.LOGGER.debug("Loaded shop: {}", item.getShopName());
                } catch (IllegalArgumentException e) {
                    NearVanillaShopDirectoryMod.LOGGER.error(
                            "Error parsing line {}: {}. {}",
                            record.lineNumber(),
                            record.getField(0),
                            e.getMessage()
                    );
                    errorCount++;
                }
            }

            NearVanillaShopDirectoryMod.LOGGER.info(
                    "CSV loading completed. Loaded: {}, Errors: {}",
                    loadedCount, errorCount
            );

            return loadedCount > 0;

        } catch (IOException e) {
            NearVanillaShopDirectoryMod.LOGGER.error(
                    "Error reading CSV file: {} - {}", csvPath, e.getMessage()
            );
            return false;
        }
    }

    /**
     * Trims surrounding whitespace, so a file holding "3\n" reads as "3"; returns null, not an
     * empty string, when the file is absent.
     */
    public static String readLocalVersion(Path versionFilePath) throws IOException {
        if (Files.exists(versionFilePath)) {
            return Files.readString(versionFilePath).trim();
        }
        return null;
    }

    /**
     * Writes the version exactly as given, creating the file or replacing its contents.
     */
    public static void updateVersionFile(Path versionFilePath, String version) throws IOException {
        Files.writeString(versionFilePath, version);
        NearVanillaShopDirectoryMod.LOGGER.info("Updated version file with version: {}", version);
    }
}
