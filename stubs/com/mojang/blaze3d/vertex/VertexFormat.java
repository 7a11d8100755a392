// Stand-in for Blaze3d, the game's renderer (not rebuilt here): called members only.
package com.mojang.blaze3d.vertex;

/** The layout of one vertex; only its size in bytes is needed. */
public record VertexFormat(int vertexSize) {

    public int getVertexSize() {
        return vertexSize;
    }
}
