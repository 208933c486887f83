package unnamed;

/** A queued regeneration of the player: the hit points it gives. */
public class BuffEntry {
    public int amount;
}
