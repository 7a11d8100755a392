/*
 * Checks that starting the game loads the served shops, registers the shop commands, and hooks
 * navigation into ticks and rendering.
 */
package dev.kiddo.nearvanillashopdirectorymod;

import dev.kiddo.nearvanillashopdirectorymod.navigation.Navigation;
import dev.kiddo.nearvanillashopdirectorymod.navigation.NavigationStatus;
import dev.kiddo.nearvanillashopdirectorymod.shop.ShopManager;

import example.ExampleHost;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class StartTest {

    @BeforeEach
    void reset() {
        Game.reset();
    }

    @Test
    void startLoadsTheServedShopsAndRegistersCommandsAndNavigationHooks() throws Exception {
        // The count is 2 because both Test and Blade Barn list diamond_sword in the served CSV.
        assertEquals(2, ShopManager.findShopsWithItem("diamond_sword").size());
        assertEquals(1, Game.run("shop navigate to Test 30 64 0"));
        // tick returns a positive count once a target is set, because the marker is drawn.
        assertTrue(ExampleHost.tick() > 0, "the render hooks draw the marker");
        Game.tickUntil(() -> Navigation.INSTANCE.getStatus() == NavigationStatus.ACTIVE);
    }
}
