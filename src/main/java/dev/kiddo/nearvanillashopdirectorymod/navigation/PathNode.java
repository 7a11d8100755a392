package dev.kiddo.nearvanillashopdirectorymod.navigation;

import net.minecraft.core.BlockPos;

/**
 * An A* search node: a cell, the cost g of reaching it, its estimated total cost f and the node it
 * was reached from. Nodes order by f, cheapest first.
 */
final class PathNode implements Comparable<PathNode> {
    final BlockPos pos;
    final double g;
    final double f;
    final PathNode parent;

    PathNode(BlockPos pos, double g, double f, PathNode parent) {
        this.pos = pos;
        this.g = g;
        this.f = f;
        this.parent = parent;
    }

    @Override
    public int compareTo(PathNode other) {
        return Double.compare(f, other.f);
    }
}
