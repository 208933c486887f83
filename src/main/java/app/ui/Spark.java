package app.ui;

/** One spark of a burst: start, size, life and colour. */
public final class Spark {
    public int x;
    public int y;
    public int size;
    public int life;
    public int color;

    public Spark(int x, int y, int size, int life, int color) {
        this.x = x;
        this.y = y;
        this.size = size;
        this.life = life;
        this.color = color;
    }
}
