package game;

/** The character a speech line comes from (its portrait stands in for the bubble's tail). */
public final class GameCharacter {
    public int avatarId;
}
