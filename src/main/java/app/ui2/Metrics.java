package app.ui2;

/** The text line height of the list screens. */
public final class Metrics {
    public static int lineHeight = 12;
}
