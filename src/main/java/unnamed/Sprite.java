package unnamed;

/** The interaction partner of a player (its id). */
public class Sprite {
    public int id;
}
