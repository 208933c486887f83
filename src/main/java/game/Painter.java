package game;

/**
 * Sprite frames by id. The frame art is not in the jar, so a frame is drawn as a blank box of
 * its size; frameInfo[id][3] and [4] are its width and height.
 */
public final class Painter {
    public static int[][] frameInfo = new int[8192][];

    static {
        for (int i = 0; i < frameInfo.length; i++) {
            frameInfo[i] = new int[]{0, 0, 0, 16, 16};
        }
    }

    public static void drawFrame(ScaledGraphics g, int frameId, int x, int y, int transform, int palette) {
        if (frameId < 0 || frameId >= frameInfo.length) {
            return;
        }
        g.setColor(palette == 0 ? 0x806040 : 0xFFFFFF);
        g.drawRect(x - frameInfo[frameId][3] / 2, y - frameInfo[frameId][4], frameInfo[frameId][3], frameInfo[frameId][4]);
    }
}
