package app.ui;

import app.main.Game;
import java.io.DataOutput;
import javax.microedition.lcdui.Image;

public final class CountBar extends Callback2 implements EventListener
{
    public int maxCount;
    public int filled;
    public int minCount;
    public int sizeIndex;
    public int countdown;
    public boolean removing;
    public boolean wip;
    private boolean sending;
    public int offsetX[];
    public int offsetY[];
    public long now;
    public long lastTick;
    public String label;
    public boolean textDirty;

    private static Image barImage;
    public static boolean barsVisible;
    private Shapes labelView;

    public CountBar(int l, int i1, int j1, int k1, int l1, int i2)
    {
        super(l, i1, j1, k1, l1, i2);
        frameCount = 0;
        labelView = new Shapes("", 0, 0);
        labelView.button = new Button(null, this, 1, null);
        Shapes.show(labelView);
    }

    @Override
    public final void onEvent(int i, Object obj)
    {
        switch(i)
        {
        case 1: // '\001'
            PacketSender.getInstance().requestTree(1);
            break;
        }
    }

    @Override
    public final void paint(ScaledGraphics g)
    {
        int k = sizeIndex;
        if(k == 0)
            return;
        Drawer.drawSprite(g, k, posX, posY, 0, DrawSettings.anchor);
        if(Player.getInstance().target != null && Player.getInstance().target.equals(this))
        {
            g.drawImageRegion(Marker.pointerImage, 0, 0, 9, 6, 0, posX, posY - Drawer.spriteSizes[k][4] - 1, 33);
            if(label != null)
                Font.smallFont.drawText(g, label, posX, posY - Drawer.spriteSizes[k][4] - 20, 2, Font.outlineColor);
        } else
        if(label != null)
            Font.smallFont.drawText(g, label, posX, posY - Drawer.spriteSizes[k][4] - 17, 2, Font.outlineColor);
        int l;
        try
        {
            for(l = 0; l < filled ; l++)
                g.drawImageAt(barImage, posX + offsetX[l] - Drawer.spriteSizes[k][3] / 2, posY + offsetY[l] - Drawer.spriteSizes[k][4], 0);

        }
        catch(Exception exception) { }

        if(animFrame >= 0 && animation != null && actionState == 0)
        {
            Drawer.drawSprite(g, animation.frames[animFrame].spriteId, posX + animation.frames[animFrame].dx + Drawer.spriteSizes[k][3] / 2 + 5, posY + animation.frames[animFrame].dy - 15, 0, 3);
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
        labelView.visible = barsVisible;
        now = System.currentTimeMillis();
        if(now - lastTick >= 1000L)
        {
            countdown--;
            lastTick = now;
            if(countdown < 0)
                countdown = 0;
        }
        if(!wip)
        {
            if(filled < maxCount && countdown == 0)
                sending = true;
        } else
        if(countdown == 0)
        {
            wip = false;
            sending = true;
        }
        if(sending)
        {
            frameCount++;
            if(frameCount == 20)
            {
                frameCount = 0;
                sending = false;
                PacketSender packetsender = PacketSender.getInstance();
                Message ob = null;
                try
                {
                    ob = new Message((byte)-34);
                    final DataOutput dataoutputstream = ob.getOutput();
                    dataoutputstream.writeByte(2);
                    packetsender.transport.send(ob);
                }
                catch(Exception exception2)
                {
                    exception2.printStackTrace();
                }
                finally
                {
                    ob.close();
                }
            }
        }
        if(textDirty)
        {
            textDirty = false;
            if(countdown >= 0 && filled < maxCount || countdown >= 0 && wip || removing)
                labelView.setLines(new String[] {
                    !wip ? (new StringBuffer(String.valueOf(filled))).append("/").append(maxCount).toString() : Strings.pendingText, TextUtil.formatSeconds(countdown)
                }, posX, posY - 20 - Drawer.spriteSizes[sizeIndex][4]);
            else
            if(filled == maxCount && !wip)
                labelView.setLines(new String[] {
                    Strings.doneText, (new StringBuffer(String.valueOf(filled))).append("/").append(maxCount).toString()
                }, posX, posY - 20 - Drawer.spriteSizes[sizeIndex][4]);
        }
        if(countdown >= 0 && filled < maxCount || countdown >= 0 && wip)
            labelView.lines[labelView.lines.length - 1] = TextUtil.formatSeconds(countdown);
        if(removing)
        {
            labelView.visible = false;
            Effects.spawn(98, (posX + offsetX[filled - 1]) - Drawer.spriteSizes[sizeIndex][3] / 2, posY + offsetY[filled - 1] - Drawer.spriteSizes[sizeIndex][4], 1);
            filled--;
            if(Game.tick % 2 == 0)
                Refresher.refresh();
            if(filled == minCount)
            {
                labelView.visible = true;
                textDirty = true;
                removing = false;
            }
        }
        super.update();
    }

    public static void clears()
    {
        barImage = null;
        barsVisible = false;
    }

    private int frameCount;

    static
    {
        Static.regClass(46);
        cinitclone();
    }

    public static void cinitclone()
    {
        barImage = Clock.loadImage("/mainImage/myTexture2dhatdau.png");
        barsVisible = true;
    }
    /** The tree takes no harvest while locked (server message -38). */
    public boolean locked;
}
