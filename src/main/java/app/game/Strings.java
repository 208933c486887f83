/*
 * Holds the UI labels and prompt texts as static strings. The static block registers the class
 * with Static and fills them through cinitclone; clears sets every one to null, so a text read
 * after clears and before the next cinitclone is null.
 */
package app.game;

/** The UI texts. */
public final class Strings {
    public static String clearActiveLabel, clearIdleLabel, promptText, sendLabel, closeLabel, nextLabel,
            defaultMessage, fullText, lockedText, kindZero, kindOne, kindTwo, okLabel, timerOn, timerOff;

    static {
        Static.regClass(44);
        cinitclone();
    }

    public static void cinitclone() {
        clearActiveLabel = "Xoá";
        clearIdleLabel = "Đóng";
        promptText = "Nói:";
        sendLabel = "Gửi";
        closeLabel = "Đóng";
        nextLabel = "Tiếp";
        defaultMessage = "Vui lòng chờ...";
        fullText = "Đầy";
        lockedText = "Khoá";
        kindZero = "Thường";
        kindOne = "Hiếm";
        kindTwo = "Quý";
        okLabel = "OK";
        // timerOn and timerOff each open a parenthesis they do not close and end with a space, so
        // neither is a finished line of text on its own.
        timerOn = "(Chạm để đóng ";
        timerOff = "(Bấm 5 để đóng ";
    }

    public static void clears() {
        clearActiveLabel = clearIdleLabel = promptText = sendLabel = closeLabel = nextLabel = null;
        defaultMessage = fullText = lockedText = kindZero = kindOne = kindTwo = okLabel = timerOn = timerOff = null;
    }
}
