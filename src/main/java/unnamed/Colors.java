package unnamed;

/** The game screen's background colour before task step 12 (standard) and from it on (late). */
public class Colors {
    public static int standard = 0x78B4E8;
    public static int late = 0x28407A;
}
