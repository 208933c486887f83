package unnamed;

/** The base of the soft-key screens; scrollY is how far the current screen's list is scrolled. */
public class Input {
    public static int scrollY;
}
