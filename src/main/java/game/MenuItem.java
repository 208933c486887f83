/*
 * Builds a screen region and, depending on the current map, the player's planet and the region's
 * flags, may attach a caption bubble whose button calls back into this object's handleEvent.
 * Action 1 walks the player to the region and closes the menu. Action 2 opens the NPC menu or
 * picks up an item when one is near, or otherwise walks there and stores a new action-2 Button as
 * pendingAction. The constructor reads ItemList and World state, so both must be ready before
 * regions are built.
 */
package game;

import game.main3.GameCore;

/**
 * A clickable screen region. It is added to ItemList.regions only when a bubble is created for it.
 */
public final class MenuItem implements Listener
{
    public short bottom;
    public short left;
    public short right;
    public short top;
    public boolean locked;
    public boolean persistent;
    /**
     * Stays null when the constructor returns early, for example on maps 21 to 23 when left is
     * between 0 and 24.
     */
    public Bubble bubble;

    public MenuItem(short l, short t, short r, short b, boolean persist, boolean lock, String title)
    {
        left = l;
        top = t;
        right = r;
        bottom = b;

        String caption = MathUtil.format(title);
        persistent = persist;
        locked = lock;

        // No bubble is shown in these cases
        if ((ItemList.mapId == 21 || ItemList.mapId == 22 || ItemList.mapId == 23) && (left >= 0 && left <= 24)) return;

        // On maps 0, 7 and 14, locked items are skipped unless planet is 0, 1 or 2 respectively.
        if ((ItemList.mapId == 0 && World.getPlayer().planet != 0) ||
                (ItemList.mapId == 7 && World.getPlayer().planet != 1) ||
                (ItemList.mapId == 14 && World.getPlayer().planet != 2))
        {
            if (lock) return;
        }

        if (ItemList.isOverworld() || ItemList.mapId == 47)
        {
            // On the overworld, a region whose top is greater than 150 gets no bubble; map 47
            // skips this check.
            if (t > 150 && ItemList.isOverworld()) return;

            int x;
            int y;

            // The bubble is centred horizontally and raised 48 above the bottom when the left edge
            // is at most 100, else 24; l=40, r=100, b=200 places it at (70, 152).
            if (l <= 100)
            {
                x = (r - l) / 2;
                y = 48;
            }
            else
            {
                x = (r - l) / 2;
                y = 24;
            }

            bubble = new Bubble(caption, x + l, b - y);
            // Action code 1 walks to the region, and code 2 runs the interaction branch in
            // handleEvent.
            bubble.action = new Button(null, this, 1, this);
            bubble.visible = true;
            bubble.autoHide = false;
            Bubble.add(bubble);

            ItemList.regions.addElement(this);
        }
        else if (!persist && !lock)
        {
            // An unlocked, non-persistent region gets its bubble 24 above its top-left corner and
            // uses action 1.
            bubble = new Bubble(caption, l, t - 24);
            bubble.action = new Button(null, this, 1, this);
            bubble.visible = true;
            bubble.autoHide = false;
            Bubble.add(bubble);

            ItemList.regions.addElement(this);
        }
        else
        {
            // A persistent or locked region uses action 2, which tries an interaction before
            // walking.
            int y;

            if (ItemList.isHomeMap())
            {
                y = t - 16;
                bubble = new Bubble(caption, l, y);
            }
            else
            {
                int x = (r - l) / 2;
                // A region with top 0 gets y=-32, so the bubble sits at t-y = 32 instead of 16
                // above the top.
                if (t != 0) y = 16;
                else y =-32;

                bubble = new Bubble(caption, l + x, t - y);
            }

            bubble.action = new Button(null, this, 2, this);
            bubble.visible = true;
            bubble.autoHide = false;
            Bubble.add(bubble);

            ItemList.regions.addElement(this);
        }
    }

    @Override
    public final void handleEvent(int id, Object data)
    {
        // Clearing pendingAction first drops any queued interaction whenever a new event arrives,
        // before action 2 may queue a fresh one.
        World.getPlayer().pendingAction = null;
        switch (id)
        {
        case 1:
            int x = (left + right) / 2;
            int y = bottom;
            
            // A region taller than 24 is approached at its vertical middle instead of its bottom;
            // top=100, bottom=140 gives y=120.
            if (bottom > top + 24)
            {
                y = (top + bottom) / 2;
            }

            Config.getInstance().selectedIndex = 0;

            World.getPlayer().target = new Vec2(x, y);
            // The direction is -1 when the target lies left of the player, otherwise 1, including when
            // they are equal.
            World.getPlayer().direction = World.getPlayer().x - World.getPlayer().target.x > 0 ? -1 : 1;

            Network.getInstance().closeMenu();
            break;

        case 2:
            Config.getInstance().selectedIndex = 0;

            // A nearby NPC takes priority over a nearby item, and the data branch runs only when
            // neither is near.
            if (World.getPlayer().getNearbyNpc() != null)
            {
                Network.getInstance().closeMenu();
                Flow.reset();
                Network.getInstance().openNpcMenu();
                World.menuOpened = true;
            }
            else if (World.getPlayer().getNearbyItem() != null)
            {
                Network.getInstance().closeMenu();

                Network.getInstance().pickUpItem();

                World.itemMenuOpened = true;
                World.menuOpened = true;

                GameCore.clearKeys();
                GameCore.resetInput();

                Flow.reset();
            }
            else if (data != null)
            {
                // Walks to the bottom centre without action 1's height check, then queues another
                // action-2 Button as pendingAction.
                int dx = (left + right) / 2;
                int dy = bottom;
                World.getPlayer().target = new Vec2(dx, dy);
                World.getPlayer().direction = World.getPlayer().x - World.getPlayer().target.x > 0 ? -1 : 1;
                World.getPlayer().pendingAction = new Button(null, this, 2, null);
            }

            break;
        }
    }
}
