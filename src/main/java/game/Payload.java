package game;

/** What a saved record carries. */
public final class Payload {
}
