package game;

/** Spawns effects by id, as the server does. */
public final class EffectSpawner {
    public static void spawn(int id, int x, int y, int count) {
        for (int i = 0; i < count; i++) {
            EffectList.add(new Effect(id, x, y, 2, 10, -1));
        }
    }
}
