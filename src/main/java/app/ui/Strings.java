package app.ui;

/** Button labels and short texts. */
public final class Strings {
    public static String okLabel = "OK";
    public static String nextLabel = "Tiếp";
    public static String closeLabel = "Đóng";
    public static String waitText = "Vui lòng chờ...";
    public static String pendingText = "...";
    public static String doneText = "Đã đầy";
    public static String labelZero = "";
    public static String labelOne = "";
    public static String labelTwo = "";
    public static String timerLabelPrimary = "(";
    public static String timerLabelSecondary = "(";
}
