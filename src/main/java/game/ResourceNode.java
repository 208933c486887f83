/*
 * A map node that shows count as a row of textures, counts a timer down once per second and keeps
 * an info bubble up to date. Each update call runs the timer and sends a refresh packet on the
 * twentieth call after the count may grow or the full state ends. It also rebuilds the bubble text
 * when labelDirty is set, and while harvesting it removes one unit per call until count reaches
 * targetCount. The bubble's button calls handleEvent with action 1, which sends a tree request.
 * The shared texture is loaded in the static initializer and dropped by clears.
 */
package game;

import game.main3.GameCore;
import javax.microedition.lcdui.Image;

public final class ResourceNode extends Sender implements Listener {

    private static Image texture;
    public static boolean texturesReady;

    public long lastTickTime;
    public int frameId;
    public int count;
    public int targetCount;
    public int maxCount;
    public long now;
    public int timer;
    private int tick = 0;
    public String label;
    public boolean full;
    public int[] offsetsX;
    public int[] offsetsY;

    /**
     * Registered with Bubble in the constructor; update toggles its drawn flag.
     */
    private Bubble infoBubble = new Bubble("", 0, 0);

    public boolean labelDirty;
    public boolean harvesting;

    private boolean refreshDue;

    static {
        Static.regClass(46);
        cinitclone();
    }

    public static void cinitclone() {
        ResourceNode.texture = ImageLoader.loadImage("/mainImage/myTexture2dhatdau.png");
        ResourceNode.texturesReady = true;
    }

    public ResourceNode(final int id, final int x, final int y, final int width, final int height, final int flags) {
        super(id, x, y, width, height, flags);
        // Action id 1 is the value handleEvent checks for.
        this.infoBubble.action = new Button(null, this, 1, null);
        Bubble.add(this.infoBubble);
    }
	
	@Override
    public final void handleEvent(final int action, final Object data) {
        if (action == 1) {
            Network.getInstance().sendTreeRequest((byte) 1);
        }
    }
	
    @Override
    public final void render(final ScaledGraphics graphics) {
        // A frameId of 0 skips all drawing, including the effect animation.
        if (this.frameId != 0) {
            Painter.drawFrame(graphics, this.frameId, this.x, this.y, 0, Palette.current);
            // frameInfo[frameId][4] is subtracted from y for everything placed above the frame.
            // When this node is the player's nearby target, the label moves from -17 to -20 to
            // make room for the arrow.
            if (World.getPlayer().nearby != null
                    && World.getPlayer().nearby.equals(this)) {
                graphics.drawRegion(Monster.selectionArrow, 0, 0, 9, 6, 0, this.x, this.y
                        - Painter.frameInfo[this.frameId][4] - 1, 33);
                if (this.label != null) {
                    Fonts.small.drawOutlined(graphics, this.label, this.x,
                            this.y - Painter.frameInfo[this.frameId][4] - 20, 2,
                            Fonts.defaultStyle);
                }
            } else if (this.label != null) {
                Fonts.small.drawOutlined(graphics, this.label, this.x,
                        this.y - Painter.frameInfo[this.frameId][4] - 17, 2,
                        Fonts.defaultStyle);
            }

            try {
                // Draws one texture per unit of count at its offsets, shifted left by half of
                // frameInfo[frameId][3]. If an offsets array is null or shorter than count, the
                // loop stops early without an error.
                for (int i = 0; i < this.count; ++i) {
                    graphics
                            .drawImage(
                                    texture,
                                    this.x + this.offsetsX[i]
                                            - Painter.frameInfo[this.frameId][3] / 2,
                                    this.y + this.offsetsY[i]
                                            - Painter.frameInfo[this.frameId][4], 0);
                }
            } catch (Exception ex) {
                // ignored
            }

            // The effect runs only while motionState is 0. It advances one frame on every even
            // frameCount and wraps back to 0 after the last frame.
            if (effectFrame >= 0 && effect != null && motionState == 0) {
                Painter.drawFrame(graphics, effect.frames[effectFrame].imageId, this.x + effect.frames[effectFrame].offsetX
                        + Painter.frameInfo[this.frameId][3] / 2 + 5, (this.y - 15)
                        + effect.frames[effectFrame].offsetY, 0, 3);
                if (GameCore.frameCount % 2 == 0) {
                    ++effectFrame;
                    if (effectFrame >= effect.frames.length) {
                        effectFrame = 0;
                    }
                }
            }
        }
    }

