package app.game;

/** Spawns effects by id, as the server does. */
public final class Effects {
    public static void spawn(int id, int x, int y, int count) {
        for (int i = 0; i < count; i++) {
            EffectManager.addEffect(new Effect(id, x, y, 2, 10, -1));
        }
    }
}
