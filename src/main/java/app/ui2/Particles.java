package app.ui2;

/** Spawns effects by id, as the server does. */
public final class Particles {

    public static void spawn(int id, int x, int y, int count) {
        for (int i = 0; i < count; i++) {
            EffectRegistry.add(new Effect(id, x, y, 2, 10, -1));
        }
    }
}
