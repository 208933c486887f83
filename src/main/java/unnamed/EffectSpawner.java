package unnamed;

/** Starts an effect on a player (at its body) or at a spot, in the effect list. */
public class EffectSpawner {

    public static void trigger(int id, Player player, int loops) {
        EffectRegistry.add(new Effect(id, player.posX, player.posY - player.bodyHeight / 2, 2, 10, loops - 1));
    }

    public static void spawnAt(int id, int x, int y, int loops) {
        EffectRegistry.add(new Effect(id, x, y, 2, 10, loops - 1));
    }
}
