/*
 * Shows the game's message boxes: speech bubbles sized to the screen, with word-wrapped text, an
 * optional owner avatar frame and icon frame, and soft-key buttons. create and showDialog build a
 * box, make it World.currentBox and add it to the active widgets; showMessage splits text on
 * newlines into pages, show queues one message while a paged dialog is open, and showChoice adds a
 * scrollable ListMenu. Each tick update places the box and removes it once another box has become
 * World.currentBox, the current box is cleared or its timeout reaches zero. Page, close and exit
 * requests come back through handleEvent, while paint and paintText read a shared line markup for
 * separators, fonts, alignment and countdowns.
 */
package game;

import game.main3.GameCore;
import game.main3.GameMidlet;
import unnamed.ButtonBar;

public final class MessageBox2 extends Widget implements Listener {
    /**
     * Box width in pixels, set by create or showDialog; paint draws the bubble two pixels wider
     * than this.
     */
    public int width = 100;
    public Sender owner;
    /**
     * Pixels the text is raised by; update sets it to 5 when soft-key buttons take the screen
     * bottom, else 0.
     */
    public int yShift;
    /**
     * Wrapped lines of the page this box shows; paint and paintText read markup at the start of
     * each line.
     */
    public String[] lines;
    public int posX;
    public int yOffset;
    public int height;
    /**
     * Box opened by showChoice; it is cleared together with menu when event 1001 arrives or the
     * box leaves in update.
     */
    public static MessageBox2 choiceBox;
    public Button leftButton;
    public Button rightButton;
    /**
     * Scroll state of the choice box; while it is non-null, paint clips and shifts the text of
     * every box by it and update keeps HUD input off.
     */
    public static ListMenu menu;
    public int posY;
    /**
     * Box showing the current page of a dialog from showMessage; while it is set, show only queues
     * its message.
     */
    public static MessageBox2 current;
    /**
     * Holds one queued message for show; a second call before the dialog closes replaces the
     * first.
     */
    public static String pendingText = null;
    public byte leftIcons;
    /**
     * Update ticks left before the box removes itself; a negative value is never counted down, so
     * it never reaches 0 and the box only leaves when another box replaces it.
     */
    public int timeout;
    public byte rightIcons = 0;
    private static int inputDelay = 0;
    /**
     * Stays -1 until a timer line is first painted, then holds the seconds left, which stop at 0.
     */
    private int countdown = -1;
    /**
     * Set from the sender of the most recently created box, so it follows the latest page rather
     * than the first.
     */
    private static boolean resetChatOnClose = false;
    /**
     * Shared countdown clock: create sets both to now, and every tick of a countdown moves
     * startTime up to lastTime.
     */
    private static long startTime;
    private static long lastTime;
    /**
     * Vertical text offset; it is 0 on a new box and update only lowers values above 1.
     */
    public int textOffset;
    /**
     * All pages of one dialog; each box of that dialog refers to the same array.
     */
    private String[] pages;
    /**
     * Index into pages of the page this box shows.
     */
    private int lineIndex;
    /**
     * Frame drawn at the bottom centre when non-zero; only showDialog sets it.
     */
    private int iconId;
    public Button extraButton;
    private static Sender pendingSender = null;

