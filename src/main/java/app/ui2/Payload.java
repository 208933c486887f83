package app.ui2;

/** The sprite data of a save slot. */
public final class Payload {
}
