/*
 * UI texts kept as public mutable fields, mostly Vietnamese; the two timer labels are the touch
 * and key versions of a countdown hint, each ending in an open parenthesis.
 */
package app.ui;

/** The UI texts. */
public final class Strings {
    public static String okLabel = "OK";
    public static String nextLabel = "Tiếp";
    public static String closeLabel = "Đóng";
    public static String waitText = "Vui lòng chờ...";
    public static String pendingText = "...";
    public static String doneText = "Đầy";
    public static String labelZero = "Thường";
    public static String labelOne = "Hiếm";
    public static String labelTwo = "Quý";
    public static String timerLabelTouch = "(Chạm để đóng ";
    public static String timerLabelKey = "(Bấm 5 để đóng ";
}