    /**
     * Builds and registers a box for text with the given tick timeout. Width starts at screen
     * width less 30, less the top panel's offsetY when that panel shows, capped at 320; text under
     * 10 characters gets 64, and a 128-wide screen always gets 128, so a 240-wide screen with no
     * panel gives 210. Height is 25 plus 12 per wrapped line (textOffset is 0 on a new box),
     * capped at screen height less 80, so three lines give 61. Setting World.currentBox makes any
     * older box remove itself on its next update.
     */
    public static MessageBox2 create(String text, int time, Sender sender) {
        World.reset();
        // handleEvent ignores event 8000 until update has counted this to zero, which takes 10 update
        // ticks after any box is created.
        inputDelay = 10;
        MessageBox2 box = new MessageBox2();
        box.width = GameCore.screenWidth - 30 - (GameCore.topPanel.shown ? GameCore.topPanel.offsetY : 0);
        if (box.width > 320) {
            box.width = 320;
        }
        if (text.length() < 10) {
            box.width = 64;
        }
        if (GameCore.screenWidth == 128) {
            box.width = 128;
        }
        box.lines = Font.fontGrey.wrap(text, box.width - 10);
        box.timeout = time;
        box.owner = sender;
        World.currentBox = box;
        box.height = 15 - box.textOffset + box.lines.length * 12 + 10;
        if (box.height > GameCore.screenHeight - 80) {
            box.height = GameCore.screenHeight - 80;
        }
        Widget.activeWidgets.addElement(box);
        // A null sender is accepted here, unlike in showDialog and showChoice. A sender of kind 5
        // sets resetChatOnClose, which resets chat scrolling when the dialog closes.
        if (sender != null && sender.kind == 5) {
            MessageBox2.resetChatOnClose = true;
            Config.hud.setMode("", 1);
        } else {
            MessageBox2.resetChatOnClose = false;
        }
        // Restarts the shared clock so a timer line on this box counts its first second from now.
        startTime = (lastTime = ImageLoader.now());
        return box;
    }

    /**
     * Shows text at once when no paged dialog is open; otherwise it stays queued until the 8000
     * event that closes the dialog shows it.
     */
    public static void show(String text, Sender sender) {
        MessageBox2.pendingText = text;
        MessageBox2.pendingSender = sender;
        if (MessageBox2.current == null) {
            MessageBox2.showMessage(MessageBox2.pendingText, MessageBox2.pendingSender);
            MessageBox2.pendingText = null;
            MessageBox2.pendingSender = null;
        }
    }

    /**
     * Opens a box for message with a ListMenu over its lines so long text can be scrolled; sender
     * must not be null. HUD input is turned off unless the sender is of kind 5 or the HUD is
     * inactive, and update keeps it off while the menu exists. The box is centred 20 pixels above
     * the screen bottom, and the menu gets one 12-pixel row per wrapped line, starting at posY
     * less yShift plus 12, two pixels wider and 25 pixels shorter than the box.
     */
    public static void showChoice(String message, Sender sender) {
        String[] parts = new String[]{message};
        if (sender.kind != 5 && Config.hud.active) {
            Config.hud.inputEnabled = false;
        }
        World.dialogOpen = true;
        choiceBox = MessageBox2.create(parts[0], 100000, sender);
        MessageBox2.choiceBox.yShift = 5;
        MessageBox2.choiceBox.posX = GameCore.screenWidth / 2 - MessageBox2.choiceBox.width / 2 - 1;
        MessageBox2.choiceBox.posY = GameCore.screenHeight - 20 - MessageBox2.choiceBox.height;
        MessageBox2.choiceBox.lineIndex = 0;
        MessageBox2.choiceBox.pages = parts;
        menu = new ListMenu();
        int total = MessageBox2.choiceBox.lines.length;
        menu.init(total, 12, MessageBox2.choiceBox.posX, MessageBox2.choiceBox.posY - MessageBox2.choiceBox.yShift + 12, MessageBox2.choiceBox.width + 2, MessageBox2.choiceBox.height - 25);
        Effects.refresh();
    }

