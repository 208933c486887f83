package unnamed;

/** Something on the map a missile can home on: its position and height. */
public interface Drawable {
    int getX();

    int getY();

    int getHeight();
}
