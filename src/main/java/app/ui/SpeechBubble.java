/*
 * Shows queued messages in a bubble on screen that follows the player, or is pinned near the right
 * edge for lines a character says. Text enters a MessageQueue through show or enqueueText; update,
 * run each frame, eases the bubble toward its target, flips a two-frame icon, counts down the
 * current message's seconds by wall-clock time and moves on to the next message, while render only
 * draws. When the last message runs out, finished is set, the bubble heads to y -40 and the queue
 * is emptied. Several checks compare this instance with Level.playerBubble, so the player's bubble
 * pauses or hides while a popup or the menu is up.
 */
package app.ui;

import app.game.MathUtil;
import app.main.Game;

public final class SpeechBubble {
    /**
     * Icon frame, 0 or 1, toggled every five updates.
     */
    private int frame;
    /**
     * -1 when the bubble is right of the player, else 1; -1 mirrors the icon.
     */
    private int side;
    public int posY;
    public int posX;
    private int velX;
    private int velXStep;
    private int velY;
    private int velYStep;
    private int targetY;
    private int targetX;
    /**
     * Indexed by the player's classIndex, then by frame; only columns 0 and 1 are read here.
     */
    public int[][] frameRows = new int[3][];
    public MessageQueue messages = new MessageQueue();
    public Button target;
    /**
     * When above zero, counted down once per update; on reaching zero the game menu closes and
     * play resumes.
     */
    public int timer;
    public int rewardValue;
    private int tick;
    public boolean active;
    /**
     * Set when the last message runs out; while set, update stops re-aiming the bubble.
     */
    public boolean finished;

    public SpeechBubble() {
        active = true;

        // Each row gets three ints so render's lookup has arrays to index.
        for (int i = 0; i < frameRows.length; i++) {
            frameRows[i] = new int[3];
        }
    }

    /**
     * Queues text for three seconds with a speaker attached and copies the speaker's rewardValue;
     * a speaker makes update pin the bubble near the right edge and render skip the icon.
     */
    public final void show(String text, Character speaker, boolean autoClose) {
        rewardValue = speaker.rewardValue;
        messages.add(text, 3, speaker, autoClose);
        finished = false;
    }

    public final void render(ScaledGraphics g) {
        // The player's bubble draws nothing while the level is loading.
        if (equals(Level.playerBubble)) {
            Level.getInstance();

            if (Level.isLoading()) {
                return;
            }
        }

        // Hidden while the player's bubble has a popup over it, before the level starts, when the
        // active bar is neither the level nor the stage, or while a message box is shown.
        if ((equals(Level.playerBubble) && Level.getInstance().activePopup != null) || !Level.started || (Game.activeBar != Level.getInstance() && Game.activeBar != Stage.getInstance()) || MessageBox.current != null) {
            return;
        }

        if (!active) {
            return;
        }

        // When the menu is open, only bubbles other than the player's are drawn.
        if (!Character.frozen && (!Game.gameScreen.menuOpen || !equals(Level.playerBubble))) {
            // Moves the origin back to the screen corner so the bubble is drawn in screen
            // coordinates. The caller's origin is put back afterwards.
            int originX = g.getOriginX();
            int originY = g.getOriginY();
            g.translate(-g.getOriginX(), -g.getOriginY());
            // The clip is reset to the whole screen so a clip set by the caller can't cut the
            // bubble.
            g.setClip(0, 0, Game.screenWidth, Game.screenHeight);

            if (messages != null) {
                messages.render(g, posX, posY, side);
            }

            // The icon appears only for messages with no speaker, bobbing one unit on frames 6 to
            // 9 of each ten.
            if (messages.current != null && messages.current.speaker == null && frameRows != null) {
                Drawer.drawSprite(g, frameRows[Character.getPlayer().classIndex][frame], posX, posY + 3 + (Game.frameCount % 10 > 5 ? 1 : 0), side == 1 ? 0 : 2, Palette.bubbleIconAnchor);
            }

            // Translating by the difference restores the saved origin whatever messages.render
            // left behind.
            g.translate(originX - g.getOriginX(), originY - g.getOriginY());
        }
    }

    /**
     * Formats the text and queues it for the given seconds with no speaker. Text equal to the last
     * queued item's name is dropped, so back-to-back repeats show once. With more than ten items
     * queued, the five oldest are removed first: 11 queued leaves 6 before the add.
     */
    public final void enqueueText(String text, int seconds) {
        String formatted = MathUtil.formatText(text);
        AutoPlayer.noop();

        if (messages.items.size() > 0 && formatted.equals(((Profile) messages.items.lastElement()).name)) {
            return;
        }

        if (messages.items.size() > 10) {
            for (int j = 0; j < 5; j++) {
                messages.items.removeElementAt(0);
            }
        }

        messages.add(formatted, seconds, null, false);

        // For the first item, the bubble starts at the top of the screen, 20 units from the player
        // on the side opposite its facing.
        if (messages.items.size() == 1) {
            posY = 0;
            posX = Character.getPlayer().x - Level.cameraX + (Character.getPlayer().direction == 1 ? -20 : 20);
        }

        finished = false;
    }

