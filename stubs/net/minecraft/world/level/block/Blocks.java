// Stand-in for the Minecraft client (the game is not rebuilt here): called members only.
package net.minecraft.world.level.block;

/** The blocks the pathfinder names and those the host builds with. */
public final class Blocks {
    public static final Block AIR = new Block(false);
    public static final Block STONE = new Block(true);
    public static final Block WATER = new Block(false);
    public static final Block LAVA = new Block(false);
    public static final Block COBWEB = new Block(false);
    public static final Block SWEET_BERRY_BUSH = new Block(false);
    public static final Block FIRE = new Block(false);
    public static final Block SOUL_FIRE = new Block(false);
    public static final Block CACTUS = new Block(true);
}
