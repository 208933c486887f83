package app.bot;

/** Starts a one-shot effect at a map position. */
public final class Effects {

    public static void spawn(int id, int x, int y, int layer) {
        EffectManager.addEffect(new Effect(id, x, y, layer, 6, -1));
    }
}
