/*
 * Shared colours; bubbleColor fills the speech bubble box that MessageQueue draws.
 */
package app.game;

public final class Palette {
    public static int bubbleColor = 0xFFFFFF;
}
