/*
 * A map object that draws a sprite, up to `filled` small bean images at per-slot offsets, a
 * seconds countdown and a floating two-line label. `update()` lowers the countdown once per
 * elapsed wall-clock second. When the countdown reaches zero while not full, or when `wip` ends,
 * it flags a refresh, and 20 update calls later it sends a message with opcode -34 and a single
 * byte 2. While `removing` is set, one bean is popped per update with an effect until `filled`
 * equals `minCount`. Tapping the label's button reaches `onEvent` with id 1, which asks
 * `PacketSender` to request tree 1.
 */
package app.ui;

import app.main.Game;
import java.io.DataOutput;
import javax.microedition.lcdui.Image;

public final class CountBar extends Callback2 implements EventListener
{
    /**
     * Upper bound on beans; label text shows "filled/maxCount" and a refresh is only wanted while
     * `filled` is below it.
     */
    public int maxCount;
    public int filled;
    /**
     * Target that `filled` is counted down to while `removing` runs; reaching it ends the removal.
     */
    public int minCount;
    public int spriteId;
    /**
     * Seconds remaining, clamped at zero by `update()`, and rendered with
     * `TextUtil.formatSeconds`.
     */
    public int countdown;
    public boolean removing;
    public boolean wip;
    /**
     * Set once a server refresh is wanted; cleared only when the delayed message is sent.
     */
    private boolean refreshDue;
    /**
     * Per-bean pixel offsets from the sprite's top-left corner; they need at least `filled`
     * entries for painting and removal.
     */
    public int offsetX[];
    public int offsetY[];
    public long now;
    public long lastTick;
    public String label;
    public boolean textDirty;

    private static Image beanImage;
    public static boolean labelsVisible;
    private Shapes labelView;

    /**
     * The label view starts empty and is registered with `Shapes.show`; its button uses this
     * object as listener with id 1, so taps arrive in `onEvent`.
     */
    public CountBar(int x, int y, int width, int height, int kind, int portraitId)
    {
        super(x, y, width, height, kind, portraitId);
        refreshDelay = 0;
        labelView = new Shapes("", 0, 0);
        labelView.button = new Button(null, this, 1, null);
        Shapes.show(labelView);
    }

    @Override
    public final void onEvent(int id, Object param)
    {
        switch(id)
        {
        case 1:
            PacketSender.getInstance().requestTree(1);
            break;
        }
    }

    @Override
    public final void paint(ScaledGraphics g)
    {
        // Sprite id 0 means nothing is drawn at all, including label and beans.
        if(spriteId == 0)
            return;
        Drawer.drawSprite(g, spriteId, posX, posY, 0, DrawSettings.anchor);
        // When this object is the player's target, a pointer is drawn above the sprite top (size
        // index 4), and the label is raised to 20 px instead of 17 to clear it.
        if(Player.getInstance().target != null && Player.getInstance().target.equals(this))
        {
            g.drawImageRegion(Marker.pointerImage, 0, 0, 9, 6, 0, posX, posY - Drawer.spriteSizes[spriteId][4] - 1, 33);
            if(label != null)
                Font.smallFont.drawText(g, label, posX, posY - Drawer.spriteSizes[spriteId][4] - 20, 2, Font.outlineFont);
        } else
        if(label != null)
            Font.smallFont.drawText(g, label, posX, posY - Drawer.spriteSizes[spriteId][4] - 17, 2, Font.outlineFont);
        int l;
        try
        {
            // Each bean is placed relative to the sprite's top-left corner: half the sprite width
            // (index 3) is subtracted from x and the full height from y; any exception here, such
            // as too-short offset arrays, is swallowed.
            for(l = 0; l < filled ; l++)
                g.drawImageAt(beanImage, posX + offsetX[l] - Drawer.spriteSizes[spriteId][3] / 2, posY + offsetY[l] - Drawer.spriteSizes[spriteId][4], 0);

        }
        catch(Exception exception) { }

        // The overlay animation plays only while `actionState` is 0, advancing one frame every
        // second game tick and wrapping to frame 0.
        if(animFrame >= 0 && animation != null && actionState == 0)
        {
            Drawer.drawSprite(g, animation.frames[animFrame].spriteId, posX + animation.frames[animFrame].dx + Drawer.spriteSizes[spriteId][3] / 2 + 5, posY + animation.frames[animFrame].dy - 15, 0, 3);
            if(Game.tick % 2 == 0)
            {
                animFrame++;
                if(animFrame >= animation.frames.length)
                    animFrame = 0;
            }
        }
    }

