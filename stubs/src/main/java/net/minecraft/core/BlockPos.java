// Stand-in for the game (Minecraft 1.20.1): a block position.
package net.minecraft.core;

public class BlockPos {
    public final int x;
    public final int y;
    public final int z;

    private BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** containing: the block holding the point. */
    public static BlockPos m_274561_(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }
}
