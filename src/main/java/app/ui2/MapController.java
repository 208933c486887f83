package app.ui2;

import unnamed.Player;

/** Acts on the player's focus: opens the focused NPC, or picks up the focused item. */
public final class MapController {
    /** A pick-up is on its way. */
    public static boolean transferring;

    public static void open() {
        Player player = Player.getInstance();
        if (player.focusedNpc != null) {
            Network.getInstance().openNpc(player.focusedNpc.charId);
        } else if (player.focusedItem != null) {
            Network.getInstance().pickUp(player.focusedItem.info.id);
        }
    }
}
