package dev.kiddo.nearvanillashopdirectorymod.shop;

import java.util.List;

/**
 * One row of shops.csv: a shop, its owners, where it is and the item ids it sells.
 */
public class ShopItem {
    private final String shopName;
    private final String ownerIGN;
    private final String coords;
    private final String spawn;
    private final List<String> items;

    /**
     * ownerIGN holds every owner, comma-separated; coords is "x, y, z" or "x, z".
     */
    public ShopItem(String shopName, String ownerIGN, String coords, String spawn, List<String> items) {
        this.shopName = shopName;
        this.ownerIGN = ownerIGN;
        this.coords = coords;
        this.spawn = spawn;
        this.items = List.copyOf(items);
    }

    public String getShopName() {
        return shopName;
    }

    public String getOwnerIGN() {
        return ownerIGN;
    }

    public String getCoords() {
        return coords;
    }

    public String getSpawn() {
        return spawn;
    }

    public List<String> getItems() {
        return items;
    }

    public static boolean isArmorTrim(String itemId) {
        return itemId.endsWith("_armor_trim_smithing_template");
    }

    public static boolean isPotterySherd(String itemId) {
        return itemId.endsWith("_pottery_sherd");
    }
}
