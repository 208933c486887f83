/*
 * Holds the Vietnamese UI texts as public static, non-final fields, so any class can read them by
 * name and code can replace one at run time.
 */
package app.ui2;

/** The UI texts. */
public final class Strings {
    public static String timeLeftPrefix = "(Chạm để đóng ";
    public static String timeLeftPrefixAlt = "(Bấm 5 để đóng ";
    public static String closeLabel = "Đóng";
    public static String nextLabel = "Tiếp";
    public static String depletedLabel = "Hết";
    public static String fullLabel = "Đầy";
    public static String okLabel = "OK";
    public static String busyMessage = "Vui lòng chờ...";
    public static String firstTypeLabel = "Thường";
    public static String secondTypeLabel = "Hiếm";
    public static String thirdTypeLabel = "Quý";
}
