/*
 * Shows a speech bubble that follows the player on screen, fed by a SpeechQueue, with an optional
 * two-frame icon. pushMessage and startDialog enqueue messages. update, run per tick, eases the
 * bubble toward a target taken from the player or the queue box size, and expires messages by
 * ticks or whole seconds. draw renders queue and icon in screen space. A Speaker equal to
 * Renderer.bubble does nothing while the level has a pending dialog.
 */
package app.bot;

import game.main.Game;

public final class Speaker {
    private int fractionY;
    private int stepY;
    public Button camera;
    private int targetX;
    private int fractionX;
    private int stepX;

    public int posY;
    public int posX;
    /**
     * Ticks left before the chat box is hidden and cleared; counted only while finished is false.
     */
    public int hideDelay;
    /**
     * Once true, retargeting, side updates and the hideDelay countdown stop.
     */
    public boolean finished;
    public int lastTime;
    public boolean visible;
    /**
     * +1 or -1 relative to the player; picks the icon mirroring and is passed to the queue's draw.
     */
    private int side;
    private int frame;
    private int animTick;
    private int targetY;
    /**
     * Icon ids indexed by player pose, then by the animation frame.
     */
    public int[][] iconIds;
    public SpeechQueue queue;

    public Speaker() {
        this.iconIds = new int[3][];
        this.queue = new SpeechQueue();
        this.visible = true;
        for (int i = 0; i < this.iconIds.length; i++) {
            this.iconIds[i] = new int[3];
        }
    }

    /**
     * Enqueues with 3 frames and copies the speaker's lastTime; immediate is forwarded to the
     * queue.
     */
    public final void startDialog(String text, Character speaker, boolean immediate) {
        this.lastTime = speaker.lastTime;
        this.queue.enqueue(text, 3, speaker, immediate);
        this.finished = false;
    }

    /**
     * Draws only while playing on the level or active menu, with no choice dialog and the bubble
     * and characters shown. The shared bubble also needs the chat box visible. Translation is
     * reset to screen origin with a full-screen clip before drawing, and reset again afterward.
     */
    public final void draw(ScaledGraphics g) {
        if (equals(Renderer.bubble)) {
            Renderer.getLevel();
            if (Renderer.isDialogBlocked()) {
                return;
            }
        }
        if (!equals(Renderer.bubble) || Renderer.getLevel().pendingDialog == null) {
            if (Renderer.isPlaying) {
                if (Game.currentScreen == Renderer.getLevel() || Game.currentScreen == Menu.getActiveMenu()) {
                    if (MessageBox2.choiceDialog == null && this.visible && !Character.hidden) {
                        if (!Game.chatBox.hidden || !equals(Renderer.bubble)) {
                            g.translate(-g.getOriginX(), -g.getOriginY());
                            g.setClipRect(0, 0, Game.screenWidth, Game.screenHeight);
                            if (this.queue != null) {
                                this.queue.draw(g, this.posX, this.posY, this.side);
                            }
                            // The icon shows only for messages without a speaking character.
                            if (this.queue.current != null && this.queue.current.speaker == null && this.iconIds != null) {
                                // Bob the icon by one pixel and mirror it when the bubble faces left.
                                Icon.draw(g, this.iconIds[Character.getPlayer().pose][this.frame], this.posX, ((Game.frameCount % 10 > 5) ? 1 : 0) + this.posY + 3, (this.side == 1) ? 0 : 2, Colors.bubbleCenter);
                            }
                            g.translate(-g.getOriginX(), -g.getOriginY());
                        }
                    }
                }
            }
        }
    }

    /**
     * AutoBot.idle runs even for dropped duplicates.
     */
    public final void pushMessage(String text, int frames) {
        String normalized = StringUtil.normalize(text);
        AutoBot.idle();
        // A message equal to the last queued one after normalizing is dropped. Above 10 queued,
        // the five oldest are removed first, so 11 becomes 6, then 7 after enqueue.
        if (this.queue.messages.size() <= 0 || !normalized.equals(((RequestInfo) this.queue.messages.lastElement()).label)) {
            if (this.queue.messages.size() > 10) {
                for (int i = 0; i < 5; i++) {
                    this.queue.messages.removeElementAt(0);
                }
            }
            this.queue.enqueue(normalized, frames, null, false);
            // The first message snaps the bubble to the top of the screen, 20 units behind the
            // player's facing.
            if (this.queue.messages.size() == 1) {
                this.posY = 0;
                this.posX = (Character.getPlayer().x - Renderer.cameraX) + ((Character.getPlayer().facing == 1) ? -20 : 20);
            }
            this.finished = false;
        }
    }

