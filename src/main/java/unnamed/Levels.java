package unnamed;

/** The texts of the screens: the close hint of the countdown, by touch or key input. */
public final class Levels {
    public static String touchTimerLabel = app.ui2.Strings.timeLeftPrefix;
    public static String keyTimerLabel = app.ui2.Strings.timeLeftPrefixAlt;
    /** The game's text-input mode; in modes 3 and 5 a single form field is typed in a Session. */
    public static int mode;
    public static String okLabel = app.ui2.Strings.okLabel;
    public static String closeLabel = app.ui2.Strings.closeLabel;
    /** The floating text of a miss, the hint button's label, and the regeneration texts. */
    public static String missMessage = "";
    public static String barLabel = "";
    public static String hpLabel = "";
    public static String energyLabel = "";
}
