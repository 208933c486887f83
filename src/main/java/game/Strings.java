/*
 * Holds the fixed UI labels as public static fields that screens read when they build buttons,
 * prompts and boxes. The fields aren't final, so code may assign new texts at run time.
 */
package game;

/** The UI texts. */
public final class Strings {
    public static String clearLabel = "Xoá";
    public static String closeLabel = "Đóng";
    public static String countdownLabel = "(Bấm 5 để đóng ";
    public static String countdownLabelAlt = "(Chạm để đóng ";
    public static String defaultMessage = "Vui lòng chờ...";
    public static String doneText = "Xong";
    public static String firstLabelName = "Thường";
    public static String secondLabelName = "Hiếm";
    public static String thirdLabelName = "Quý";
    public static String fullText = "Đầy";
    public static String nextLabel = "Tiếp";
    public static String okLabel = "OK";
    public static String prefixText = "Nói:";
    public static String sendLabel = "Gửi";
}
