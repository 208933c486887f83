package game;

import unnamed.ButtonBar;

/** The soft-key painter under the name the screens use: it is ButtonBar. */
public final class Layout extends ButtonBar {
}
