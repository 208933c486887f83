/*
 * Builds, places, paints and dismisses in-game text boxes: single boxes from create and
 * createPersistent, paged messages from showMessage whose centre button steps through pages in
 * onEvent, and a scrolling pick list from showMenu backed by a Menu. Each box sizes itself on
 * creation from the screen width and its wrapped lines. Every update then places it above the side
 * panel or the soft-key bar, and removes it when its lifetime runs out or a newer dialog replaces
 * it. paint and paintScrolled read a small line markup for separators, fonts, alignment and
 * countdowns. handleKeys turns key presses and taps into button executions or menu picks. Closing
 * a box through onEvent or update clears the matching static fields, which queued messages and
 * later boxes check.
 */
package app.ui2;

import unnamed.Player;

import main.App;
import main.GameMidlet;
import unnamed.ButtonBar;

/**
 * Modal text box drawn over the game. Several boxes share static state, so only one message
 * (current) and one scrolling menu (currentMenu) are tracked at a time.
 */
public final class MessageBox extends Widget implements ValueListener {
    /**
     * Set to 10 by each create and lowered by one on every box update; onEvent ignores page event
     * 8000 until it reaches 0, so a press in the first updates after a new page does nothing.
     */
    private static int inputDelay;
    private static long lastTick;
    /**
     * Time of the last countdown step, reset by create; it is shared by all boxes, so a new box
     * restarts the one-second step of any running countdown.
     */
    private static long lastSecond;
    /**
     * True when the last created box had a speaker of type 5; closing through event 1001 or past
     * the last page of event 8000 then resets the guide in GameCore.active.
     */
    private static boolean guideActive;
    /**
     * A message queued by showLater while a paged message is open; only one is held, so a second
     * call replaces the first.
     */
    private static String pendingMessage;
    /**
     * The paged message box opened by showMessage; while it is non-null, showLater queues instead
     * of opening.
     */
    public static MessageBox current;
    /**
     * Scroll state of the menu opened by showMenu; while it is non-null, every box's update keeps
     * game input off.
     */
    public static Menu scroller;
    public static MessageBox currentMenu;
    /** The newest box; an older one with a speaker closes when a newer one registers. */
    public static MessageBox dialog;
    /**
     * Sprite passed along with pendingMessage and used as the speaker when that message is shown.
     */
    private static Sprite currentPrompt;
    /**
     * Index into pages of the text this box shows.
     */
    private int page;
    /**
     * Sprite id drawn at the bottom centre; 0 means none.
     */
    private int footerIcon;
    public Button centerButton;
    public Button leftButton;
    /**
     * Seconds left for a "<...>" line; -1 means it is not loaded yet.
     */
    private int countdown = -1;
    public Button rightButton;
    public String[] lines;
    private String[] pages;
    public int boxWidth = 100;
    /**
     * Updates left before the box removes itself; update counts it down, and 0 triggers removal.
     */
    public int lifetime;
    /**
     * Vertical shift of the text in pixels; while it is above 1, each update lowers it by one.
     */
    public int textOffset;
    public int x;
    public int y;
    public int boxHeight;
    public int reserved;
    /**
     * Pixels the text is raised; update sets 5 when soft-key buttons show at the bottom and 0
     * otherwise.
     */
    public int padding;
    /**
     * Counts of filled and empty marks drawn in one row along the bottom of the box.
     */
    public byte filledMarks;
    public byte emptyMarks = 0;
    public Sprite speaker;
    /** The entries of a scrolling menu: its last lines. */
    public int entries;

    static {
        Static.regClass(56);
        cinitclone();
    }

    public MessageBox() {
        filledMarks = 0;
    }

    public static void cinitclone() {
    }

    /**
     * Resets the shared static fields other than dialog.
     */
    public static void clears() {
        inputDelay = 0;
        lastTick = 0L;
        lastSecond = 0L;
        guideActive = false;
        pendingMessage = null;
        current = null;
        scroller = null;
        currentMenu = null;
        currentPrompt = null;
    }

