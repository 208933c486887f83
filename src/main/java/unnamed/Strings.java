package unnamed;

/** The UI texts. */
public final class Strings {
    public static String labelFirst = app.ui2.Strings.firstTypeLabel;
    public static String labelSecond = app.ui2.Strings.secondTypeLabel;
    public static String labelThird = app.ui2.Strings.thirdTypeLabel;
    public static String okLabel = app.ui2.Strings.okLabel;
    public static String cancelLabel = app.ui2.Strings.closeLabel;
    /** The bean tree's caption: picked and waiting to regrow, or full. */
    public static String waitingText = app.ui2.Strings.depletedLabel;
    public static String fullText = app.ui2.Strings.fullLabel;
    public static String editLabel = "";
    public static String emptyFieldError = "";
}
