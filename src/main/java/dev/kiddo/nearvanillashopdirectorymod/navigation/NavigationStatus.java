package dev.kiddo.nearvanillashopdirectorymod.navigation;

/**
 * Navigation.isActive treats every value except INACTIVE, including NO_PATH, as active.
 */
public enum NavigationStatus {
    /** No target is set. */
    INACTIVE,
    /** Target set; initial path calculation is in progress. */
    CALCULATING,
    /** Path is known. */
    ACTIVE,
    /** Pathfinding found no route to the destination. */
    NO_PATH,
    /** Player reached the destination. */
    ARRIVED
}
