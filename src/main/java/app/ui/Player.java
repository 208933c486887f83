package app.ui;

/** The player, under the name the bot uses: it is Character. */
public final class Player extends Character {
}
