package app.ui2;

/**
 * Mutable holder for one short; kind is public and reassignable.
 */
public final class ShortValue {

    public ShortValue(short value) {
        kind = value;
    }

    public short kind;
}
