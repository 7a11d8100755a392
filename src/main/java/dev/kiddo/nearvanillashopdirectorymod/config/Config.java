package dev.kiddo.nearvanillashopdirectorymod.config;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Properties;

/**
 * The settings read from config.properties: where the shop list and its version are downloaded
 * from. A key missing from the file gives null.
 */
public class Config {
    private final String shopsUrl;
    private final String versionUrl;

    private Config(String shopsUrl, String versionUrl) {
        this.shopsUrl = shopsUrl;
        this.versionUrl = versionUrl;
    }

    public static Config fromProperties(Path path) throws IOException {
        Properties props = new Properties();
        try (InputStream in = Files.newInputStream(path)) {
            props.load(in);
        }
        return new Config(props.getProperty("shops_url"), props.getProperty("version_url"));
    }

    public static Config fromDefaults(Map<String, String> defaults) {
        return new Config(defaults.get("shops_url"), defaults.get("version_url"));
    }

    public String getShopsUrl() {
        return shopsUrl;
    }

    public String getVersionUrl() {
        return versionUrl;
    }
}
