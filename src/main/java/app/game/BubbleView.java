/*
 * Shows queued text messages in a speech bubble near the local character and moves the bubble on
 * each update. setText and show add messages to the shared MessageQueue. update recomputes a
 * target position every third tick, eases posX and posY toward it, and advances or expires the
 * head message by frame count or by wall-clock seconds. draw then renders the queue and, for
 * messages without a source, a pointer sprite. When the last message's time is up, finished is
 * set, which stops tracking and timers while the bubble slides off the top.
 */
package app.game;

import game.main2.GameCanvas;

import javax.microedition.lcdui.game.Sprite;

/**
 * Speech bubble that follows the local character, at a screen position that eases toward its
 * target.
 */
public final class BubbleView {
    public Button pending;
    /**
     * Pointer frame values indexed first by the character's pose and then by the two-state frame;
     * the constructor allocates 3 rows of 3, and draw reads only columns 0 and 1.
     */
    public int[][] offsets = new int[3][];
    public int posY;
    public int posX;
    public int startOffset;
    public MessageQueue bubbleText = new MessageQueue();
    private int targetX;
    private int targetY;
    /**
     * 1 when the bubble is left of or level with the character's screen x, -1 when right of it;
     * chooses whether the pointer is mirrored.
     */
    private int side;
    public boolean visible = true;
    private int deltaY;
    /**
     * Fractional remainder of the vertical easing in sixteenths, kept in 0..15 between updates;
     * carryX does the same horizontally.
     */
    private int carryY;
    private int carryX;
    private int deltaX;
    /**
     * Counts updates so that frame flips between 0 and 1 every 5 updates.
     */
    private int animTimer;
    private int frame;
    /**
     * While positive and the bubble is not finished, counts down once per update; on reaching 0 it
     * hides and resets the HUD once.
     */
    public int hideTimer;
    /**
     * Set once the last message's time is up; while true, update stops retargeting, updating side
     * and counting hideTimer. Each new message clears it.
     */
    public boolean finished;

    public BubbleView() {
        for (int i = 0; i < this.offsets.length; i++) {
            this.offsets[i] = new int[3];
        }
    }

    /**
     * Queues a message tied to a source engine with delay 3; because its source is non-null,
     * update pins it near the top-right corner and draw omits the pointer.
     */
    public final void show(String text, Engine source, boolean isGlobal) {
        this.startOffset = source.offset;
        this.bubbleText.enqueue(text, 3, source, isGlobal);
        this.finished = false;
    }

    public final void draw(GraphicsUtil g) {
        // The bubble owned by Level is skipped entirely while Level reports itself blocked.
        if (equals(Level.bubble)) {
            Level.getInstance();
            if (Level.isBlocked()) {
                return;
            }
        }
        // Nothing is drawn if the owned bubble has a pending action, levels are disabled, the
        // current screen is neither the level nor the current stage, a single dialog is open, the
        // bubble is hidden, engines are frozen, or the HUD is paused for the owned bubble.
        if ((equals(Level.bubble) && Level.getInstance().pendingAction != null) || !Level.enabled || ((GameCanvas.currentScreen != Level.getInstance() && GameCanvas.currentScreen != Stage.getCurrent()) || Dialogs.singleDialog != null || !this.visible || Engine.frozen || (GameCanvas.hud.paused && equals(Level.bubble)))) {
            return;
        }
        // Undoes any camera translation so posX and posY act as screen coordinates, and clips to
        // the whole screen.
        g.translate(-g.getOffsetX(), -g.getOffsetY());
        g.setClipRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        if (this.bubbleText != null) {
            this.bubbleText.draw(g, this.posX, this.posY, this.side);
        }
        if (this.bubbleText.current != null && this.bubbleText.current.source == null && this.offsets != null) {
            // The pointer bobs down one pixel on 4 of every 10 ticks (frameTick mod 10 of 6 to 9)
            // and is mirrored when side is -1.
            Painter.drawPointer(g, this.offsets[Engine.getInstance().pose][this.frame], this.posX, this.posY + 3 + (GameCanvas.frameTick % 10 > 5 ? 1 : 0), this.side == 1 ? Sprite.TRANS_NONE : Sprite.TRANS_MIRROR, Palette.bubbleColor);
        }
        // Leaves the graphics at zero translation after drawing.
        g.translate(-g.getOffsetX(), -g.getOffsetY());
    }