    /**
     * speaker may be null here. Registers the new box as dialog, which makes an earlier box
     * with a Sprite remove itself on its next update.
     */
    public static MessageBox create(String msg, int lifetime, Sprite speaker) {
        Player.getInstance().moveTarget = null;
        inputDelay = 10;
        MessageBox messageBox = new MessageBox();
        // Width is the screen less a 30 px margin and the side panel when shown, capped at 320;
        // texts under 10 characters get a 64 px box, and a 128 px screen always uses 128. For
        // example, a 240 px screen without the panel gives 210, and text wraps at 200.
        messageBox.boxWidth = App.width - 30 - (App.sidePanel.visible ? App.sidePanel.width : 0);
        if (messageBox.boxWidth > 320) {
            messageBox.boxWidth = 320;
        }
        if (msg.length() < 10) {
            messageBox.boxWidth = 64;
        }
        if (App.width == 128) {
            messageBox.boxWidth = 128;
        }
        messageBox.lines = Font.standard.wrap(msg, messageBox.boxWidth - 10);
        messageBox.lifetime = lifetime;
        messageBox.speaker = speaker;
        dialog = messageBox;
        // textOffset is still 0 here, so the height is 25 plus 12 per line; 3 lines give 61. The
        // cap leaves at least 80 px of the screen free.
        messageBox.boxHeight = 15 - messageBox.textOffset + (messageBox.lines.length * 12) + 10;
        if (messageBox.boxHeight > App.height - 80) {
            messageBox.boxHeight = App.height - 80;
        }
        widgets.addElement(messageBox);
        guideActive = false;
        // A speaker of type 5 marks the guide case: the status line is cleared, and guideActive
        // records it for the close handlers in onEvent.
        if (speaker != null && speaker.type == 5) {
            guideActive = true;
            GameCore.active.setStatus("", 1);
        }
        // Restarting both timers makes a countdown in the new box wait a full second before its
        // first step.
        long now = Clock.now();
        lastSecond = now;
        lastTick = now;
        return messageBox;
    }

    /**
     * If a paged message is open, the text waits in pendingMessage until onEvent closes its last
     * page; otherwise it opens at once and the queue is emptied.
     */
    public static void showLater(String msg, Sprite prompt) {
        pendingMessage = msg;
        currentPrompt = prompt;
        if (current == null) {
            showMessage(pendingMessage, currentPrompt);
            pendingMessage = null;
            currentPrompt = null;
        }
    }

    /**
     * speaker must not be null because its type is read here.
     */
    public static void showMenu(String msg, Sprite speaker) {
        // The whole message is one page: unlike showMessage it is not split at newlines, and its
        // wrapped lines become the scrollable rows.
        String[] pages = new String[]{msg};
        // Game input is switched off here only when the speaker is not of type 5 and
        // GameCore.active is visible; update keeps it off in every case while scroller exists.
        if (speaker.type != 5 && GameCore.active.visible) {
            GameCore.active.inputEnabled = false;
        }
        Player.isEntering = true;
        // The 100000 lifetime keeps the menu up for that many updates unless a pick or event 1001
        // closes it first.
        MessageBox messageBox = create(pages[0], 100000, speaker);
        currentMenu = messageBox;
        messageBox.padding = 5;
        int length;
        // The position is set now because the scroller area below is computed from it; update
        // moves the box later but does not redo the scroller setup.
        currentMenu.x = (App.width / 2) - (currentMenu.boxWidth / 2);
        currentMenu.x--;
        currentMenu.y = (App.height - 20) - currentMenu.boxHeight;
        currentMenu.page = 0;
        currentMenu.pages = pages;
        scroller = new Menu();
        length = currentMenu.lines.length;
        // The scroll area has one 12 px row per wrapped line. It starts 12 px below the box top
        // less padding, is 2 px wider than the box and is 25 px shorter.
        scroller.setup(length, 12, currentMenu.x, (currentMenu.y - currentMenu.padding) + 12, currentMenu.boxWidth + 2, currentMenu.boxHeight - 25);
        Screen.refresh();
    }

