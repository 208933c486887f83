package app.ui2;

/** The menu a unit opens. */
public final class MenuPanel {
}