    /**
     * Zone messages show nothing. Otherwise the text is split on newlines into pages and the first
     * page is shown. The button gets event id 8000, which handleEvent handles as the next page. It
     * shows the close label only when there is a single page.
     */
    public static void showMessage(String text, Sender sender) {
        if (!AutoFarm.isZoneMessage(text)) {
            String[] parts = MathUtil.split(text, "\n", 0);
            World.dialogOpen = true;
            // The first page's box becomes current, so show keeps queuing until the last page is
            // passed.
            current = MessageBox2.create(parts[0], 100000, sender);
            current.lineIndex = 0;
            current.pages = parts;
            String label = Strings.nextLabel;
            if (parts.length == 1) {
                label = Strings.closeLabel;
            }
            // Its listener is this first box, but handleEvent works on the static current, so the
            // same button keeps turning pages on every later box.
            current.leftButton = new Button(label, current, 8000, null);
            current.leftButton.posX = GameCore.screenWidth / 2 - 35;
            current.leftButton.posY = GameCore.screenHeight - 35;
            Effects.refresh();
        }
    }

    /**
     * Builds a box the way create does, but with a 100000-tick timeout, an icon frame and 15 more
     * pixels of height for the strip where paint draws that frame, 15 pixels above the bottom.
     * sender must not be null; no button is added and current is not set, so show does not queue
     * behind this box.
     */
    public static MessageBox2 showDialog(String text, Sender sender) {
        World.reset();
        inputDelay = 10;
        MessageBox2 box = new MessageBox2();
        box.width = GameCore.screenWidth - 30 - (GameCore.topPanel.shown ? GameCore.topPanel.offsetY : 0);
        if (box.width > 320) {
            box.width = 320;
        }
        if (text.length() < 10) {
            box.width = 64;
        }
        if (GameCore.screenWidth == 128) {
            box.width = 128;
        }
        box.lines = Font.fontGrey.wrap(text, box.width - 10);
        box.timeout = 100000;
        box.owner = sender;
        box.iconId = 5820;
        World.currentBox = box;
        box.height = 15 - box.textOffset + box.lines.length * 12 + 10;
        if (box.height > GameCore.screenHeight - 80) {
            box.height = GameCore.screenHeight - 80;
        }
        Widget.activeWidgets.addElement(box);
        if (sender.kind == 5) {
            MessageBox2.resetChatOnClose = true;
            Config.hud.setMode("", 1);
        } else {
            MessageBox2.resetChatOnClose = false;
        }
        box.height += 15;
        startTime = (lastTime = ImageLoader.now());
        return box;
    }

