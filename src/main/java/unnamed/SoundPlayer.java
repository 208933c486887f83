package unnamed;

/**
 * The companion icon that follows a player: its spot, its target spot and easing (4-bit fixed
 * point), its facing, size and sprite frames.
 */
public class SoundPlayer {
    public int targetX, targetY, posX, posY, velX, velY, subX, subY, dir = 1;
    public int[] frames = {0};
    public int frameIndex, currentFrame;
    public int spriteId, customSize, width, height;
}
