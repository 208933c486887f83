package unnamed;

import java.util.Random;

import javax.microedition.lcdui.game.Sprite;

/**
 * The direction tables of a missile's sprite: for each heading (0 to 359 degrees) the frame of
 * the first quadrant (0, 45 or 90 degrees) and the transform that turns it into the heading's
 * quadrant.
 */
public class Lookup {
    public static Random random = new Random();
    public static byte[] dirIndex = new byte[360];
    public static int[] rotations = new int[360];

    static {
        int[] quadrant = {Sprite.TRANS_NONE, Sprite.TRANS_MIRROR, Sprite.TRANS_ROT180, Sprite.TRANS_MIRROR_ROT180};
        for (int angle = 0; angle < 360; angle++) {
            int within = angle % 90;
            // Mirrored quadrants run the other way round.
            if (angle / 90 % 2 == 1) {
                within = 90 - within;
            }
            dirIndex[angle] = (byte) ((within + 22) / 45);
            rotations[angle] = quadrant[angle / 90];
        }
    }

    public static int normalizeAngle(int degrees) {
        return (degrees % 360 + 360) % 360;
    }
}
