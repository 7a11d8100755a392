/*
 * Drives Navigation through game ticks. setTarget starts a path search, and ticks move the status
 * from CALCULATING to ACTIVE or NO_PATH. Arrival clears navigation, and each frame draws while a
 * target is set. Every test starts from Game.reset, with the player at 0.5, 64, 0.5.
 */
package dev.kiddo.nearvanillashopdirectorymod.navigation;

import dev.kiddo.nearvanillashopdirectorymod.Game;

import example.ExampleHost;

import java.util.List;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class NavigationTest {
    private final Navigation navigation = Navigation.INSTANCE;

    @BeforeEach
    void reset() {
        Game.reset();
    }

    private void findPathToTest() throws InterruptedException {
        navigation.setTarget(new BlockPos(30, 64, 0), "Test");
        Game.tickUntil(() -> navigation.getStatus() == NavigationStatus.ACTIVE);
    }

    @Test
    void ticksFindAPathThenArriveWithinTenBlocksAndClear() throws Exception {
        findPathToTest();
        List<BlockPos> path = navigation.getPath();
        // The path runs from the player's block 0, 64, 0 to the target, and the reported distance
        // of 30 blocks matches the x gap.
        assertEquals(new BlockPos(0, 64, 0), path.get(0));
        assertEquals(new BlockPos(30, 64, 0), path.get(path.size() - 1));
        assertTrue(Game.chat().endsWith("[chat] Path found! Distance: 30 blocks"), Game.chat());

        // x 20.5 is within ten blocks of the target at x 30, so a single tick ends navigation with
        // the arrival overlay.
        Game.player().setPos(20.5, 64, 0.5);
        ExampleHost.tick();
        assertEquals(NavigationStatus.INACTIVE, navigation.getStatus());
        assertTrue(Game.chat().endsWith("[overlay] You have arrived at Test!"), Game.chat());
    }

    @Test
    void noStandableStartIsNoPath() throws Exception {
        // Far from any ground the start cell is not standable, so the search ends in NO_PATH.
        Game.player().setPos(1000, 64, 1000);
        navigation.setTarget(new BlockPos(30, 64, 0), "Test");
        Game.tickUntil(() -> navigation.getStatus() == NavigationStatus.NO_PATH);
        assertTrue(Game.chat().endsWith("[chat] Could not find path to Test"), Game.chat());
    }

    @Test
    void aFailedRecalculationKeepsTheLastPath() throws Exception {
        findPathToTest();
        List<BlockPos> path = navigation.getPath();
        // After a move to an unstandable spot, recalculation finds no path. For 20 ticks the
        // status stays ACTIVE, and getPath keeps returning the same list object.
        Game.player().setPos(1000, 64, 1000);
        for (int tick = 0; tick < 20; tick++) {
            ExampleHost.tick();
            Thread.sleep(20);
        }
        assertEquals(NavigationStatus.ACTIVE, navigation.getStatus());
        assertSame(path, navigation.getPath());
    }

    @Test
    void aFrameDrawsTheRibbonAndTheMarkerOnlyWhileNavigating() throws Exception {
        navigation.setTarget(new BlockPos(30, 64, 0), "Test");
        int markerOnly = ExampleHost.tick();
        Game.tickUntil(() -> navigation.getStatus() == NavigationStatus.ACTIVE);
        int withRibbon = ExampleHost.tick();
        // The marker alone already draws something, and the ribbon along the path adds more than
        // 500. With no target, nothing is drawn.
        assertTrue(markerOnly > 0 && withRibbon > markerOnly + 500, markerOnly + " then " + withRibbon);

        navigation.clear();
        assertEquals(0, ExampleHost.tick());
    }
}
