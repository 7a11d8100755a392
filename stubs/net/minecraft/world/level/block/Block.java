// Stand-in for the Minecraft client (the game is not rebuilt here): called members only.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final BlockState defaultState;

    /** A solid block blocks motion: it can be stood on and not walked through. */
    public Block(boolean solid) {
        this.defaultState = new BlockState(this, solid);
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }
}
