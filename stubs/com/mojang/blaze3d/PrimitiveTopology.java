// Stand-in for Blaze3d, the game's renderer (not rebuilt here): called members only.
package com.mojang.blaze3d;

public enum PrimitiveTopology {
    /** Every four vertices make a quad. */
    QUADS
}