    public final void update() {
        // Nothing moves while the player's bubble has a popup over it.
        if (equals(Level.playerBubble) && Level.getInstance().activePopup != null) {
            return;
        }

        if (!active) {
            return;
        }

        // Ease toward the target using 1/16 fixed-point steps
        if (posY != targetY) {
            velYStep = targetY - posY << 2;
            velY += velYStep;
            posY += velY >> 4;
            velY &= 0xF;
        }

        if (posX != targetX) {
            // Moving left works the same way: posX 100, targetX 60 gives step -160, posX moves -10
            // and velX keeps 0.
            velXStep = targetX - posX << 2;
            velX += velXStep;
            posX += velX >> 4;
            velX &= 0xF;
        }

        tick++;

        if (tick == 5) {
            tick = 0;

            if (frame == 0) {
                frame = 1;
            } else {
                frame = 0;
            }
        }

        // With no current message, only motion and animation run.
        if (messages == null || (messages != null && messages.current == null)) {
            return;
        }

        // Target tracking is re-picked every third frame, as in Captcha, and only until finished.
        if (!finished) {
            if (timer > 0) {
                timer--;

                if (timer == 0) {
                    Game.gameScreen.closeMenu();
                    Game.gameScreen.resumeGame();
                }
            }

            if (Game.frameCount % 3 == 0) {
                if (Character.getPlayer().direction == 1) {
                    targetX = Character.getPlayer().x - 20 - Level.cameraX;
                }

                if (Character.getPlayer().direction == -1) {
                    targetX = Character.getPlayer().x + 20 - Level.cameraX;
                }

                // Near either edge the target shifts half the message width inward: targetX 20
                // with width 80 becomes 60.
                if (targetX <= 24) {
                    targetX += messages.width / 2;
                }

                if (targetX >= Game.screenWidth - 24) {
                    targetX -= messages.width / 2;
                }

                targetY = Character.getPlayer().y - 40 - Level.cameraY;

                // targetY is kept low enough for every line to fit above: 3 lines need at least
                // 58.
                if (messages.lines != null && targetY < (messages.lines.length + 1) * 12 + 10) {
                    targetY = (messages.lines.length + 1) * 12 + 10;
                }

                // Lines a character says are pinned near the right edge. The layout depends on whether
                // 155 units fit beside the box.
                if (messages.current.speaker != null) {
                    if (Game.screenWidth - 50 > messages.boxWidth + 155) {
                        // Example: screenWidth 400 and boxWidth 150 pass the check since 350 >
                        // 305, so targetX is 400 - 60 - 75 = 265.
                        targetX = Game.screenWidth - 60 - messages.boxWidth / 2;
                        targetY = messages.boxHeight + 10;
                    } else {
                        targetX = Game.screenWidth - 20 - messages.boxWidth / 2;
                        targetY = messages.boxHeight + 45;

                        // Landscape screens, or screens under 220 wide, go back to 10 below the
                        // box height while staying 20 from the edge.
                        if (Game.screenWidth > Game.screenHeight || Game.screenWidth < 220) {
                            targetX = Game.screenWidth - 20 - messages.boxWidth / 2;
                            targetY = messages.boxHeight + 10;
                        }
                    }
                }
            }

            // side is recomputed every update while not finished.
            if (posX > Character.getPlayer().x - Level.cameraX) {
                side = -1;
            } else {
                side = 1;
            }
        }

        if (messages.current == null) {
            return;
        }

        // With no seconds left the item is spent. expiredTicks then counts updates up to maxHp
        // before the next queued item becomes current.
        if (messages.items.size() > 1) {
            if (messages.current.secondsLeft == 0) {
                messages.expiredTicks++;

                if (messages.expiredTicks >= messages.current.maxHp) {
                    messages.expiredTicks = 0;
                    messages.items.removeElementAt(0);

                    // The queue held more than one item before the removal, so firstElement still
                    // has an item.
                    Profile next = (Profile) messages.items.firstElement();

                    messages.current = next;
                    messages.refresh();
                }
            } else {
                // One second is taken per elapsed second of wall-clock time.
                messages.current.lastUsed = System.currentTimeMillis();

                // Example: createdAt 0 and lastUsed 1200 takes one second and restarts the count
                // at the current time, so the extra 200 ms are dropped.
                if (messages.current.lastUsed - messages.current.createdAt >= 1000L) {
                    messages.current.createdAt = System.currentTimeMillis();
                    messages.current.secondsLeft--;
                }

                if (messages.current.secondsLeft == 0) {
                    // Here the item is dropped at once, with no expiredTicks wait.
                    messages.items.removeElementAt(0);

                    if (messages.items.size() == 0) {
                        return;
                    }

                    Profile next = (Profile) messages.items.firstElement();

                    messages.current = next;
                    messages.refresh();
                }
            }
        } else if (messages.items.size() == 1) {
            // For the last item, expiredTicks drives the exit: with maxHp 30, finished and the
            // off-screen target come at tick 30 and the queue is cleared at tick 50.
            if (messages.current.secondsLeft == 0) {
                messages.expiredTicks++;

                if (messages.expiredTicks >= messages.current.maxHp) {
                    finished = true;
                }

                if (messages.expiredTicks == messages.current.maxHp) {
                    targetY = -40;
                    targetX = Character.getPlayer().x - Level.cameraX + (Character.getPlayer().direction == 1 ? -20 : 20);
                }

                if (messages.expiredTicks >= messages.current.maxHp + 20) {
                    messages.expiredTicks = 0;
                    messages.items.removeAllElements();
                    messages.lines = null;
                }
            } else {
                messages.current.lastUsed = System.currentTimeMillis();

                if (messages.current.lastUsed - messages.current.createdAt >= 1000L) {
                    messages.current.createdAt = System.currentTimeMillis();
                    messages.current.secondsLeft--;
                }

                // When the last item runs out of time, the queue and target are cleared at once.
                if (messages.current.secondsLeft == 0) {
                    finished = true;
                    targetY = -40;
                    targetX = Character.getPlayer().x - Level.cameraX + (Character.getPlayer().direction == 1 ? -20 : 20);
                    messages.expiredTicks = 0;
                    messages.items.removeAllElements();
                    messages.lines = null;
                    // Only this path clears target; the expiredTicks path leaves it set.
                    target = null;
                }
            }
        }
    }
}
