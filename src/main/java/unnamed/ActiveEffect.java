package unnamed;

/** A status effect on the player (GameData.activeEffects), by type. */
public class ActiveEffect {
    public byte type;
}
