/*
 * A map object that draws a sprite with its label, a focus pointer, one texture image per filled
 * unit and a looping effect. Its update method runs a one-second cooldown, asks the server for a
 * refresh after 20 pending updates, and keeps a two-line caption showing count, capacity or lock
 * state plus the remaining time. When removing is set it takes one unit per update down to
 * targetCount, spawning an effect for each. The texture is shared by all instances and loaded when
 * the class initialises. Pressing the caption's button routes back into onAction.
 */
package app.game;

import game.main2.GameCanvas;
import javax.microedition.lcdui.Image;

public final class StockBar extends ActionRequest implements ActionHandler {
    public static boolean texturesLoaded;
    private static Image texture;
    /**
     * Counts update calls while a refresh is pending; the request goes out when it reaches 20.
     */
    private int refreshDelay = 0;
    public String label;
    public int cooldown;
    private Caption caption;
    /**
     * Per-unit drawing offsets, indexed from 0 up to filledCount - 1, relative to the sprite
     * position.
     */
    public int[] offsetX;
    public int[] offsetY;
    public boolean locked;
    private boolean refreshPending;
    public boolean captionDirty;
    public int capacity;
    public int filledCount;
    public long lastTickTime;
    public long now;
    public boolean removing;
    public int kind;
    public int targetCount;

    public StockBar(int left, int top, int width, int height, int type, int id) {
        super(left, top, width, height, type, id);
        (this.caption = new Caption("", 0, 0)).action = new Button(null, this, 1, null);
        Caption.add(this.caption);
    }

    @Override
    public final void onAction(int eventId, Object data) {
        // Event 1 from the caption button sends request byte 1 through the game instance.
        if (eventId == 1) {
            Game3.getInstance().sendRequest((byte) 1);
        }

    }

