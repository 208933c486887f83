package game;

/** One firework particle: a dot flying out at an angle. */
public final class Particle {
    public int x;
    public int y;
    public int size;
    public int angle;
    public int color;

    public Particle(int x, int y, int size, int angle, int color) {
        this.x = x;
        this.y = y;
        this.size = size;
        this.angle = angle;
        this.color = color;
    }
}
