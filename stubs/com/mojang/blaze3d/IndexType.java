// Stand-in for Blaze3d, the game's renderer (not rebuilt here): called members only.
package com.mojang.blaze3d;

/** How an index buffer stores its indices: here always as ints. */
public enum IndexType {
    INT
}
