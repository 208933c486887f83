package unnamed;

/** A missile type: its start speed, trail length, and the sprite frames of body, glow and trail. */
public final class UnitDefinition {
    public int baseSpeed;
    public int trailLength;
    public int flickerChance;
    public int[] sparkFrames;
    public int[] trailFrames;
    public int[] flickerFrames;
    public int[] flickerFramesAlt;
    /** [animation step][direction index] */
    public int[][] bodyFrames;
    public int[][] glowFrames;
}
