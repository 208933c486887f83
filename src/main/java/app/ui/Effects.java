package app.ui;

/** Starts effects on the map. */
public final class Effects {
    /** n short effects of the given type at (x, y) on layer 2. */
    public static void spawn(int type, int x, int y, int n) {
        for (int i = 0; i < n; i++) {
            EffectManager.add(new Effect(type, x, y, 2, 8, -1));
        }
    }
}
