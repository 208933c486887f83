package unnamed;

/** Declared by Player; no code of this rendition reads it. */
public class Sound {
}
