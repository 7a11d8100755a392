/*
 * Builds small stone layouts in a fresh ClientLevel and checks how NavigationPathfinder moves
 * across them. end returns the last cell of the found path, and orElseThrow makes a missing path
 * fail the test. A test asserts either that the path reaches the goal or, with assertNotEquals,
 * that it stops short. The cells are the air blocks one above the stone.
 */
package dev.kiddo.nearvanillashopdirectorymod.navigation;

import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

class NavigationPathfinderTest {
    private final ClientLevel level = new ClientLevel();

    /** Stone ground at groundY under the cells x0..x1, z0..z1. */
    private void ground(int x0, int x1, int z0, int z1, int groundY) {
        for (int x = x0; x <= x1; x++) {
            for (int z = z0; z <= z1; z++) {
                level.setBlock(new BlockPos(x, groundY, z), Blocks.STONE);
            }
        }
    }

    private BlockPos end(BlockPos start, BlockPos goal) {
        List<BlockPos> path = NavigationPathfinder.findPath(level, start, goal).orElseThrow();
        return path.get(path.size() - 1);
    }

    @Test
    void stepsUpOneBlockButNotTwo() {
        // Stone at 63, then 64, then 66 puts the standing cells at 64, 65 and 67. The one-block
        // rise to 65 is reachable; the two-block rise to 67 is not.
        ground(0, 2, 0, 0, 63);
        ground(3, 4, 0, 0, 64);
        ground(5, 6, 0, 0, 66);
        assertEquals(new BlockPos(4, 65, 0), end(new BlockPos(0, 64, 0), new BlockPos(4, 65, 0)));
        assertNotEquals(new BlockPos(6, 67, 0), end(new BlockPos(0, 64, 0), new BlockPos(6, 67, 0)));
    }

    @Test
    void fallsThreeBlocksButNotFour() {
        // The standing heights are 64, 61 and 57. Dropping 3, from 64 to 61, is allowed; dropping
        // 4, from 61 to 57, is not.
        ground(0, 1, 0, 0, 63);
        ground(2, 3, 0, 0, 60);
        ground(4, 5, 0, 0, 56);
        assertEquals(new BlockPos(3, 61, 0), end(new BlockPos(0, 64, 0), new BlockPos(3, 61, 0)));
        assertNotEquals(new BlockPos(5, 57, 0), end(new BlockPos(3, 61, 0), new BlockPos(5, 57, 0)));
        // Nor under a block at head height.
        ground(0, 0, 5, 5, 63);
        ground(1, 1, 5, 5, 61);
        // Stone at (1, 65, 5) sits at head height over the landing column, so the otherwise
        // allowed 2-block drop from 64 to 62 is refused.
        level.setBlock(new BlockPos(1, 65, 5), Blocks.STONE);
        assertNotEquals(new BlockPos(1, 62, 5), end(new BlockPos(0, 64, 5), new BlockPos(1, 62, 5)));
    }

    @Test
    void hazardsAreNotWalkedThrough() {
        ground(0, 6, 0, 0, 63);
        // Lava sits in the only row of cells between start and goal, leaving no way round it.
        level.setBlock(new BlockPos(3, 64, 0), Blocks.LAVA);
        assertNotEquals(new BlockPos(6, 64, 0), end(new BlockPos(0, 64, 0), new BlockPos(6, 64, 0)));
    }

    @Test
    void diagonalsNeedBothSideCellsClear() {
        // With stone only under the start and the goal, no path ends at the goal. Adding stone
        // under (1, 0) lets the path reach it.
        ground(0, 0, 0, 0, 63);
        ground(1, 1, 1, 1, 63);
        assertNotEquals(new BlockPos(1, 64, 1), end(new BlockPos(0, 64, 0), new BlockPos(1, 64, 1)));
        ground(1, 1, 0, 0, 63);
        assertEquals(new BlockPos(1, 64, 1), end(new BlockPos(0, 64, 0), new BlockPos(1, 64, 1)));
    }
}
