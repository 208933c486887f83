package app.ui2;

/** One frame of an animation: sprite and offset. */
public final class Frame {
    public int imageId;
    public int frameX;
    public int frameY;
}
