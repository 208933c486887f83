package app.ui;

/** One spark of a burst: start, size, angle and colour. */
public final class Spark {
    public int x;
    public int y;
    public int size;
    public int angle;
    public int color;

    public Spark(int x, int y, int size, int angle, int color) {
        this.x = x;
        this.y = y;
        this.size = size;
        this.angle = angle;
        this.color = color;
    }
}
