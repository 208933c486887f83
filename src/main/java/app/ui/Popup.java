/*
 * Builds a clickable caption for a rectangular screen area, and registers the popup in
 * MapState.popups whenever a caption is shown. Map id, character class and the modal and closeable
 * flags decide whether a caption appears and where it is placed. Each caption button is given this
 * popup and event id 1 or 2, the two ids onEvent switches on. Event 1 only walks the character
 * toward the area. Event 2 first acts on a nearby monster or tree. Otherwise it walks to the
 * area's bottom centre and queues a follow-up button for arrival.
 */
package app.ui;

public final class Popup implements app.ui.EventListener {

    public short x;
    public short y;
    public short right;
    public short bottom;
    public app.ui.Shapes caption;
    public boolean modal;
    public boolean closeable;

    /**
     * Shows the caption only when the map rules below allow it. The popup joins MapState.popups
     * only if its caption was shown.
     */
    public Popup(short x1, short y1, short x2, short y2, boolean modal, boolean closeable, String message) {
        x = x1;
        y = y1;
        right = x2;
        bottom = y2;
        String formatted = app.game.MathUtil.formatText(message);
        this.modal = modal;
        this.closeable = closeable;

        // On maps 21 to 23, popups with x from 0 to 24 are never shown.
        boolean skipOnHomeMap = (app.ui.MapState.mapId == 21 ||
                app.ui.MapState.mapId == 22 ||
                app.ui.MapState.mapId == 23) &&
                x >= 0 && x <= 24;
        // Maps 0, 7 and 14 pair with classType 0, 1 and 2; on such a map any other class skips the
        // caption.
        boolean skipForClass = (app.ui.MapState.mapId == 0 &&
                Character.getInstance().classType != 0) ||
                (app.ui.MapState.mapId == 7 &&
                Character.getInstance().classType != 1) ||
                (app.ui.MapState.mapId == 14 &&
                Character.getInstance().classType != 2);

        // skipForClass blocks only closeable popups; for example, on map 7 with classType 0 a
        // non-closeable popup is still shown.
        if (!skipOnHomeMap && (!skipForClass || !closeable)) {
            if (!app.ui.MapState.isOverworld() && app.ui.MapState.mapId != 47) {
                // Plain popups that are neither modal nor closeable sit 24 above the top-left
                // corner and use event 1 (walk). Every other popup uses event 2.
                if (!modal && !closeable) {
                    caption = new app.ui.Shapes(formatted, x1, y1 - 24);
                    caption.button = new app.ui.Button(null, this, 1, this);
                    caption.visible = true;
                    caption.closeable = false;
                    app.ui.Shapes.show(caption);
                } else {
                    if (app.ui.MapState.isHomeMap()) {
                        caption = new app.ui.Shapes(formatted, x1, y1 - 16);
                    } else {
                        // Example: x1 = 40 and x2 = 120 give halfWidth 40, so the caption is
                        // centred at x 80.
                        int halfWidth = (x2 - x1) / 2;
                        // When y1 is 0, the caption goes 32 below y1 instead of 16 above it.
                        int offset = y1 != 0 ? 16 : -32;
                        caption = new app.ui.Shapes(formatted, x1 + halfWidth, y1 - offset);
                    }
                    caption.button = new app.ui.Button(null, this, 2, this);
                    caption.visible = true;
                    caption.closeable = false;
                    app.ui.Shapes.show(caption);
                }
                app.ui.MapState.popups.addElement(this);
            } else if (y1 <= 150 || !app.ui.MapState.isOverworld()) {
                // Example: x1 = 80, x2 = 160, y2 = 200 give centerX 120 and centerY 152.
                int centerX = x1 + (x2 - x1) / 2;
                // The caption is lifted 48 above the bottom when x1 is at most 100, and 24
                // otherwise.
                int centerY = y2 - (x1 <= 100 ? 48 : 24);
                caption = new app.ui.Shapes(formatted, centerX, centerY);
                caption.button = new app.ui.Button(null, this, 1, this);
                caption.visible = true;
                caption.closeable = false;
                app.ui.Shapes.show(caption);
                app.ui.MapState.popups.addElement(this);
            }
        }
    }

    @Override
    public void onEvent(int eventId, Object data) {
        switch (eventId) {
            case 1:
                // The target x is the horizontal middle. The target y is the bottom edge unless
                // the area is more than 24 tall, where the vertical middle is used instead. For
                // example, y 100 with bottom 140 gives 120.
                int targetX = (x + right) / 2;
                int targetY = bottom;
                if (bottom > y + 24) {
                    targetY = (y + bottom) / 2;
                }
                app.ui.Assets2.getInstance().pendingAction = 0;
                Character.getInstance().target = new Point(targetX, targetY);
                // Direction becomes -1 when the character stands to the right of the target, and 1
                // otherwise, including when it stands exactly level with it.
                Character.getInstance().direction = Character.getInstance().x - Character.getInstance().target.x > 0 ? -1 : 1;
                app.ui.PacketSender.getInstance().closeMenus();
                break;
            case 2:
                app.ui.Assets2.getInstance().pendingAction = 0;
                // A nearby monster wins over a nearby tree, and both branches return without
                // setting a walk target.
                if (Character.getInstance().nearestMonster() != null) {
                    app.ui.PacketSender.getInstance().closeMenus();
                    app.ui.TargetClearer.clear();
                    app.ui.PacketSender.getInstance().openNearbyMobMenu();
                    Character.blocked = true;
                    return;
                }
                if (Character.getInstance().nearestTree() != null) {
                    app.ui.PacketSender.getInstance().closeMenus();
                    app.ui.PacketSender.getInstance().harvestNearbyTree();
                    Character.cleared = true;
                    Character.blocked = true;
                    app.main.Game.clearKeys();
                    app.main.Game.resetTouch();
                    app.ui.TargetClearer.clear();
                    return;
                }
                // The queued button (no popup as its arg) runs on arrival: with nothing near, the walk ends.
                if (data == null) {
                    return;
                }
                // Unlike event 1, this walk always ends at the bottom edge, never the vertical
                // middle.
                targetX = (x + right) / 2;
                Character.getInstance().target = new Point(targetX, bottom);
                Character.getInstance().direction = Character.getInstance().x - Character.getInstance().target.x > 0 ? -1 : 1;
                Character.getInstance().popupButton = new app.ui.Button(null, this, 2, null);
                break;
        }
    }
}