    @Override
    public final void update() {
        this.infoBubble.drawn = texturesReady;
        this.now = System.currentTimeMillis();
        // At most one second is taken off per call, however long the gap has been, and the timer
        // is clamped at 0.
        if (this.now - this.lastTickTime >= 1000L) {
            --this.timer;
            this.lastTickTime = this.now;
            if (this.timer < 0) {
                this.timer = 0;
            }
        }

        // While the node is not full, a refresh is due once the timer has reached 0 with room left
        // below maxCount. When full, the timer reaching 0 clears the full flag and also makes a
        // refresh due.
        if (!this.full) {
            if (this.count < this.maxCount && this.timer == 0) {
                this.refreshDue = true;
            }
        } else if (this.timer == 0) {
            this.full = false;
            this.refreshDue = true;
        }

        if (this.refreshDue) {
            // tick keeps counting across calls while refreshDue stays set; the packet carrying
            // byte 2 goes out on the 20th call, and the counter then restarts.
            ++this.tick;
            if (this.tick == 20) {
                this.tick = 0;
                this.refreshDue = false;
                final Network network = Network.getInstance();
                Packet message = null;
                try {
                    message = new Packet((byte) -34);
                    message.getOutput().writeByte(2);
                    network.connection.send(message);
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    message.close();
                }
            }
        }

        if (this.labelDirty) {
            this.labelDirty = false;
            // While the timer runs with room left, the node is full, or a harvest is in progress,
            // the bubble shows count/maxCount (or the full text) above the remaining time. When
            // count equals maxCount and the node is not full, it shows the done text with the
            // count.
            if ((this.timer >= 0 && this.count < this.maxCount)
                    || (this.timer >= 0 && this.full) || this.harvesting) {
                final String[] lines = {
                        !this.full ? (this.count + "/" + this.maxCount)
                                : Strings.fullText, TimeText.format(this.timer) };
                this.infoBubble.show(lines, this.x, this.y - 20 - Painter.frameInfo[this.frameId][4]);
            } else if (this.count == this.maxCount && !this.full) {
                final String[] lines = {
                        Strings.doneText,
                        this.count + "/" + this.maxCount };
                this.infoBubble.show(lines, this.x, this.y - 20 - Painter.frameInfo[this.frameId][4]);
            }
        }

        if ((this.timer >= 0 && this.count < this.maxCount)
                || (this.timer >= 0 && this.full)) {
            // Only the last bubble line is rewritten on each call, so the countdown updates
            // without rebuilding the lines.
            this.infoBubble.lines[this.infoBubble.lines.length - 1] = TimeText
                    .format(this.timer);
        }

        // Harvesting removes one unit per call and spawns effect 98 at the position of the last
        // texture (index count - 1), so count must stay above 0 and targetCount below it. For
        // example, count 5 and target 2 spawn effects at indices 4, 3 and 2, then stop at count 2
        // and restore the bubble.
        if (this.harvesting) {
            this.infoBubble.drawn = false;
            EffectSpawner.spawn(98, this.x + this.offsetsX[this.count - 1]
                            - Painter.frameInfo[this.frameId][3] / 2, this.y
                            + this.offsetsY[this.count - 1]
                            - Painter.frameInfo[this.frameId][4], 1);


            --this.count;
            if (GameCore.frameCount % 2 == 0) {
                Effects.refresh();
            }

            if (this.count == this.targetCount) {
                this.infoBubble.drawn = true;
                this.labelDirty = true;
                this.harvesting = false;
            }
        }

        // The inherited update runs last, after this node's own state has been settled.
        super.update();
    }

    /**
     * With texture null, render's texture loop throws inside its catch block and draws no
     * textures.
     */
    public static void clears() {
        ResourceNode.texture = null;
        ResourceNode.texturesReady = false;
    }
}
