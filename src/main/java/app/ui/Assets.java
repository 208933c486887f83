package app.ui;

/** The dialog anchors, under the name the dialogs use: they are DrawSettings'. */
public final class Assets extends DrawSettings {
}