    public static void showMessage(String msg, Sprite speaker) {
        // A message that AutoBot.handleZoneMessage accepts is not shown at all.
        if (!AutoBot.handleZoneMessage(msg)) {
            // Each newline starts a page; only the first is built now, and onEvent builds the
            // others one at a time.
            String[] pages = MathUtil.split(msg, "\n", 0);
            Player.isEntering = true;
            current = create(pages[0], 100000, speaker);
            current.page = 0;
            current.pages = pages;
            // The button is built with this box and code 8000, the code that onEvent handles as
            // the page step; its label reads close only when there is a single page.
            current.centerButton = new Button(pages.length == 1 ? Strings.closeLabel : Strings.nextLabel, current, 8000, null);
            current.centerButton.posX = (App.width / 2) - 35;
            current.centerButton.posY = App.height - 35;
            Screen.refresh();
        }
    }

    /**
     * Like create, but lives for 100000 updates and has a footer icon. speaker must not be null.
     */
    public static MessageBox createPersistent(String msg, Sprite speaker) {
        Player.getInstance().moveTarget = null;
        inputDelay = 10;
        MessageBox messageBox = new MessageBox();
        messageBox.boxWidth = App.width - 30 - (App.sidePanel.visible ? App.sidePanel.width : 0);
        if (messageBox.boxWidth > 320) {
            messageBox.boxWidth = 320;
        }
        if (msg.length() < 10) {
            messageBox.boxWidth = 64;
        }
        if (App.width == 128) {
            messageBox.boxWidth = 128;
        }
        messageBox.lines = Font.standard.wrap(msg, messageBox.boxWidth - 10);
        messageBox.lifetime = 100000;
        messageBox.speaker = speaker;
        messageBox.footerIcon = 5820;
        dialog = messageBox;
        messageBox.boxHeight = 15 - messageBox.textOffset + (messageBox.lines.length * 12) + 10;
        if (messageBox.boxHeight > App.height - 80) {
            messageBox.boxHeight = App.height - 80;
        }
        widgets.addElement(messageBox);
        guideActive = false;
        if (speaker.type == 5) {
            guideActive = true;
            GameCore.active.setStatus("", 1);
        }
        // The 15 px added after the cap make room for the footer icon drawn 15 px above the
        // bottom, so this box can exceed App.height - 80 by 15.
        messageBox.boxHeight += 15;
        long now = Clock.now();
        lastSecond = now;
        lastTick = now;
        return messageBox;
    }

