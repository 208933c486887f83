package app.ui2;

/** Acts on the player's focus: opens the focused NPC, or picks up the focused item. */
public final class MapController {

    public static void open() {
        Character player = Character.getPlayer();
        if (player.getPendingTarget() != null) {
            Network.getInstance().openNpc(((Sprite) player.getPendingTarget()).id);
        } else if (player.getPendingTransfer() != null) {
            Network.getInstance().pickUp(((Item) player.getPendingTransfer()).template.id);
        }
    }
}
