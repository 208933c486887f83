package game;

/** The raw bytes a saved record carries. */
public final class Payload {
    public byte[] data;
}
