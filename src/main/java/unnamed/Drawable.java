package unnamed;

/** Something on the map a missile can home on: its position, size and whether it shows. */
public interface Drawable {
    int getX();

    int getY();

    int getHeight();

    int getWidth();

    void stopMoving();

    boolean isInvisible();
}