    /**
     * The three codes are checked in separate ifs, and each one runs only its own block.
     */
    @Override
    public final void onEvent(int event, Object param) {
        // Code 1000 hands param to the MIDlet's platformRequest and then ends the application,
        // whether or not the request threw.
        if (event == 1000) {
            try {
                GameMidlet.instance.platformRequest((String) param);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            GameMidlet.instance.notifyDestroyed();
            App.exit();
        }
        // Code 1001 closes the menu: clearing dialog makes every box with a speaker remove itself
        // on its next update, and game input and player entry are restored.
        if (event == 1001) {
            scroller = null;
            currentMenu = null;
            dialog = null;
            GameCore.active.inputEnabled = true;
            Player.isEntering = false;
            if (guideActive) {
                GameCore.active.guide.state = 0;
                GameCore.active.guide.leader.frames = 10;
            }
        }
        // Code 8000 steps the paged message; it is ignored until inputDelay has run down after the
        // last create.
        if (event == 8000 && inputDelay <= 0) {
            int next = current.page + 1;
            // Past the last page the message ends; with dialog cleared, the box removes itself on
            // its next update when it has a speaker.
            if (next >= current.pages.length) {
                dialog = null;
                current = null;
                GameCore.active.inputEnabled = true;
                Player.isEntering = false;
                if (guideActive) {
                    GameCore.active.guide.state = 0;
                    int i = 0;
                    while (i < GameCore.active.guide.members.size()) {
                        // Only members whose frames are exactly 10000000 are set back to 10.
                        if (((ActorData) GameCore.active.guide.members.elementAt(i)).frames == 10000000) {
                            ((ActorData) GameCore.active.guide.members.elementAt(i)).frames = 10;
                        }
                        i++;
                    }
                }
                // The message queued by showLater opens now that current is free.
                if (pendingMessage != null) {
                    showMessage(pendingMessage, currentPrompt);
                    pendingMessage = null;
                    currentPrompt = null;
                }
            } else {
                // A new box carries the next page with the same speaker, remaining lifetime, page
                // list and button. create makes it the dialog, so the previous box with a speaker
                // removes itself, and inputDelay starts again.
                MessageBox messageBox = create(current.pages[next], current.lifetime, current.speaker);
                messageBox.page = next;
                messageBox.pages = current.pages;
                messageBox.centerButton = current.centerButton;
                current = messageBox;
            }
        }
    }

    /**
     * Draws only this box's text lines, shifted up by scrollY, using the light fonts and without
     * the extra 12 px that paint adds to each row; the frame, marks and buttons are not drawn.
     */
    public final void paintScrolled(ScaledGraphics graphics, int scrollY) {
        int i;
        Font font;
        String text;
        int x = this.x;
        int top = this.y;
        int width = this.boxWidth;
        // The saved offsets let the early return undo the scroll shift exactly.
        int offsetX = graphics.getOffsetX();
        int offsetY = graphics.getOffsetY();
        graphics.translate(0, -scrollY);
        // A box not yet placed (x or y at 0 or less, as before its first update) draws nothing
        // unless the overlay is visible.
        if ((x <= 0 || top <= 0) && !App.overlay.visible) {
            graphics.translate(offsetX - graphics.getOffsetX(), offsetY - graphics.getOffsetY());
            return;
        }
        // Declared outside the loop, so a colour set by one "|" line applies to every later line
        // until another line changes it.
        int color = -1;
        for (i = 0; i < lines.length; i++) {
            // "--" draws a separator, "|color|text" or "|color|align|text" sets the style, "<...>" shows a countdown
            if (lines[i].startsWith("--")) {
                graphics.setColor(16777215);
                graphics.fillRect(x + 10, (y + textOffset) + (i * 12) - 6, width - 20, 1);
            } else {
                // Alignment 2 centres on the box middle and 1 right-aligns 5 px from the right
                // edge; a plain line that gives any other value is not drawn.
                int align = 2;
                font = Font.primaryLight;
                text = lines[i];
                if (lines[i].startsWith("|")) {
                    // Three parts give colour and text, four give colour, alignment and text; a
                    // non-numeric field makes parseInt throw NumberFormatException.
                    String[] parts = MathUtil.split(lines[i], "|", 0);
                    if (parts.length == 3) {
                        text = parts[2];
                    }
                    if (parts.length == 4) {
                        align = Integer.parseInt(parts[2]);
                        text = parts[3];
                    }
                    color = Integer.parseInt(parts[1]);
                }
                // A colour code without a case here keeps the default font.
                switch (color) {
                    case -1:
                        font = Font.primaryLight;
                        break;
                    case 0:
                        font = Font.secondaryLight;
                        break;
                    case 1:
                        font = Font.accent;
                        break;
                    case 2:
                        font = Font.bright;
                        break;
                }
                if (lines[i].startsWith("<")) {
                    // parts[1] is the starting number and parts[2] the text drawn after the
                    // current count.
                    String[] parts = MathUtil.split(MathUtil.split(lines[i], "<", 0)[1], ">", 1);
                    // Loads the number on the first paint. Afterwards it drops by 1 for each 1000
                    // ms since lastSecond, and stops at 0.
                    if (countdown == -1) {
                        countdown = Integer.parseInt(parts[1]);
                    } else if (countdown > 0) {
                        long now = Clock.now();
                        lastTick = now;
                        if (now - lastSecond >= 1000L) {
                            lastSecond = lastTick;
                            countdown--;
                        }
                    }
                    font.drawString(graphics, countdown + " " + parts[2], x + (width / 2), (y + textOffset) + (i * 12) - padding, align);
                } else {
                    if (align == 2) {
                        font.drawString(graphics, text, x + (width / 2), (y + textOffset) + (i * 12) - padding, align);
                    }
                    if (align == 1) {
                        font.drawString(graphics, text, (x + width) - 5, (y + textOffset) + (i * 12) - padding, align);
                    }
                }
            }
        }
        App.resetClip(graphics);
        graphics.translate(offsetX, offsetY);
    }

    @Override
    public final void paint(ScaledGraphics graphics) {
        // Nothing is drawn while the level is both paused and covered.
        if (!(Level.getInstance().paused && Level.getInstance().covered)) {
            App.resetClip(graphics);
            int x = this.x;
            int top = this.y;
            // The frame is 2 px wider than boxWidth, while the text still centres on boxWidth.
            int width = this.boxWidth + 2;
            int height = this.boxHeight;
            if ((x <= 0 || top <= 0) && !App.overlay.visible) {
                return;
            }
            MessageBox3.drawBox(graphics, x, top, width, height, 16777215, false);
            if (this.speaker != null) {
                Painter.drawSprite(graphics, this.speaker.iconId, this.x + 14, this.y, 0, Palette.titleAnchor);
            }
            if (this.footerIcon != 0) {
                Painter.drawSprite(graphics, this.footerIcon, this.x + (width / 2), (this.y + this.boxHeight) - 15, 0, Palette.footerAnchor);
            }
            // scroller is static, so while a menu is open every box is clipped 16 px short of its
            // bottom and shifted by the menu's scroll.
            if (scroller != null) {
                graphics.setClip(x, top, width, height - 16);
                graphics.translate(0, -scroller.scrollY);
            }
            // As in paintScrolled, a colour set by a "|" line carries over to later lines.
            int color = -1;
            int line = 0;
            while (line < lines.length) {
                // Separators here are black and 6 px below the row, where paintScrolled draws
                // white ones 6 px above it.
                if (lines[line].startsWith("--")) {
                    graphics.setColor(0);
                    graphics.fillRect(x + 10, (y + textOffset) + (line * 12) + 6, width - 20, 1);
                } else {
                    int align = 2;
                    Font font = Font.primary;
                    String text = lines[line];
                    if (lines[line].startsWith("|")) {
                        String[] parts = MathUtil.split(lines[line], "|", 0);
                        if (parts.length == 3) {
                            text = parts[2];
                        }
                        if (parts.length == 4) {
                            align = Integer.parseInt(parts[2]);
                            text = parts[3];
                        }
                        color = Integer.parseInt(parts[1]);
                    }
                    switch (color) {
                        case -1:
                            font = Font.primary;
                            break;
                        case 0:
                            font = Font.secondary;
                            break;
                        case 1:
                            font = Font.accent;
                            break;
                        case 2:
                            font = Font.highlight;
                            break;
                        case 3:
                            font = Font.standard;
                            break;
                        case 4:
                            font = Font.muted;
                            break;
                        case 5:
                            font = Font.special;
                            break;
                        case 7:
                            font = Font.bright;
                            break;
                    }
                    if (lines[line].startsWith("<")) {
                        String[] parts = MathUtil.split(MathUtil.split(lines[line], "<", 0)[1], ">", 1);
                        if (countdown == -1) {
                            countdown = Integer.parseInt(parts[1]);
                        } else if (countdown > 0) {
                            long now = Clock.now();
                            lastTick = now;
                            if (now - lastSecond >= 1000L) {
                                lastSecond = lastTick;
                                countdown--;
                            }
                        }
                        font.drawString(graphics, countdown + " " + parts[2], x + (boxWidth / 2), (((y + textOffset) + (line * 12)) - padding) + 12, align);
                    } else {
                        if (align == 2) {
                            font.drawString(graphics, text, x + (boxWidth / 2), (((y + textOffset) + (line * 12)) - padding) + 12, align);
                        }
                        if (align == 1) {
                            font.drawString(graphics, text, (x + boxWidth) - 5, (((y + textOffset) + (line * 12)) - padding) + 12, align);
                        }
                    }
                }
                line++;
            }
            if (this.filledMarks > 0) {
                for (int mark = 0; mark < this.filledMarks; mark++) {
                    int half = width / 2;
                    // Marks are 20 px apart, the empty ones after the filled, centred on both counts. For
                    // example, x 10, width 212 and 3 marks alone start at 106 + 10 - 30 = 86, plus the
                    // mark image width.
                    graphics.drawImageAt(Images.markFilled, ((half + x) - (((this.filledMarks + this.emptyMarks) * 20) / 2)) + (mark * 20) + ScaledGraphics.unscaledWidth(Images.markEmpty), (top + height) - 13, 3);
                }
            }
            if (this.emptyMarks > 0) {
                for (int mark = 0; mark < this.emptyMarks; mark++) {
                    int half = width / 2;
                    graphics.drawImageAt(Images.markEmpty, ((half + x) - (((this.filledMarks + this.emptyMarks) * 20) / 2)) + ((this.filledMarks + mark) * 20) + ScaledGraphics.unscaledWidth(Images.markEmpty), (top + height) - 13, 3);
                }
            }
            // Undoing the scroll and clip before the buttons keeps them fixed at the screen bottom
            // while the text scrolls.
            graphics.translate(-graphics.getOffsetX(), -graphics.getOffsetY());
            graphics.setClip(0, 0, App.width, App.height);
            // centerButton takes the middle slot alone; rightButton is drawn only together with
            // leftButton.
            if (this.centerButton != null) {
                ButtonBar.draw(graphics, null, this.centerButton, null);
            }
            if (this.leftButton != null) {
                ButtonBar.draw(graphics, this.leftButton, null, this.rightButton);
            }
        }
    }

    /**
     * Handles one frame of input in order: menu taps, then scrolling, then Fire, then the soft
     * keys. A menu pick returns early, so nothing else acts on that tap.
     */
    public final void handleKeys() {
        // a tap on an entry of the scrolling menu picks it (32 [npc, entry]) and closes the menu;
        // a release off its press point is a drag, which scrolled the menu: it picks nothing
        if (this == currentMenu && entries > 0 && App.pointerPressed && App.pointerReleased && App.pointerY == App.pressY && App.isPointerIn(x, y, boxWidth, boxHeight - 16)) {
            // This inverts paint's row position. With y 100, textOffset 0, padding 5 and scrollY
            // 0, a tap at 160 gives (160 - 107) / 12 = 4; with 6 lines and 3 entries, that is
            // entry 4 - 3 = 1.
            int row = (App.pointerY + scroller.scrollY - y - textOffset + padding - 12) / 12;
            int entry = row - (lines.length - entries);
            // rows show down to 16 above the box bottom and, whole, from its top (paint's clip)
            if (textOffset - padding + 12 + row * 12 >= scroller.scrollY && entry >= 0 && entry < entries) {
                App.resetPointer();
                // speaker must be non-null here, as showMenu requires; its id and the entry index
                // are narrowed to short and byte.
                Commands.selectMenu((short) speaker.id, (byte) entry);
                onEvent(1001, null);
                return;
            }
        }
        if (scroller != null) {
            if (App.pointerDown) {
                scroller.handlePointer();
            }
            // While held, the up and down keys move the target 12 px, one row, per update, clamped
            // to 0..maxScroll.
            if (App.keyHeld[2]) {
                scroller.targetY -= 12;
                if (scroller.targetY < 0) {
                    scroller.targetY = 0;
                }
            }
            if (App.keyHeld[8]) {
                App.keyPressed[8] = false;
                scroller.targetY += 12;
                if (scroller.targetY > scroller.maxScroll) {
                    scroller.targetY = scroller.maxScroll;
                }
            }
        }
        // Fire presses the first button present, in the order centerButton, leftButton, rightButton.
        // A tap on the part of the centre strip that rightButton covers is rightButton's alone.
        if (App.keyPressed[5] || SoftKeys.isButtonHit(App.currentScreen.centerButton) && !SoftKeys.isButtonHit(this.rightButton)) {
            App.keyPressed[5] = false;
            SoftKeys.selected = -1;
            App.pointerPressed = false;
            App.pointerReleased = false;
            if (this.centerButton != null) {
                this.centerButton.execute();
            } else if (this.leftButton != null) {
                this.leftButton.execute();
            } else if (this.rightButton != null) {
                this.rightButton.execute();
            }
        }
        // While the menu is being dragged, soft-key presses are not handled, so a drag that ends
        // on a button does not press it.
        if (scroller == null || !scroller.dragging) {
            // keyPressed[5] was already cleared above, so here only key 12 or a tap on leftButton
            // presses it.
            if (this.leftButton != null && (App.keyPressed[12] || App.keyPressed[5] || SoftKeys.isButtonHit(this.leftButton))) {
                App.keyPressed[12] = false;
                App.keyPressed[5] = false;
                App.pointerPressed = false;
                App.pointerReleased = false;
                this.leftButton.execute();
                SoftKeys.selected = -1;
            }
            if (this.rightButton != null && (App.keyPressed[13] || SoftKeys.isButtonHit(this.rightButton))) {
                App.keyPressed[13] = false;
                App.pointerPressed = false;
                App.pointerReleased = false;
                this.rightButton.execute();
                SoftKeys.selected = -1;
            }
        }
    }

    /**
     * Runs each tick for each box, so shared counters such as inputDelay drop once per open box
     * per tick.
     */
    @Override
    public final void update() {
        if (scroller != null) {
            GameCore.active.inputEnabled = false;
            scroller.update();
        } else {
            GameCore.active.inputEnabled = true;
        }
        // Above a shown side panel the box sits flush on the panel's top. Otherwise it sits 20 px
        // above the bottom, with padding 5, when the level or this box shows soft-key buttons, and
        // 5 px above it when none do. A 240 px screen with boxWidth 210 gives x = 120 - 105 - 1 =
        // 14.
        if (App.sidePanel.visible) {
            this.padding = 0;
            this.x = (App.width / 2) - (this.boxWidth / 2);
            this.x--;
            this.y = App.sidePanel.top - this.boxHeight;
        } else {
            this.padding = 0;
            if (Level.getInstance().rightButton != null || Level.getInstance().centerButton != null || Level.getInstance().leftButton != null || this.centerButton != null || this.leftButton != null) {
                this.padding = 5;
                this.x = (App.width / 2) - (this.boxWidth / 2);
                this.x--;
                this.y = (App.height - 20) - this.boxHeight;
            } else {
                this.x = (App.width / 2) - (this.boxWidth / 2);
                this.x--;
                this.y = (App.height - 5) - this.boxHeight;
            }
        }
        // A box created with lifetime 0 goes on its first update; a negative lifetime never counts
        // down, so such a box leaves only through the speaker rule below.
        if (this.lifetime > 0) {
            this.lifetime--;
        }
        if (inputDelay > 0) {
            inputDelay--;
        }
        if (this.textOffset > 1) {
            this.textOffset--;
        }
        // Removed when its lifetime has run out, or when it has a Sprite and another dialog has
        // replaced it or the dialog was cleared.
        if ((this.speaker != null && dialog != null && dialog != this) || ((this.speaker != null && dialog == null) || this.lifetime == 0)) {
            activeWidgets.removeElement(this);
            widgets.removeElement(this);
            // a paged dialog that goes holds back later ones no more
            if (current == this) {
                current = null;
            }
            // a menu that goes leaves later boxes unclipped and unscrolled, as its Close does
            if (currentMenu == this) {
                scroller = null;
                currentMenu = null;
            }
        }
    }
}
