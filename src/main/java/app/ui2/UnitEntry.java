package app.ui2;

/** A unit slot of a UnitState. */
public final class UnitEntry {
    public UnitTemplate unit;
}
