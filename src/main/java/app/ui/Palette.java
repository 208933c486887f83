package app.ui;

/** The bubble icon anchor, under the name the bubble uses: it is DrawSettings'. */
public final class Palette extends DrawSettings {
}
