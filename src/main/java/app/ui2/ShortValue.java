package app.ui2;

/**
 * Mutable holder for one short; value is public and reassignable.
 */
public final class ShortValue {

    public ShortValue(short value) {
        this.value = value;
    }

    public short value;
}
