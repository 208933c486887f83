package unnamed;

/** The task hint arrow is shown. */
public class HintArrow {
    public static boolean visible;
}
