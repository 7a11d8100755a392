/*
 * Runs the shop navigate commands and the search and reload handlers through the started game,
 * then checks navigation state and chat. targetOf clears navigation before each run, so a failed
 * parse cannot leave the previous target behind. It returns null whenever the command result is
 * not 1.
 */
package dev.kiddo.nearvanillashopdirectorymod.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.kiddo.nearvanillashopdirectorymod.Game;
import dev.kiddo.nearvanillashopdirectorymod.navigation.Navigation;
import dev.kiddo.nearvanillashopdirectorymod.navigation.NavigationStatus;
import dev.kiddo.nearvanillashopdirectorymod.shop.ShopManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CommandManagerTest {

    @BeforeEach
    void reset() {
        Game.reset();
    }

    private static BlockPos targetOf(String coords) throws CommandSyntaxException {
        Navigation.INSTANCE.clear();
        return Game.run("shop navigate to Test " + coords) == 1 ? Navigation.INSTANCE.getTarget() : null;
    }

    @Test
    void navigateToStartsNavigationForTheNameAndPosition() throws Exception {
        // Brigadier quoted strings take backslash escapes, so the command text "The \"Clay\" Pit"
        // yields the name with literal quotes.
        assertEquals(1, Game.run("shop navigate to \"The \\\"Clay\\\" Pit\" 5 64 400"));
        assertEquals(new BlockPos(5, 64, 400), Navigation.INSTANCE.getTarget());
        assertEquals("The \"Clay\" Pit", Navigation.INSTANCE.getLabel());
        // Right after the command the path is still being computed, so the status is CALCULATING
        // and only the calculating line is in chat.
        assertEquals(NavigationStatus.CALCULATING, Navigation.INSTANCE.getStatus());
        assertEquals("[chat] Calculating path to The \"Clay\" Pit...", Game.chat());
    }

    @Test
    void coordinatesTakeTwoOrThreePartsWithOrWithoutCommas() throws Exception {
        // Two numbers are x and z, with y taken from the player (64 after reset). Commas may
        // separate parts, and a fourth number is ignored. A single part or a non-number fails and
        // leaves no target.
        assertEquals(new BlockPos(100, 64, -200), targetOf("100, -200"));
        assertEquals(new BlockPos(1, 2, 3), targetOf("1,2,3"));
        assertEquals(new BlockPos(1, 2, 3), targetOf("1 2 3 4"));
        assertEquals(null, targetOf("12"));
        assertEquals(null, targetOf("1 x 3"));
        // The last, failed command leaves navigation INACTIVE and echoes the unparsed text.
        assertEquals(NavigationStatus.INACTIVE, Navigation.INSTANCE.getStatus());
        assertTrue(Game.chat().endsWith("[chat] Invalid coordinates: 1 x 3"), Game.chat());
    }

    @Test
    void stopEndsNavigation() throws Exception {
        Game.run("shop navigate to Test 30 64 0");
        assertEquals(1, Game.run("shop navigate stop"));
        assertEquals(NavigationStatus.INACTIVE, Navigation.INSTANCE.getStatus());
        assertEquals(null, Navigation.INSTANCE.getTarget());
        assertTrue(Game.chat().endsWith("[chat] Navigation stopped."), Game.chat());
    }

    @Test
    void handleShopSearchAndReloadFindAndReloadTheServedShops() throws Exception {
        // The handlers' output is read from System.err, so it is captured and then restored in
        // finally even if a handler throws.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            CommandManager.handleShopSearch("DIAMOND_SWORD");
            // A new served version forces the reload to download the CSV with the extra Wings row.
            Game.version = "reload";
            Game.csv = Game.CSV + "Wings,gina,\"0, 90, 0\",Spawn D,elytra\n";
            CommandManager.handleShopReload();
        } finally {
            System.setErr(err);
            // The served data is restored before the asserts, so a failure here cannot leak the
            // changed CSV into other tests.
            Game.version = "1";
            Game.csv = Game.CSV;
        }
        assertTrue(log.toString().contains("Found 2 shops selling DIAMOND_SWORD"), log.toString());
        assertTrue(log.toString().contains("Shop: Blade Barn | Owner: carol | Coords: 120, -40 | Spawn: Spawn B"), log.toString());
        assertEquals("Wings", ShopManager.findShopsWithItem("elytra").get(0).getShopName());
        // A second reload sees version 1 again and downloads the original CSV, which drops Wings.
        // This shows that a reload replaces the list rather than adding to it.
        CommandManager.handleShopReload();
        assertTrue(ShopManager.findShopsWithItem("elytra").isEmpty());
    }
}
