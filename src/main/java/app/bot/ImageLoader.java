package app.bot;

/** The loading state: while it is 3 or 5 the text box takes no input and is not drawn. */
public final class ImageLoader {
    public static int state;

    static {
        Static.regClass(47);
    }

    public static void cinitclone() {
    }

    public static void clears() {
        state = 0;
    }
}
