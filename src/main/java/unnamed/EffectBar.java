package unnamed;

/** A hit marker on one target of an attack: the hit effect's animation on a monster or a player. */
public class EffectBar {
    public Animation template;
    public MobType mob;
    public Player player;
    public boolean applied;
    public int frame;

    /** The sprite of the current frame. */
    public int getImageId() {
        return template.frames[Math.min(frame, template.frames.length - 1)].spriteId;
    }
}
