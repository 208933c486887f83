package app.ui;

/** The game screen and its world, under the name the bot and the dialogs use: it is Level. */
public final class Assets2 extends Level {
}
