package app.ui;

import unnamed.ButtonBar;

/** The soft-key painter under the name the screens hold: it is ButtonBar. */
public final class Layout extends ButtonBar {
}
