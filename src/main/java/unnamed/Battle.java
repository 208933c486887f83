package unnamed;

/** The effect spawner under the name Player's movement code uses. */
public class Battle extends EffectSpawner {

    public static void spawnOn(int id, Player player, int loops) {
        trigger(id, player, loops);
    }

    public static void spawn(int id, Player player, int loops) {
        trigger(id, player, loops);
    }
}
