package app.game;

/** The type of a unit's tile. */
public final class UnitInfo {
    public int type;
}
