package game;

/** Effect bookkeeping the boxes and the bean tree call. */
public final class Effects {
    /** A box opened: the target pointer goes back to its bubble. */
    public static void refresh() {
        ParticleField.active = false;
    }

    /** One harvest step: the tree's burst advances. */
    public static void tick() {
        EffectList.updateAll();
    }
}
