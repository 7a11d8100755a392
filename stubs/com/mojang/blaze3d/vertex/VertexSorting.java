// Stand-in for Blaze3d, the game's renderer (not rebuilt here): called members only.
package com.mojang.blaze3d.vertex;

import java.util.Comparator;
import java.util.stream.IntStream;

import org.joml.Vector3f;

/** The order to draw quads in, from their centres in camera-relative space. */
public interface VertexSorting {
    /** Farthest first, so nearer translucent quads blend over farther ones. */
    VertexSorting DISTANCE_TO_ORIGIN = centres -> IntStream.range(0, centres.length).boxed()
            .sorted(Comparator.comparingDouble(i -> -centres[i].lengthSquared()))
            .mapToInt(Integer::intValue)
            .toArray();

    int[] sort(Vector3f[] centres);
}
