/*
 * Finds a walking route between two block positions with an A* search over standable cells, run
 * asynchronously through CompletableFuture. findPath first moves an unstandable start to a nearby
 * standable cell, then searches, then thins the cell-by-cell route into waypoints joined by clear
 * straight lines. A cell is standable when its foot and head blocks are passable and not hazardous
 * and the block below blocks motion; start resolution, neighbor generation and line-of-sight
 * checks all use that rule. When the iteration cap is hit or the goal is unreachable, the route to
 * the closest explored cell is returned.
 */
package dev.kiddo.nearvanillashopdirectorymod.navigation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class NavigationPathfinder {
    /**
     * Caps the number of polled nodes per search, bounding the work when the goal is far away or
     * enclosed.
     */
    private static final int MAX_ITERATIONS = 20_000;
    /**
     * How far a cardinal step may drop and climb; findVerticalStep uses both.
     */
    private static final int MAX_FALL = 3;
    private static final int MAX_STEP_UP = 1;
    private static final int GOAL_SEARCH_RADIUS = 64;
    // If the start is not standable, search up to this many blocks around it for the nearest
    // standable cell.
    private static final int START_SEARCH_RADIUS = 32;
    private static final double SQRT_2 = Math.sqrt(2.0);
    private static final int[][] CARDINAL_DIRS = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
    private static final int[][] DIAGONAL_DIRS = {{1, 1}, {1, -1}, {-1, 1}, {-1, -1}};

    private NavigationPathfinder() {
    }

    /**
     * supplyAsync without an executor runs the search on the common ForkJoinPool; the future
     * completes with an empty Optional when no route exists.
     */
    public static CompletableFuture<Optional<List<BlockPos>>> findPathAsync(ClientLevel world, BlockPos start, BlockPos goal) {
        return CompletableFuture.supplyAsync(() -> findPath(world, start, goal));
    }

    /**
     * Returns empty for any null argument or an unresolvable start; a returned path begins at the
     * resolved start, which may differ from the given one, and ends at the goal or at the closest
     * cell reached.
     */
    public static Optional<List<BlockPos>> findPath(ClientLevel world, BlockPos start, BlockPos goal) {
        if (world == null || start == null || goal == null) {
            return Optional.empty();
        }

        BlockPos effectiveStart = resolveStart(world, start);
        if (effectiveStart == null) {
            return Optional.empty();
        }

        // The goal is used as given.
        BlockPos effectiveGoal = resolveGoal(world, goal, effectiveStart);
        if (effectiveGoal == null) {
            return Optional.empty();
        }

        List<BlockPos> raw = search(world, effectiveStart, effectiveGoal);
        if (raw == null || raw.isEmpty()) {
            return Optional.empty();
        }
        return Optional.of(simplify(world, raw));
    }

    /**
     * Ensure the searched start is a standable cell (feet + head passable, solid below). If it is
     * not, the surface below it is used, otherwise the nearest standable cell within
     * {@link #START_SEARCH_RADIUS}; if nothing is found there is no route and pathing fails.
     */
    private static BlockPos resolveStart(ClientLevel world, BlockPos rawStart) {
        if (isWalkable(world, rawStart)) {
            return rawStart;
        }
        // Prefer the surface directly below the start position.
        BlockPos below = findSurfaceBelow(world, rawStart.getX(), rawStart.getZ(), rawStart.getY());
        if (below != null) {
            return below;
        }

        // Otherwise scan square rings around the start for the closest standable cell in a loaded chunk.
        for (int radius = 1; radius <= START_SEARCH_RADIUS; radius++) {
            BlockPos best = null;
            double bestDist = Double.MAX_VALUE;
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    // Keeps only the border of the square, so radius r visits 8r columns, e.g. 8
                    // for r = 1, and columns checked at smaller radii are not revisited.
                    if (Math.abs(dx) != radius && Math.abs(dz) != radius) {
                        continue;
                    }
                    int x = rawStart.getX() + dx;
                    int z = rawStart.getZ() + dz;
                    // Arithmetic shift gives the chunk index and floors negatives: x = -1 maps to
                    // chunk -1, x = 17 to chunk 1.
                    int cx = x >> 4;
                    int cz = z >> 4;
                    if (!world.getChunkSource().hasChunk(cx, cz)) {
                        continue;
                    }
                    // Column search anchored at the player's own height, looking downward first.
                    BlockPos candidate = findSurfaceAt(world, x, z, rawStart.getY());
                    if (candidate != null) {
                        // Closeness is measured in 3D to the raw start, and the first ring with
                        // any hit wins, even if a later ring holds a cell that is nearer
                        // vertically.
                        double d = candidate.distSqr(rawStart);
                        if (d < bestDist) {
                            bestDist = d;
                            best = candidate;
                        }
                    }
                }
            }
            if (best != null) {
                return best;
            }
        }
        return null;
    }

    /** First standable foot cell at or below {@code fromY} in the column (x,z). */
    private static BlockPos findSurfaceBelow(ClientLevel world, int x, int z, int fromY) {
        int minY = world.getMinY();
        int startY = Math.min(fromY, world.getMaxY() - 1);
        // Scans down to the world floor, so the first match is the highest standable cell at or
        // below fromY.
        for (int y = startY; y >= minY; y--) {
            BlockPos pos = new BlockPos(x, y, z);
            if (isWalkable(world, pos)) {
                return pos;
            }
        }
        return null;
    }

    /** Returns the goal unchanged. */
    private static BlockPos resolveGoal(ClientLevel world, BlockPos rawGoal, BlockPos start) {
        return rawGoal;
    }

    /**
     * Standable cell in this column, searching downward from {@code preferredY} first and then
     * upward from just above it.
     */
    private static BlockPos findSurfaceAt(ClientLevel world, int x, int z, int preferredY) {
        int maxY = world.getMaxY() - 1;
        int minY = world.getMinY() + 1;
        // Clamps preferredY into [minY, maxY], so a start above or below the world still scans the
        // whole column.
        int startY = Math.max(minY, Math.min(preferredY, maxY));
        for (int y = startY; y >= minY; y--) {
            BlockPos foot = new BlockPos(x, y, z);
            if (isWalkable(world, foot)) {
                return foot;
            }
        }
        // Starts one above startY because startY was already tested in the downward pass.
        for (int y = startY + 1; y <= maxY; y++) {
            BlockPos foot = new BlockPos(x, y, z);
            if (isWalkable(world, foot)) {
                return foot;
            }
        }
        return null;
    }

    private static List<BlockPos> search(ClientLevel world, BlockPos start, BlockPos goal) {
        // Equal endpoints give a one-cell route.
        if (start.equals(goal)) {
            return List.of(start);
        }

        // best holds the cheapest node found per packed position; open may keep outdated copies,
        // which are dropped when polled.
        Map<Long, PathNode> best = new HashMap<>();
        PriorityQueue<PathNode> open = new PriorityQueue<>();
        Set<Long> closed = new HashSet<>();

        PathNode startNode = new PathNode(start, 0.0, heuristic(start, goal), null);
        best.put(start.asLong(), startNode);
        open.add(startNode);
        PathNode closestToGoal = startNode;
        double closestDist = heuristic(start, goal);

        int iterations = 0;
        // The post-increment lets exactly MAX_ITERATIONS polls run before the search gives up.
        while (!open.isEmpty() && iterations++ < MAX_ITERATIONS) {
            PathNode current = open.poll();
            long key = current.pos.asLong();
            // Skips a node that has since been superseded in best or whose position was already
            // expanded.
            if (best.get(key) != current || !closed.add(key)) {
                continue;
            }
            if (current.pos.equals(goal)) {
                return reconstruct(current);
            }
            double h = heuristic(current.pos, goal);
            // Tracks the expanded node with the smallest straight-line distance to the goal; it
            // becomes the fallback endpoint.
            if (h < closestDist) {
                closestDist = h;
                closestToGoal = current;
            }

            for (Neighbor neighbor : neighbors(world, current.pos)) {
                long neighborKey = neighbor.pos().asLong();
                if (closed.contains(neighborKey)) {
                    continue;
                }
                double tentativeG = current.g + neighbor.cost();
                PathNode existing = best.get(neighborKey);
                // Only a strictly cheaper route replaces a recorded node; on a tie the first one
                // is kept.
                if (existing != null && existing.g <= tentativeG) {
                    continue;
                }
                PathNode next = new PathNode(neighbor.pos(), tentativeG, tentativeG + heuristic(neighbor.pos(), goal), current);
                best.put(neighborKey, next);
                open.add(next);
            }
        }
        // No exact route to the goal was found; return the path to the closest explored node.
        return reconstruct(closestToGoal);
    }

    /**
     * Yields up to four cardinal moves, which may change height, and up to four diagonal moves at
     * the same height.
     */
    private static List<Neighbor> neighbors(ClientLevel world, BlockPos pos) {
        List<Neighbor> result = new ArrayList<>(8);
        for (int[] dir : CARDINAL_DIRS) {
            // Each cardinal step costs its straight-line length, so the heuristic never drops by more.
            BlockPos step = findVerticalStep(world, pos, dir[0], dir[1]);
            if (step != null) {
                // For example, a level step costs 1, a one-block climb sqrt 2 ≈ 1.41 and a
                // three-block drop sqrt 10 ≈ 3.16.
                result.add(new Neighbor(step, Math.sqrt(step.distSqr(pos))));
            }
        }

        for (int[] dir : DIAGONAL_DIRS) {
            BlockPos step = pos.offset(dir[0], 0, dir[1]);
            // Both side cells the diagonal passes between must be standable, so the move never
            // cuts a corner.
            if (isWalkable(world, step) && isWalkable(world, pos.offset(dir[0], 0, 0)) && isWalkable(world, pos.offset(0, 0, dir[1]))) {
                result.add(new Neighbor(step, SQRT_2));
            }
        }
        return result;
    }

    private static BlockPos findVerticalStep(ClientLevel world, BlockPos pos, int dx, int dz) {
        int x = pos.getX() + dx;
        int z = pos.getZ() + dz;
        // Tries heights +1, 0, -1, -2, -3 in that order, so the highest standable landing wins;
        // from y = 64 that is 65 down to 61.
        for (int dy = MAX_STEP_UP; dy >= -MAX_FALL; dy--) {
            BlockPos candidate = new BlockPos(x, pos.getY() + dy, z);
            if (isWalkable(world, candidate)) {
                return candidate;
            }
            // A drop passes through each candidate's head cell, so a blocked one ends the search.
            if (dy <= 0 && !isPassable(world.getBlockState(candidate.above()))) {
                return null;
            }
        }
        return null;
    }

    private static double heuristic(BlockPos a, BlockPos b) {
        // Straight-line distance, e.g. 5 between (0,64,0) and (3,64,4).
        return Math.sqrt(a.distSqr(b));
    }

    /**
     * Follows parent links from the end node back to the root, then reverses the list so it runs
     * from start to end.
     */
    private static List<BlockPos> reconstruct(PathNode node) {
        List<BlockPos> path = new ArrayList<>();
        for (PathNode n = node; n != null; n = n.parent) {
            path.add(n.pos);
        }
        Collections.reverse(path);
        return path;
    }

    private record Neighbor(BlockPos pos, double cost) {
    }

    private static boolean isWalkable(ClientLevel world, BlockPos pos) {
        BlockState foot = world.getBlockState(pos);
        BlockState head = world.getBlockState(pos.above());
        // The ground block must block motion, so a cell over air or over a non-colliding block is
        // rejected.
        BlockState ground = world.getBlockState(pos.below());
        return isPassable(foot)
                && isPassable(head)
                && ground.blocksMotion();
    }

    private static boolean isPassable(BlockState state) {
        if (state.blocksMotion()) {
            return false;
        }
        return !isHazardous(state);
    }

    /**
     * Any listed block makes a cell impassable as foot or head space, whether or not it blocks
     * motion.
     */
    private static boolean isHazardous(BlockState state) {
        return state.is(Blocks.WATER)
                || state.is(Blocks.LAVA)
                || state.is(Blocks.COBWEB)
                || state.is(Blocks.SWEET_BERRY_BUSH)
                || state.is(Blocks.FIRE)
                || state.is(Blocks.SOUL_FIRE)
                || state.is(Blocks.CACTUS);
    }

    /**
     * Greedy thinning: from each anchor it keeps the farthest later point in line of sight,
     * falling back to the next point; e.g. with five points and sight from the first to the last,
     * only those two remain.
     */
    private static List<BlockPos> simplify(ClientLevel world, List<BlockPos> raw) {
        if (raw.size() <= 2) {
            return raw;
        }

        List<BlockPos> result = new ArrayList<>();
        result.add(raw.get(0));
        for (int anchor = 0; anchor < raw.size() - 1; ) {
            int furthest = anchor + 1;
            // Scanning backward from the end makes the first sighted point the farthest one, so
            // the loop can stop there.
            for (int candidate = raw.size() - 1; candidate > anchor + 1; candidate--) {
                if (hasLineOfSight(world, raw.get(anchor), raw.get(candidate))) {
                    furthest = candidate;
                    break;
                }
            }
            result.add(raw.get(furthest));
            anchor = furthest;
        }
        return result;
    }

    private static boolean hasLineOfSight(ClientLevel world, BlockPos from, BlockPos to) {
        double dx = to.getX() - from.getX();
        double dy = to.getY() - from.getY();
        double dz = to.getZ() - from.getZ();
        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (distance < 1.0e-6) {
            return true;
        }

        // About two samples per block, e.g. distance 5 gives 10 samples at t = 0.1 through 1.0;
        // the start cell itself is not sampled.
        int samples = Math.max(1, (int) Math.ceil(distance * 2.0));
        int prevX = from.getX();
        int prevZ = from.getZ();
        for (int i = 1; i <= samples; i++) {
            double t = (double) i / samples;
            int x = (int) Math.round(from.getX() + dx * t);
            int y = (int) Math.round(from.getY() + dy * t);
            int z = (int) Math.round(from.getZ() + dz * t);
            BlockPos candidate = new BlockPos(x, y, z);
            // Every sampled cell must itself be standable, so a line over a gap or through a wall
            // fails.
            if (!isWalkable(world, candidate)) {
                return false;
            }
            // When x and z both change between samples the line crosses a corner, and at least one
            // of the two side cells must be standable.
            if (x != prevX && z != prevZ) {
                if (!isWalkable(world, new BlockPos(x, y, prevZ)) && !isWalkable(world, new BlockPos(prevX, y, z))) {
                    return false;
                }
            }
            prevX = x;
            prevZ = z;
        }
        return true;
    }
}
