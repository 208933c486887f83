/*
 * Plays an attack keyframe's animation for its owner player. update moves the frame on and counts
 * lifetime down, and draw loops the frames, mirroring them and their x offsets by the owner's
 * facing.
 */
package unnamed;

/** The effect of an attack keyframe: an animation played at a spot for lifetime ticks. */
public class Equipment {
    public final Player owner;
    public final Animation animation;
    public int lifetime;
    public int posX, posY;
    private int frame;

    public Equipment(Player owner, Animation animation) {
        this.owner = owner;
        this.animation = animation;
    }

    public void update() {
        frame++;
        // The identity check stops an expiring effect from clearing a newer one that has replaced
        // it on the owner.
        if (--lifetime <= 0 && owner.effect == this) {
            owner.effect = null;
        }
    }

    public void draw(ScaledGraphics g) {
        if (animation != null && animation.frames != null && animation.frames.length > 0) {
            Animation.Frame f = animation.frames[frame % animation.frames.length];
            Draw.drawFrame(g, f.spriteId, posX + f.offsetX * owner.facing, posY + f.offsetY, owner.facing == 1 ? 0 : 2, 3);
        }
    }
}
