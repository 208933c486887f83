package unnamed;

/**
 * A move (skill) definition: its id, its hit effect (1-based into GameData.effectTemplates) and
 * the keyframes of its standing and its second form.
 */
public class Level {
    public int id;
    public int effectIndex;
    public AnimFrame[] primaryFrames;
    public AnimFrame[] secondaryFrames;
}
