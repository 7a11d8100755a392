// Stand-in for the Minecraft client (the game is not rebuilt here): called members only.
package net.minecraft.util;

public final class Mth {

    public static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }
}
