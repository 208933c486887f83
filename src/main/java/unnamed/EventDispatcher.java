package unnamed;

/** The effect spawner under the name Player's hit code uses. */
public class EventDispatcher extends EffectSpawner {

    public static void dispatch(int id, Player player, int loops) {
        trigger(id, player, loops);
    }
}