    /**
     * Formats the text and queues it with the given delay unless it equals the title of the last
     * queued message, so repeating the same line adds nothing.
     */
    public final void setText(String text, int delay) {
        String formatted = MathUtil.formatText(text);
        AutoBot.refresh();
        if (this.bubbleText.messages.size() <= 0 || !formatted.equals(((SaveSlot) this.bubbleText.messages.lastElement()).title)) {
            // Once more than 10 messages wait, the 5 oldest are dropped first; for example 11
            // queued become 6, then 7 with the new one.
            if (this.bubbleText.messages.size() > 10) {
                for (int i = 0; i < 5; i++) {
                    this.bubbleText.messages.removeElementAt(0);
                }
            }
            this.bubbleText.enqueue(formatted, delay, null, false);
            // When the new message is the only one, the bubble snaps to the top edge, 20 pixels
            // beside the character, and eases down from there.
            if (this.bubbleText.messages.size() == 1) {
                this.posY = 0;
                this.posX = (Engine.getInstance().x - Level.cameraX) + (Engine.getInstance().facing == 1 ? -20 : 20);
            }
            this.finished = false;
        }
    }

    public final void update() {
        // Skipped under the same pending-action or hidden conditions as draw, so position and
        // timers freeze too.
        if ((equals(Level.bubble) && Level.getInstance().pendingAction != null) || !this.visible) {
            return;
        }
        // Ease toward the target with 4 fractional bits carried between frames.
        if (this.posY != this.targetY) {
            // Example: posY 0 heading for 100 adds 400 to the carry, moves 25 and leaves carry 0;
            // the next step adds 300, moves 18 and keeps 12. Each step covers about a quarter of
            // the gap, and a 1-pixel gap closes after 4 updates.
            this.deltaY = (this.targetY - this.posY) << 2;
            this.carryY += this.deltaY;
            this.posY += this.carryY >> 4;
            this.carryY &= 15;
        }
        if (this.posX != this.targetX) {
            this.deltaX = (this.targetX - this.posX) << 2;
            this.carryX += this.deltaX;
            this.posX += this.carryX >> 4;
            this.carryX &= 15;
        }
        this.animTimer++;
        if (this.animTimer == 5) {
            this.animTimer = 0;
            this.frame = this.frame == 0 ? 1 : 0;
        }
        if (this.bubbleText != null) {
            // With no current message there is nothing to time or place.
            if (this.bubbleText != null && this.bubbleText.current == null) {
                return;
            }
            if (!this.finished) {
                if (this.hideTimer > 0) {
                    this.hideTimer--;
                    if (this.hideTimer == 0) {
                        GameCanvas.hud.hide();
                        GameCanvas.hud.reset();
                    }
                }
                // Targets are recomputed only on every third tick, while posX and posY still ease
                // on every update.
                if (GameCanvas.frameTick % 3 == 0) {
                    // Facing 1 puts the target 20 pixels left of the character and facing -1 20
                    // pixels right, in screen space; any other facing keeps the previous targetX.
                    if (Engine.getInstance().facing == 1) {
                        this.targetX = (Engine.getInstance().x - 20) - Level.cameraX;
                    }
                    if (Engine.getInstance().facing == -1) {
                        this.targetX = (Engine.getInstance().x + 20) - Level.cameraX;
                    }
                    // Within 24 pixels of either screen edge, the target is pushed inward by half
                    // the text width.
                    if (this.targetX <= 24) {
                        this.targetX += this.bubbleText.textWidth / 2;
                    }
                    if (this.targetX >= GameCanvas.screenWidth - 24) {
                        this.targetX -= this.bubbleText.textWidth / 2;
                    }
                    this.targetY = (Engine.getInstance().y - 40) - Level.cameraY;
                    // Keeps room above for the text lines; with 2 lines targetY is at least 3 * 12
                    // + 10 = 46.
                    if (this.bubbleText.lines != null && this.targetY < (this.bubbleText.lines.length + 1) * 12 + 10) {
                        this.targetY = ((this.bubbleText.lines.length + 1) * 12) + 10;
                    }
                    // Sourced messages ignore the character's position and sit near the top-right.
                    // Example: width 240 and boxWidth 100 give 190 > 255, which is false, so
                    // targetX is 220 - 50 = 170 and targetY is boxHeight + 45, or boxHeight + 10
                    // when the screen is landscape or narrower than 220.
                    if (this.bubbleText.current.source != null) {
                        if (GameCanvas.screenWidth - 50 > this.bubbleText.boxWidth + 155) {
                            this.targetX = (GameCanvas.screenWidth - 60) - (this.bubbleText.boxWidth / 2);
                            this.targetY = this.bubbleText.boxHeight + 10;
                        } else {
                            this.targetX = (GameCanvas.screenWidth - 20) - (this.bubbleText.boxWidth / 2);
                            this.targetY = this.bubbleText.boxHeight + 45;
                            if (GameCanvas.screenWidth > GameCanvas.screenHeight || GameCanvas.screenWidth < 220) {
                                this.targetX = (GameCanvas.screenWidth - 20) - (this.bubbleText.boxWidth / 2);
                                this.targetY = this.bubbleText.boxHeight + 10;
                            }
                        }
                    }
                }
                // Side is refreshed on every update while not finished, not just on retarget
                // ticks.
                this.side = this.posX > Engine.getInstance().x - Level.cameraX ? -1 : 1;
            }
            if (this.bubbleText.current != null) {
                // While more messages wait, the head is timed and then replaced by the next one.
                if (this.bubbleText.messages.size() > 1) {
                    // Its seconds at 0 mean the message lasts frameDelay updates. Otherwise
                    // seconds counts them down by wall clock.
                    if (this.bubbleText.current.seconds == 0) {
                        this.bubbleText.timer++;
                        if (this.bubbleText.timer >= this.bubbleText.current.frameDelay) {
                            this.bubbleText.timer = 0;
                            this.bubbleText.messages.removeElementAt(0);
                            this.bubbleText.current = (SaveSlot) this.bubbleText.messages.firstElement();
                            this.bubbleText.loadCurrent();
                        }
                    } else {
                        // Counts the message's remaining time down once per second.
                        this.bubbleText.current.updatedTime = System.currentTimeMillis();
                        if (this.bubbleText.current.updatedTime - this.bubbleText.current.createdTime >= 1000) {
                            this.bubbleText.current.createdTime = System.currentTimeMillis();
                            this.bubbleText.current.seconds--;
                        }
                        if (this.bubbleText.current.seconds == 0) {
                            this.bubbleText.messages.removeElementAt(0);
                            if (this.bubbleText.messages.size() != 0) {
                                this.bubbleText.current = (SaveSlot) this.bubbleText.messages.firstElement();
                                this.bubbleText.loadCurrent();
                            }
                        }
                    }
                } else if (this.bubbleText.messages.size() == 1) {
                    // For the last frame-timed message, reaching frameDelay sets finished and, on
                    // that exact update, sends the target to y -40 above the screen; 20 updates
                    // later the queue and its lines are cleared, which gives the slide-out time to
                    // play.
                    if (this.bubbleText.current.seconds == 0) {
                        this.bubbleText.timer++;
                        if (this.bubbleText.timer >= this.bubbleText.current.frameDelay) {
                            this.finished = true;
                        }
                        if (this.bubbleText.timer == this.bubbleText.current.frameDelay) {
                            this.targetY = -40;
                            this.targetX = (Engine.getInstance().x - Level.cameraX) + (Engine.getInstance().facing == 1 ? -20 : 20);
                        }
                        if (this.bubbleText.timer >= this.bubbleText.current.frameDelay + 20) {
                            this.bubbleText.timer = 0;
                            this.bubbleText.messages.removeAllElements();
                            this.bubbleText.lines = null;
                        }
                    } else {
                        // A second-counted last message clears the queue, lines and pending as
                        // soon as its seconds reach 0, while the bubble keeps easing toward y -40.
                        this.bubbleText.current.updatedTime = System.currentTimeMillis();
                        if (this.bubbleText.current.updatedTime - this.bubbleText.current.createdTime >= 1000) {
                            this.bubbleText.current.createdTime = System.currentTimeMillis();
                            this.bubbleText.current.seconds--;
                        }
                        if (this.bubbleText.current.seconds == 0) {
                            this.finished = true;
                            this.targetY = -40;
                            this.targetX = (Engine.getInstance().x - Level.cameraX) + (Engine.getInstance().facing == 1 ? -20 : 20);
                            this.bubbleText.timer = 0;
                            this.bubbleText.messages.removeAllElements();
                            this.bubbleText.lines = null;
                            this.pending = null;
                        }
                    }
                }
            }
        }
    }
}
