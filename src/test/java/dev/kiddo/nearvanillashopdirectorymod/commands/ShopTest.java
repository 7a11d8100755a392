/*
 * Runs /shop searches through the dispatcher and checks the chat lines: counts, shop names and
 * coordinates, owners, clickable navigate commands and the notes for trims and sherds.
 */
package dev.kiddo.nearvanillashopdirectorymod.commands;

import dev.kiddo.nearvanillashopdirectorymod.Game;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ShopTest {

    @BeforeEach
    void reset() {
        Game.reset();
    }

    @Test
    void itemListsItsShopsWithClickableNavigateCommands() throws Exception {
        // At y 70.9 the player is in block 70, which a two-part coordinate such as Blade Barn's
        // "120, -40" takes as its y.
        Game.player().setPos(0.5, 70.9, 0.5);
        // The namespaced id finds the diamond_sword shops, and chat shows the item as Diamond
        // Sword.
        assertEquals(1, Game.run("shop minecraft:diamond_sword"));
        String chat = Game.chat();
        assertTrue(chat.startsWith("[chat] Found 2 shops selling Diamond Sword\n[chat] Test, 30, 64, 0"), chat);
        assertTrue(chat.contains("[click runs] /shop navigate to \"Test\" 30 64 0"), chat);
        assertTrue(chat.contains("[click runs] /shop navigate to \"Blade Barn\" 120 70 -40"), "x,z coords get the player's Y");
        // The quoted owners "alice, bob" are split on the comma and listed one per line.
        assertTrue(chat.contains(" - alice\n") && chat.contains(" - bob\n"), chat);
        assertFalse(chat.contains("Note"), chat);

        Game.player().messages.clear();
        // With no match the command returns 0 and sends only the not-found line.
        assertEquals(0, Game.run("shop elytra"));
        assertEquals("[chat] Couldn't find any shops selling Elytra", Game.chat());
    }

    @Test
    void artListsTheMapArtShops() throws Exception {
        // art finds the map_art shop, and chat shows the item as Map Art.
        assertEquals(1, Game.run("shop art"));
        assertTrue(Game.chat().startsWith("[chat] Found 1 shop selling Map Art\n[chat] Gallery, -30, 80, -30"), Game.chat());
    }

    @Test
    void anyTrimOrSherdFindsItsCategoryWithANoteAndItemsMatchInAnyCase() throws Exception {
        // No shop sells wild trims. Trim Hut is found because any armor trim matches any other,
        // and the note warns of that.
        Game.run("shop wild_armor_trim_smithing_template");
        assertTrue(Game.chat().contains("selling Wild Armor Trim Smithing Template\nNote: The shop may not sell this exact trim."), Game.chat());
        assertTrue(Game.chat().contains("[chat] Trim Hut"), Game.chat());

        Game.player().messages.clear();
        Game.run("shop skull_pottery_sherd");
        assertTrue(Game.chat().contains("Note: The shop may not sell this exact sherd."), Game.chat());
        assertTrue(Game.chat().contains("[click runs] /shop navigate to \"The \\\"Clay\\\" Pit\" 5 64 400"), Game.chat());

        // Test lists Diamond_Pickaxe in mixed case, and the lowercase search still finds it.
        assertEquals(1, Game.run("shop diamond_pickaxe"));
    }
}
