package unnamed;

/** A point of a missile's trail and how far its fading frames have run. */
public final class TrailPoint {
    public int x;
    public int y;
    public int frameIndex;

    public TrailPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