    @Override
    public final void handleEvent(int eventId, Object data) {
        // Event 1000 hands data, which must be a String, to the platform as a request. The MIDlet
        // is then ended and the game exited even if the request threw.
        if (eventId == 1000) {
            try {
                GameMidlet.instance.platformRequest((String)data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            GameMidlet.instance.notifyDestroyed();
            GameCore.exitGame();
        }
        // Event 1001 closes the choice box: clearing menu and World.currentBox makes the box
        // remove itself on its next update and gives HUD input back.
        if (eventId == 1001) {
            menu = null;
            World.currentBox = null;
            choiceBox = null;
            Config.hud.inputEnabled = true;
            World.dialogOpen = false;
            if (MessageBox2.resetChatOnClose) {
                Config.hud.chat.scrollOffset = 0;
                Config.hud.chat.composer.caret = 10;
            }
        }
        // Event 8000 moves to the next page. Past the last page the dialog closes, and a queued
        // message opens next or, with none queued, chat state is reset if resetChatOnClose is set.
        if (eventId == 8000 && MessageBox2.inputDelay <= 0) {
            // Each page is a new box from create, which restarts inputDelay, so pages cannot be
            // turned faster than once every 10 ticks.
            int next = MessageBox2.current.lineIndex + 1;
            if (next >= MessageBox2.current.pages.length) {
                World.currentBox = null;
                MessageBox2.current = null;
                Config.hud.inputEnabled = true;
                World.dialogOpen = false;
                if (MessageBox2.resetChatOnClose) {
                    Config.hud.chat.scrollOffset = 0;
                    for(int i = 0; i < Config.hud.chat.messages.size(); ++i) {
                        if (((Record)Config.hud.chat.messages.elementAt(i)).duration == 10000000) {
                            ((Record)Config.hud.chat.messages.elementAt(i)).duration = 10;
                        }
                    }
                }
                // current is already null here, so the queued message opens at once instead of
                // queuing again.
                if (MessageBox2.pendingText != null) {
                    MessageBox2.showMessage(MessageBox2.pendingText, MessageBox2.pendingSender);
                    MessageBox2.pendingText = null;
                    MessageBox2.pendingSender = null;
                }
            } else {
                // create makes the new box World.currentBox, so the previous page's box leaves on
                // its next update; the page array and button carry over.
                MessageBox2 newBox = MessageBox2.create(MessageBox2.current.pages[next], MessageBox2.current.timeout, MessageBox2.current.owner);
                newBox.lineIndex = next;
                newBox.pages = MessageBox2.current.pages;
                newBox.leftButton = MessageBox2.current.leftButton;
                MessageBox2.current = newBox;
            }
        }
    }

    /**
     * Draws only this box's text lines, shifted up by yOffset, with a smaller palette than paint
     * (indices -1 to 2, others keep fontNormal), white separators 6 pixels above the row and no
     * extra 12-pixel drop. Rows are 12 pixels apart; align 2 centres on the box, align 1
     * right-aligns 5 pixels in from its right edge, and any other align draws nothing for a plain
     * line. The saved translation is restored by translating by the difference, on the early
     * return as well.
     */
    public final void paintText(ScaledGraphics g, int yOffset) {
        int x = this.posX;
        int y = this.posY;
        int w = this.width;
        int tx = g.getTranslateX();
        int ty = g.getTranslateY();
        g.translate(0, -yOffset);
        // A box still at position 0, as create leaves it before update places it, is skipped
        // unless the bottom panel is shown.
        if (x <= 0 || y <= 0) {
            if (!GameCore.bottomPanel.shown) {
                g.translate(tx - g.getTranslateX(), ty - g.getTranslateY());
                return;
            }
        }
        int fontIndex = -1;
        for(int i = 0; i < this.lines.length; ++i) {
            if (this.lines[i].startsWith("--")) {
                g.setColor(16777215);
                g.fillRect(x + 10, this.posY + this.textOffset + i * 12 - 6, w - 20, 1);
            } else {
                Font font = Font.fontNormal;
                String text = this.lines[i];
                int align = 2;
                // "|font|text" or "|font|align|text"; the font index carries over to following lines
                if (this.lines[i].startsWith("|")) {
                    String[] parts = MathUtil.split(text, "|", 0);
                    if (parts.length == 3) {
                        text = parts[2];
                    }
                    if (parts.length == 4) {
                        align = Integer.parseInt(parts[2]);
                        text = parts[3];
                    }
                    fontIndex = Integer.parseInt(parts[1]);
                }
                switch (fontIndex) {
                case -1:
                    font = Font.fontNormal;
                    break;
                case 0:
                    font = Font.fontRed;
                    break;
                case 1:
                    font = Font.fontBlue;
                    break;
                case 2:
                    font = Font.fontGold;
                }
                // countdown line: seconds and label, ticking down once per second
                if (this.lines[i].startsWith("<")) {
                    // The text after '<' is split on '>': field 1 gives the starting seconds and
                    // field 2 the label drawn after the number.
                    String[] timerParts = MathUtil.split(MathUtil.split(this.lines[i], "<", 0)[1], ">", 1);
                    // The first paint loads the seconds from the line. Each later paint takes one
                    // off per full second of the shared clock, down to 0.
                    if (this.countdown == -1) {
                        this.countdown = Integer.parseInt(timerParts[1]);
                    } else if (this.countdown > 0) {
                        lastTime = ImageLoader.now();
                        if (lastTime - startTime >= 1000L) {
                            startTime = lastTime;
                            --this.countdown;
                        }
                    }

                    // Timer lines are always centred, since align is reset to 2 for every line and
                    // only lines starting with '|' change it.
                    font.drawString(g, new StringBuffer(String.valueOf(this.countdown)).append(" ").append(timerParts[2]).toString(), this.posX + this.width / 2, this.posY + this.textOffset + i * 12 - this.yShift, align);
                } else {
                    if (align == 2) {
                        font.drawString(g, text, this.posX + this.width / 2, this.posY + this.textOffset + i * 12 - this.yShift, align);
                    }
                    if (align == 1) {
                        font.drawString(g, text, this.posX + this.width - 5, this.posY + this.textOffset + i * 12 - this.yShift, align);
                    }
                }
            }
        }

        GameCore.resetClip(g);
        g.translate(tx - g.getTranslateX(), ty - g.getTranslateY());
    }

    /**
     * Draws the whole box: bubble, owner avatar, icon frame, text lines, the bottom icon row and
     * buttons. Nothing is drawn while Config is both busy and locked. Lines use the same markup as
     * paintText but with their own palette (indices -1 to 5 and 7, others keep fontWhite), black
     * separators 6 pixels below the row, and text 12 pixels lower.
     */
    @Override
    public final void paint(ScaledGraphics g) {
        if (!Config.getInstance().busy || !Config.getInstance().locked) {
            GameCore.resetClip(g);
            int x = this.posX;
            int y = this.posY;
            int w = this.width + 2;
            int h = this.height;
            if (x <= 0 || y <= 0) {
                if (!GameCore.bottomPanel.shown) {
                    return;
                }
            }
            Bubble.draw(g, x, y, w, h, 16777215, false);
            if (this.owner != null) {
                Painter.drawFrame(g, this.owner.avatarId, this.posX + 14, this.posY, 0, Palette.textColor);
            }
            if (this.iconId != 0) {
                Painter.drawFrame(g, this.iconId, this.posX + w / 2, this.posY + this.height - 15, 0, Palette.accentColor);
            }
            // With a choice menu, text is clipped to the box above its 16-pixel bottom strip and
            // shifted up by menu.shownY.
            if (MessageBox2.menu != null) {
                g.setClip(x, y, w, h - 16);
                g.translate(0, -MessageBox2.menu.shownY);
            }
            int fontIndex = -1;
            for(int i = 0; i < this.lines.length; ++i) {
                if (this.lines[i].startsWith("--")) {
                    g.setColor(0);
                    g.fillRect(x + 10, this.posY + this.textOffset + i * 12 + 6, w - 20, 1);
                } else {
                    Font font = Font.fontWhite;
                    String text = this.lines[i];
                    int align = 2;
                    if (this.lines[i].startsWith("|")) {
                        String[] parts = MathUtil.split(text, "|", 0);
                        if (parts.length == 3) {
                            text = parts[2];
                        }
                        if (parts.length == 4) {
                            align = Integer.parseInt(parts[2]);
                            text = parts[3];
                        }
                        fontIndex = Integer.parseInt(parts[1]);
                    }
                    switch (fontIndex) {
                    case -1:
                        font = Font.fontWhite;
                        break;
                    case 0:
                        font = Font.fontYellow;
                        break;
                    case 1:
                        font = Font.fontBlue;
                        break;
                    case 2:
                        font = Font.fontGreen;
                        break;
                    case 3:
                        font = Font.fontGrey;
                        break;
                    case 4:
                        font = Font.fontCyan;
                        break;
                    case 5:
                        font = Font.fontPurple;
                        break;
                    case 7:
                        font = Font.fontGold;
                    }
                    if (this.lines[i].startsWith("<")) {
                        String[] timerParts = MathUtil.split(MathUtil.split(this.lines[i], "<", 0)[1], ">", 1);
                        if (this.countdown == -1) {
                            this.countdown = Integer.parseInt(timerParts[1]);
                        } else if (this.countdown > 0) {
                            lastTime = ImageLoader.now();
                            if (lastTime - startTime >= 1000L) {
                                startTime = lastTime;
                                --this.countdown;
                            }
                        }

                        font.drawString(g, new StringBuffer(String.valueOf(this.countdown)).append(" ").append(timerParts[2]).toString(), this.posX + this.width / 2, this.posY + this.textOffset + i * 12 - this.yShift + 12, align);
                    } else {
                        if (align == 2) {
                            font.drawString(g, text, this.posX + this.width / 2, this.posY + this.textOffset + i * 12 - this.yShift + 12, align);
                        }
                        if (align == 1) {
                            font.drawString(g, text, this.posX + this.width - 5, this.posY + this.textOffset + i * 12 - this.yShift + 12, align);
                        }
                    }
                }
            }

            // Left and right icons share one row of 20-pixel slots centred on the box, left icons
            // first, 13 pixels above its bottom, all moved right by rightIcon's scaled width; with
            // w 202, x 10, two left and one right icon, the slots start at 111 - 30 = 81, then 101
            // and 121, before that shift.
            if (this.leftIcons > 0) {
                for(int i = 0; i < this.leftIcons; ++i) {
                    g.drawImage(Icons.leftIcon, w / 2 + x - 20 * (this.leftIcons + this.rightIcons) / 2 + i * 20 + ScaledGraphics.getScaledWidth(Icons.rightIcon), y + h - 13, 3);
                }
            }

            if (this.rightIcons > 0) {
                for(int i = 0; i < this.rightIcons; ++i) {
                    g.drawImage(Icons.rightIcon, w / 2 + x - 20 * (this.leftIcons + this.rightIcons) / 2 + (this.leftIcons + i) * 20 + ScaledGraphics.getScaledWidth(Icons.rightIcon), y + h - 13, 3);
                }
            }

            // Resetting translation and clip to the full screen keeps the menu's shift and clip
            // off the buttons.
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            g.setClip(0, 0, GameCore.screenWidth, GameCore.screenHeight);
            // leftButton goes in the centre slot, while rightButton and extraButton take the two
            // side slots, matching the soft keys handleInput checks.
            if (this.leftButton != null) {
                ButtonBar.draw(g, null, this.leftButton, null);
            }

            if (this.rightButton != null) {
                ButtonBar.draw(g, this.rightButton, null, this.extraButton);
            }
        }
    }

    /**
     * Turns key and soft-key taps into button activations and, while a choice menu exists, into
     * menu moves: keyHeld[2] and keyHeld[8] scroll it 12 pixels, one row, per call, clamped to 0
     * and maxScrollY. The centre action, keyTapped[5] or the centre soft key, activates the first
     * of leftButton, rightButton and extraButton that is set. When no menu is open, keyTapped[12]
     * or the left soft key fires rightButton, and keyTapped[13] or the right soft key fires
     * extraButton.
     */
    public final void handleInput() {
        if (MessageBox2.menu != null) {
            if (GameCore.upPressed) {
                MessageBox2.menu.moveUp();
            }

            if (GameCore.keyHeld[2]) {
                MessageBox2.menu.scrollY -= 12;
                if (MessageBox2.menu.scrollY < 0) {
                    MessageBox2.menu.scrollY = 0;
                }
            }

            if (GameCore.keyHeld[8]) {
                GameCore.keyTapped[8] = false;
                MessageBox2.menu.scrollY += 12;
                if (MessageBox2.menu.scrollY > MessageBox2.menu.maxScrollY) {
                    MessageBox2.menu.scrollY = MessageBox2.menu.maxScrollY;
                }
            }
        }

        boolean menuOpen = MessageBox2.menu != null && MessageBox2.menu.open;
        // A tap on a side slot's button, drawn over the centre slot's edge, is that button's only.
        boolean sideTap = !menuOpen && (this.rightButton != null && SoftKeyBar.isTapped(GameCore.currentScreen.leftButton) || this.extraButton != null && SoftKeyBar.isTapped(GameCore.currentScreen.rightButton));
        if (GameCore.keyTapped[5] || !sideTap && SoftKeyBar.isTapped(GameCore.currentScreen.centerButton)) {
            // Clearing the tap here stops the same press from also firing rightButton below.
            GameCore.keyTapped[5] = false;
            SoftKeyBar.pressedIndex = -1;
            if (this.leftButton != null) {
                this.leftButton.activate();
            } else if (this.rightButton != null) {
                this.rightButton.activate();
            } else if (this.extraButton != null) {
                this.extraButton.activate();
            }
        }

        if (!menuOpen) {
            if (this.rightButton != null && (GameCore.keyTapped[12] || GameCore.keyTapped[5] || SoftKeyBar.isTapped(GameCore.currentScreen.leftButton))) {
                GameCore.keyTapped[12] = false;
                GameCore.keyTapped[5] = false;
                GameCore.selectHeld = false;
                GameCore.cancelHeld = false;
                this.rightButton.activate();
                SoftKeyBar.pressedIndex = -1;
            }

            if (this.extraButton != null && (GameCore.keyTapped[13] || SoftKeyBar.isTapped(GameCore.currentScreen.rightButton))) {
                GameCore.keyTapped[13] = false;
                GameCore.selectHeld = false;
                GameCore.cancelHeld = false;
                this.extraButton.activate();
                SoftKeyBar.pressedIndex = -1;
            }
        }
    }

    @Override
    public final void update() {
        if (MessageBox2.menu != null) {
            Config.hud.inputEnabled = false;
            MessageBox2.menu.update();
        } else {
            Config.hud.inputEnabled = true;
        }

        // The box sits on the top panel's bottom edge when that panel shows; otherwise it sits 5
        // pixels above the screen bottom, or 20 with text raised 5 when Config or this box has any
        // soft-key button set.
        if (GameCore.topPanel.shown) {
            this.yShift = 0;
            this.posX = GameCore.screenWidth / 2 - this.width / 2 - 1;
            this.posY = GameCore.topPanel.bottomY - this.height;
        } else {
            this.yShift = 0;
            if (Config.getInstance().extraButton == null && Config.getInstance().leftButton == null && Config.getInstance().rightButton == null && this.leftButton == null && this.rightButton == null) {
                this.posX = GameCore.screenWidth / 2 - this.width / 2 - 1;
                this.posY = GameCore.screenHeight - 5 - this.height;
            } else {
                this.yShift = 5;
                this.posX = GameCore.screenWidth / 2 - this.width / 2 - 1;
                this.posY = GameCore.screenHeight - 20 - this.height;
            }
        }

        if (this.timeout > 0) {
            --this.timeout;
        }

        if (MessageBox2.inputDelay > 0) {
            --MessageBox2.inputDelay;
        }

        if (this.textOffset > 1) {
            --this.textOffset;
        }

        // a box goes away once another box has taken over or the dialog was closed
        if (World.currentBox != null && World.currentBox != this || World.currentBox == null || this.timeout == 0) {
            Widget.widgets.removeElement(this);
            Widget.activeWidgets.removeElement(this);
            // a paged dialog that goes holds back later ones no more
            if (current == this) {
                current = null;
            }
            // a choice box that goes leaves later boxes unclipped and unscrolled, as its Close does
            if (choiceBox == this) {
                menu = null;
                choiceBox = null;
            }
        }

    }

    public MessageBox2() {
        this.leftIcons = 0;
    }

    public static void cinitclone() {
    }

    /**
     * Puts every static back to its starting value, so no dialog is open, queued or scrolled by a
     * menu, and no input delay is left.
     */
    public static void clears() {
        inputDelay = 0;
        lastTime = 0L;
        startTime = 0L;
        resetChatOnClose = false;
        pendingText = null;
        current = null;
        menu = null;
        choiceBox = null;
        pendingSender = null;
    }

    static {
        Static.regClass(56);
        cinitclone();
    }
}
