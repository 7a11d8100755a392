// Stand-in for the Minecraft client (the game is not rebuilt here): called members only.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

public record BlockState(Block block, boolean blocksMotion) {

    public boolean is(Block other) {
        return block == other;
    }
}
