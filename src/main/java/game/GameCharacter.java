package game;

/** The character a speech line comes from; a line with one has no bubble tail. */
public final class GameCharacter {
}