    public final void update() {
        if ((equals(Renderer.bubble) && Renderer.getLevel().pendingDialog != null) || !this.visible) {
            return;
        }
        // Ease the position toward its target, keeping the 4-bit fractional remainder.
        if (this.posY != this.targetY) {
            // Small gaps move in steps: a gap of 3 adds 12 sixteenths and moves 0, then 24 next
            // tick and moves 1, keeping 8.
            this.stepY = (this.targetY - this.posY) << 2;
            this.fractionY += this.stepY;
            this.posY += this.fractionY >> 4;
            this.fractionY &= 15;
        }
        if (this.posX != this.targetX) {
            this.stepX = (this.targetX - this.posX) << 2;
            this.fractionX += this.stepX;
            this.posX += this.fractionX >> 4;
            this.fractionX &= 15;
        }
        // The icon frame flips between 0 and 1 every five ticks.
        this.animTick++;
        if (this.animTick == 5) {
            this.animTick = 0;
            if (this.frame == 0) {
                this.frame = 1;
            } else {
                this.frame = 0;
            }
        }
        if (this.queue == null || (this.queue != null && this.queue.current == null)) {
            return;
        }
        if (!this.finished) {
            if (this.hideDelay > 0) {
                this.hideDelay--;
                if (this.hideDelay == 0) {
                    Game.chatBox.hideChat();
                    Game.chatBox.clearChat();
                }
            }
            // Retargets every third frame. Within 24 units of either screen edge the bubble is
            // shifted inward by half the queue width. Its Y is kept at least (lines+1)*12+10, so
            // two lines give 46, keeping a multi-line bubble on screen.
            if (Game.frameCount % 3 == 0) {
                if (Character.getPlayer().facing == 1) {
                    this.targetX = (Character.getPlayer().x - 20) - Renderer.cameraX;
                }
                if (Character.getPlayer().facing == -1) {
                    this.targetX = (Character.getPlayer().x + 20) - Renderer.cameraX;
                }
                if (this.targetX <= 24) {
                    this.targetX += this.queue.width / 2;
                }
                if (this.targetX >= Game.screenWidth - 24) {
                    this.targetX -= this.queue.width / 2;
                }
                this.targetY = (Character.getPlayer().y - 40) - Renderer.cameraY;
                if (this.queue.lines != null && this.targetY < ((this.queue.lines.length + 1) * 12) + 10) {
                    this.targetY = ((this.queue.lines.length + 1) * 12) + 10;
                }
                // A speaker's messages are anchored top-right. Example: screen 320, box 100: 270 >
                // 255, so targetX is 210 and targetY boxHeight+10. Narrower screens use 20 from
                // the edge and 45 down, or 10 down in landscape or below 220 wide.
                if (this.queue.current.speaker != null) {
                    if (Game.screenWidth - 50 > this.queue.boxWidth + 155) {
                        this.targetX = (Game.screenWidth - 60) - (this.queue.boxWidth / 2);
                        this.targetY = this.queue.boxHeight + 10;
                    } else {
                        this.targetX = (Game.screenWidth - 20) - (this.queue.boxWidth / 2);
                        this.targetY = this.queue.boxHeight + 45;
                        if (Game.screenWidth > Game.screenHeight || Game.screenWidth < 220) {
                            this.targetX = (Game.screenWidth - 20) - (this.queue.boxWidth / 2);
                            this.targetY = this.queue.boxHeight + 10;
                        }
                    }
                }
            }
            if (this.posX > Character.getPlayer().x - Renderer.cameraX) {
                this.side = -1;
            } else {
                this.side = 1;
            }
        }
        if (this.queue.current == null) {
            return;
        }
        // With more than one message, expiring the head makes the next one current and restarts it
        // through startCurrent.
        if (this.queue.messages.size() > 1) {
            // A message without seconds lasts its frames, counted in ticks. A nonzero
            // seconds value counts whole seconds left.
            if (this.queue.current.seconds == 0) {
                this.queue.ticks++;
                if (this.queue.ticks >= this.queue.current.frames) {
                    this.queue.ticks = 0;
                    this.queue.messages.removeElementAt(0);
                    this.queue.current = (RequestInfo) this.queue.messages.firstElement();
                    this.queue.startCurrent();
                }
            } else {
                // Count down once per second.
                this.queue.current.deadline = System.currentTimeMillis();
                if (this.queue.current.deadline - this.queue.current.timestamp >= 1000L) {
                    this.queue.current.timestamp = System.currentTimeMillis();
                    this.queue.current.seconds--;
                }
                if (this.queue.current.seconds == 0) {
                    this.queue.messages.removeElementAt(0);
                    if (this.queue.messages.size() != 0) {
                        this.queue.current = (RequestInfo) this.queue.messages.firstElement();
                        this.queue.startCurrent();
                    }
                }
            }
        } else if (this.queue.messages.size() == 1) {
            // For the last message, finished is set after its frames. The bubble then eases off
            // to -40, and 20 ticks later the queue is cleared.
            if (this.queue.current.seconds == 0) {
                this.queue.ticks++;
                if (this.queue.ticks >= this.queue.current.frames) {
                    this.finished = true;
                }
                if (this.queue.ticks == this.queue.current.frames) {
                    this.targetY = -40;
                    this.targetX = (Character.getPlayer().x - Renderer.cameraX) + ((Character.getPlayer().facing == 1) ? -20 : 20);
                }
                if (this.queue.ticks >= this.queue.current.frames + 20) {
                    this.queue.ticks = 0;
                    this.queue.messages.removeAllElements();
                    this.queue.lines = null;
                }
            } else {
                this.queue.current.deadline = System.currentTimeMillis();
                if (this.queue.current.deadline - this.queue.current.timestamp >= 1000L) {
                    this.queue.current.timestamp = System.currentTimeMillis();
                    this.queue.current.seconds--;
                }
                // A seconds-timed last message clears the queue at once, with no 20-tick delay,
                // and also drops camera.
                if (this.queue.current.seconds == 0) {
                    this.finished = true;
                    this.targetY = -40;
                    this.targetX = (Character.getPlayer().x - Renderer.cameraX) + ((Character.getPlayer().facing == 1) ? -20 : 20);
                    this.queue.ticks = 0;
                    this.queue.messages.removeAllElements();
                    this.queue.lines = null;
                    this.camera = null;
                }
            }
        }
    }
}
