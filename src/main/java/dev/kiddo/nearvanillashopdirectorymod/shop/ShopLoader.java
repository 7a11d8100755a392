package dev.kiddo.nearvanillashopdirectorymod.shop;

import dev.kiddo.nearvanillashopdirectorymod.csv.CsvRecord;

import java.util.Arrays;
import java.util.List;

/**
 * Turns a shops.csv record (shop name, owners, coords, spawn, items) into a ShopItem.
 */
public class ShopLoader {

    /**
     * Fields are trimmed, and the items field is split on commas. A blank shop name or an empty
     * item list throws IllegalArgumentException.
     */
    public ShopItem parseShopItem(CsvRecord record) {
        String shopName = record.getField(0).trim();
        if (shopName.isEmpty()) {
            throw new IllegalArgumentException("Shop name is blank");
        }
        List<String> items = Arrays.stream(record.getField(4).split(","))
                .map(String::trim)
                .filter(item -> !item.isEmpty())
                .toList();
        if (items.isEmpty()) {
            throw new IllegalArgumentException("Shop lists no items");
        }
        return new ShopItem(shopName, record.getField(1).trim(), record.getField(2).trim(),
                record.getField(3).trim(), items);
    }
}
