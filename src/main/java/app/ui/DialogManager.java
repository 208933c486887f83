package app.ui;

/** The character's dialog state, under the name the dialogs use: it is Character's. */
public final class DialogManager extends Character {
}
