/*
 * Holds the Vietnamese UI labels in static fields. The static block registers the class with the
 * Static table and fills the labels at load, cinitclone refills them and clears sets them to null.
 */
package app.bot;

/** The UI texts. */
public final class Strings {
    public static String inputLabel, closeLabel, deleteLabel, sendLabel, nextLabel, defaultMessage, okLabel,
            countdownLabel, countdownLabelAlt, cooldownLabel, fullLabel, labelFirst, labelSecond, labelThird;

    static {
        Static.regClass(44);
        cinitclone();
    }

    public static void cinitclone() {
        inputLabel = "Nói:";
        closeLabel = "Đóng";
        deleteLabel = "Xoá";
        sendLabel = "Gửi";
        nextLabel = "Tiếp";
        defaultMessage = "Vui lòng chờ...";
        okLabel = "OK";
        // Both countdown labels end in an open bracket and a space, so the caller appends the rest
        // of the bracketed text.
        countdownLabel = "(Bấm 5 để đóng ";
        countdownLabelAlt = "(Chạm để đóng ";
        cooldownLabel = "Khoá";
        fullLabel = "Đầy";
        labelFirst = "Thường";
        labelSecond = "Hiếm";
        labelThird = "Quý";
    }

    public static void clears() {
        // Once this runs, every label reads null until cinitclone runs again.
        inputLabel = closeLabel = deleteLabel = sendLabel = nextLabel = defaultMessage = okLabel = null;
        countdownLabel = countdownLabelAlt = cooldownLabel = fullLabel = labelFirst = labelSecond = labelThird = null;
    }
}
