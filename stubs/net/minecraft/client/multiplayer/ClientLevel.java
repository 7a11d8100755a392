// Stand-in for the Minecraft client (the game is not rebuilt here): called members only.
package net.minecraft.client.multiplayer;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The blocks the host sets, air elsewhere, from Y -64 to 320. A chunk (16 by 16 columns) is
 * loaded when it holds a set block. Read from the pathfinder's thread too.
 */
public class ClientLevel {
    private final Map<BlockPos, BlockState> blocks = new ConcurrentHashMap<>();
    private final Set<Long> chunks = ConcurrentHashMap.newKeySet();

    public void setBlock(BlockPos pos, Block block) {
        blocks.put(pos, block.defaultBlockState());
        chunks.add(chunkKey(pos.getX() >> 4, pos.getZ() >> 4));
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public int getMinY() {
        return -64;
    }

    public int getMaxY() {
        return 320;
    }

    public ChunkSource getChunkSource() {
        return (chunkX, chunkZ) -> chunks.contains(chunkKey(chunkX, chunkZ));
    }

    private static long chunkKey(int chunkX, int chunkZ) {
        return ((long) chunkX << 32) ^ (chunkZ & 0xFFFFFFFFL);
    }

    public interface ChunkSource {
        boolean hasChunk(int chunkX, int chunkZ);
    }
}
