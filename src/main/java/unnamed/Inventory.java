package unnamed;

/** A movement waypoint: where to go and how (1 none, 2 walk, 3 up, 4 down). */
public class Inventory {
    public int targetX;
    public int targetY;
    public int kind;

    public Inventory(int targetX, int targetY, int kind) {
        this.targetX = targetX;
        this.targetY = targetY;
        this.kind = kind;
    }
}