    @Override
    public final void paint(GraphicsUtil graphics) {
        // Kind 0 draws nothing; other kinds pick both the sprite and a row of spriteBounds used to
        // offset everything above it.
        if (this.kind != 0) {
            Renderer.drawSprite(graphics, this.kind, this.x, this.y, 0, Config.anchor);
            if (Engine.getInstance().focusTarget != null && Engine.getInstance().focusTarget.equals(this)) {
                // The pointer and the label shift up together when this object is the focus
                // target, so the label moves from 17 to 20 pixels above the sprite.
                graphics.drawRegionScaled(Sprites.pointer, 0, 0, 9, 6, 0, this.x, this.y - Renderer.spriteBounds[this.kind][4] - 1, 33);
                if (this.label != null) {
                    Font.infoFont.drawString(graphics, this.label, this.x, this.y - Renderer.spriteBounds[this.kind][4] - 20, 2, Font.labelStyle);
                }
            } else if (this.label != null) {
                Font.infoFont.drawString(graphics, this.label, this.x, this.y - Renderer.spriteBounds[this.kind][4] - 17, 2, Font.labelStyle);
            }

            int i = 0;

            // If an offset array is null or shorter than filledCount, the exception ends the loop
            // silently and the remaining units are not drawn.
            try {
                while (i < this.filledCount) {
                    graphics.drawImage(texture, this.x + this.offsetX[i] - Renderer.spriteBounds[this.kind][3] / 2, this.y + this.offsetY[i] - Renderer.spriteBounds[this.kind][4], 0);
                    ++i;
                }
            } catch (Exception e) {
            }

            if (effectFrame >= 0 && effect != null && effectState == 0) {
                Renderer.drawSprite(graphics, effect.frames[effectFrame].spriteId, this.x + effect.frames[effectFrame].dx + Renderer.spriteBounds[this.kind][3] / 2 + 5, effect.frames[effectFrame].dy + (this.y - 15), 0, 3);
                // The effect advances one frame every second tick and wraps to frame 0 after the
                // last.
                if (GameCanvas.tick % 2 == 0) {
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
        this.caption.visible = texturesLoaded;
        this.now = System.currentTimeMillis();
        // At most one second is taken off per call, so if 2500 ms pass between updates the
        // cooldown still drops by only 1; it never goes below 0.
        if (this.now - this.lastTickTime >= 1000L) {
            --this.cooldown;
            this.lastTickTime = this.now;
            if (this.cooldown < 0) {
                this.cooldown = 0;
            }
        }

        Game3 game;
        // An unlocked bar asks for a refresh once it is not full and its cooldown has run out; a
        // locked bar unlocks and asks once the cooldown hits 0.
        if (!this.locked) {
            if (this.filledCount < this.capacity && this.cooldown == 0) {
                this.refreshPending = true;
            }
        } else if (this.cooldown == 0) {
            this.locked = false;
            this.refreshPending = true;
        }

        if (this.refreshPending) {
            ++this.refreshDelay;
            if (this.refreshDelay == 20) {
                this.refreshDelay = 0;
                this.refreshPending = false;
                game = Game3.getInstance();
                Packet packet = null;

                try {
                    // The refresh request is packet type -34 carrying the single byte 2.
                    packet = new Packet((byte) -34);
                    packet.getOutputStream().writeByte(2);
                    game.connection.send(packet);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    packet.close();
                }
            }
        }

        String text;
        if (this.captionDirty) {
            this.captionDirty = false;
            // With 3 of 5 units and cooldown 65, the caption shows "3/5" over the formatted time;
            // a locked bar shows the locked text, and a full, unlocked bar shows the full text
            // over "5/5".
            if (this.cooldown >= 0 && this.filledCount < this.capacity || this.cooldown >= 0 && this.locked || this.removing) {
                if (!this.locked) {
                    text = String.valueOf(this.filledCount);
                    text = text + "/" + this.capacity;
                } else {
                    text = Strings.lockedText;
                }

                this.caption.show(new String[]{text, Formatter.formatTime(this.cooldown)}, this.x, this.y - 20 - Renderer.spriteBounds[this.kind][4]);
            } else if (this.filledCount == this.capacity && !this.locked) {
                this.caption.show(new String[]{Strings.fullText, String.valueOf(this.filledCount) + "/" + this.capacity}, this.x, this.y - 20 - Renderer.spriteBounds[this.kind][4]);
            }
        }

        if (this.cooldown >= 0 && this.filledCount < this.capacity || this.cooldown >= 0 && this.locked) {
            // Rewriting the last line on every update keeps the countdown current without
            // rebuilding the whole caption.
            this.caption.lines[this.caption.lines.length - 1] = Formatter.formatTime(this.cooldown);
        }

        // The effect spawns at the top unit, index filledCount - 1, so filledCount must exceed
        // targetCount when removing starts; going from 5 to 2 takes three updates, after which the
        // caption is rebuilt and shown again.
        if (this.removing) {
            this.caption.visible = false;
            Effects.spawn(98, this.x + this.offsetX[this.filledCount - 1] - Renderer.spriteBounds[this.kind][3] / 2, this.y + this.offsetY[this.filledCount - 1] - Renderer.spriteBounds[this.kind][4], 1);
            --this.filledCount;
            if (GameCanvas.tick % 2 == 0) {
                Display.requestRepaint();
            }

            if (this.filledCount == this.targetCount) {
                this.caption.visible = true;
                this.captionDirty = true;
                this.removing = false;
            }
        }

        // Base-class updating runs last, after this bar's own state has been settled for the tick.
        super.update();
    }

    public static void clears() {
        texture = null;
        texturesLoaded = false;
    }

    static {
        Static.regClass(46);
        cinitclone();
    }

    /**
     * Loads the shared texture and sets texturesLoaded, which update copies into the caption's
     * visibility; clears undoes both.
     */
    public static void cinitclone() {
        texture = Clock.load("/mainImage/myTexture2dhatdau.png");
        texturesLoaded = true;
    }
}