    @Override
    public final void update()
    {
        labelView.visible = labelsVisible;
        now = System.currentTimeMillis();
        // At most one decrement per call, so after a 2500 ms stall the countdown drops by 1, not
        // 2, because `lastTick` is reset to `now`.
        if(now - lastTick >= 1000L)
        {
            countdown--;
            lastTick = now;
            if(countdown < 0)
                countdown = 0;
        }
        // Outside `wip`, a refresh is requested every frame while unfilled at zero; during `wip`,
        // reaching zero ends `wip` and requests one.
        if(!wip)
        {
            if(filled < maxCount && countdown == 0)
                refreshDue = true;
        } else
        if(countdown == 0)
        {
            wip = false;
            refreshDue = true;
        }
        if(refreshDue)
        {
            // The delay counts update calls, not milliseconds; because `refreshDue` can be set
            // again on the next frame, an unfilled bar at zero resends every 20 updates until its
            // state changes.
            refreshDelay++;
            if(refreshDelay == 20)
            {
                refreshDelay = 0;
                refreshDue = false;
                PacketSender sender = PacketSender.getInstance();
                Message message = null;
                try
                {
                    message = new Message((byte)-34);
                    final DataOutput out = message.getOutput();
                    out.writeByte(2);
                    sender.transport.send(message);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    message.close();
                }
            }
        }
        if(textDirty)
        {
            textDirty = false;
            // While counting or pending, the label shows "filled/max" (or the pending text) over
            // the time; when full and not pending it shows the done text over the count.
            if(countdown >= 0 && filled < maxCount || countdown >= 0 && wip || removing)
                labelView.setLines(new String[] {
                    !wip ? (new StringBuffer(String.valueOf(filled))).append("/").append(maxCount).toString() : Strings.pendingText, TextUtil.formatSeconds(countdown)
                }, posX, posY - 20 - Drawer.spriteSizes[spriteId][4]);
            else
            if(filled == maxCount && !wip)
                labelView.setLines(new String[] {
                    Strings.doneText, (new StringBuffer(String.valueOf(filled))).append("/").append(maxCount).toString()
                }, posX, posY - 20 - Drawer.spriteSizes[spriteId][4]);
        }
        // The time line is rewritten every update so the seconds stay current without setting
        // `textDirty`.
        if(countdown >= 0 && filled < maxCount || countdown >= 0 && wip)
            labelView.lines[labelView.lines.length - 1] = TextUtil.formatSeconds(countdown);
        if(removing)
        {
            labelView.visible = false;
            // The effect appears at the last filled bean (index `filled - 1`) before the count
            // drops; with `filled` 5 and `minCount` 2, three updates pop beans at indices 4, 3 and
            // 2.
            Effects.spawn(98, (posX + offsetX[filled - 1]) - Drawer.spriteSizes[spriteId][3] / 2, posY + offsetY[filled - 1] - Drawer.spriteSizes[spriteId][4], 1);
            filled--;
            if(Game.tick % 2 == 0)
                Refresher.refresh();
            // On reaching the minimum, the label is shown again and rebuilt on the next update.
            if(filled == minCount)
            {
                labelView.visible = true;
                textDirty = true;
                removing = false;
            }
        }
        super.update();
    }

    /**
     * Drops the shared bean image and hides labels; `cinitclone()` restores both.
     */
    public static void clears()
    {
        beanImage = null;
        labelsVisible = false;
    }

    /**
     * Update calls since a refresh became due; reset to 0 on construction and after each send.
     */
    private int refreshDelay;

    /**
     * Registers class id 46 and loads the shared bean image when the class initialises.
     */
    static
    {
        Static.regClass(46);
        cinitclone();
    }

    public static void cinitclone()
    {
        beanImage = Clock.loadImage("/mainImage/myTexture2dhatdau.png");
        labelsVisible = true;
    }
    /** The tree takes no harvest while locked (server message -38). */
    public boolean locked;
}
