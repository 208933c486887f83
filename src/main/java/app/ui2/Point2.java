package app.ui2;

// обьект для хранения 2D координат
public final class Point2 {

    public int x, y, width, count, state;

    /**
     * All fields start at zero; the two-argument constructor sets only x and y.
     */
    public Point2() {
        x = y = 0;
    }

    public Point2(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
