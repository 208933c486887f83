/*
 * Shows in-game message boxes as active widgets: paged messages with an OK button, a scrollable
 * choice box backed by a ScrollMenu, and popups with an icon. createBox sizes a box, registers it
 * and makes it Character.currentDialog. showMessage splits text on newlines into pages, and event
 * 8000 in onEvent replaces the box with a new one for each next page until the last page clears
 * current. Static fields hold the shared state: the paged box, the choice box and its menu, one
 * queued message, the tick guard and the countdown clock. Each update re-places the box and
 * removes it when its lifetime runs out or, if it has a command, when it is no longer the current
 * dialog; paint draws text with inline markup, icons and buttons.
 */
package app.bot;

import game.main.GameMidlet;

public final class MessageBox2
        extends Widget
        implements CommandListener2 {
    /**
     * Set to 10 by each new box and lowered by one in each box's update; event 8000 is ignored
     * until it reaches 0, so a key press in the first 10 updates after a box opens does not turn
     * the page.
     */
    private static int ignoreTicks = 0;
    /**
     * Countdown clock for "<...>" lines: startTick marks when the last second was counted, and
     * both are reset whenever a box is created.
     */
    private static long lastTick = 0L;
    private static long startTick = 0L;
    /**
     * True when the box's command has type 5; closing the box then resets the chat panel scroll.
     */
    private static boolean exitOnClose = false;
    /**
     * A single queued message for showDeferred; a second call while a box is open replaces the
     * first.
     */
    private static String pendingText;
    /**
     * The paged box from showMessage; while it is non-null, showDeferred queues instead of
     * showing.
     */
    public static MessageBox2 current;
    public static ScrollMenu menu;
    /**
     * The box from showChoice; it and menu are cleared together on event 1001 or when the box
     * leaves in update.
     */
    public static MessageBox2 choiceDialog;
    private static Command2 pendingCommand;
    /**
     * Index into lines of the page this box shows; lines is the whole message split on newlines
     * and shared by every page box.
     */
    private int page;
    private String[] lines;
    /**
     * Update ticks left before update removes the box; boxes from showMessage, showChoice and
     * createPopup start at 100000, and later pages copy the first page's value.
     */
    public int lifetime;
    public Command2 command;
    public int width = 100;
    /**
     * The text wrapped with FONT_THREE to width - 10; each entry is one 12-px row and may carry
     * the markup read in paint.
     */
    public String[] wrappedLines;
    public int x;
    public int y;
    public int height;
    private int iconId;
    public int padding;
    public Button okButton;
    public Button secondButton;
    public Button thirdButton;
    private int secondsLeft = -1;
    /**
     * Counts of left and right icon images drawn as one row along the bottom edge in paint.
     */
    public byte leftIcons;
    public byte rightIcons = 0;
    /**
     * Added to each row's y and subtracted from the height; update lowers it by one while it is
     * above 1.
     */
    public int animOffset;
    /**
     * Pixels the rows move up; update sets it to 5 when soft buttons take the screen bottom, else
     * 0.
     */
    public int yShift;

    static {
        Static.regClass(56);
        cinitclone();
    }

    /**
     * Builds and registers a box without placing it, since update positions it each tick; the
     * caller sets page, lines and buttons. Width is screen width less 30 and any side panel,
     * capped at 320, then 64 for text under 10 chars, and a 128-px screen overrides both. Example:
     * a 240-px screen with no side panel and long text gives 210.
     */
    public static MessageBox2 createBox(String text, int lifetime, Command2 command) {
        Character.stopWalking();
        ignoreTicks = 10;
        MessageBox2 dialog = new MessageBox2();


        dialog.width = game.main.Game.screenWidth - 30 - (game.main.Game.sidePanel.visible ? game.main.Game.sidePanel.sideWidth : 0);
        if (dialog.width > 320) {
            dialog.width = 320;
        }
        if (text.length() < 10) {
            dialog.width = 64;
        }
        if (game.main.Game.screenWidth == 128) {
            dialog.width = 128;
        }

        dialog.wrappedLines = Fonts.FONT_THREE.wrap(text, dialog.width - 10);
        dialog.lifetime = lifetime;
        dialog.command = command;
        // Taking currentDialog is what lets update remove an earlier box that has a command.
        Character.currentDialog = dialog;
        // Height is a 15-px top, 12 px per row and a 10-px bottom, less animOffset; 3 rows with
        // animOffset 0 give 15 + 36 + 10 = 61, capped at screen height - 80.
        dialog.height = 15 - dialog.animOffset + dialog.wrappedLines.length * 12 + 10;
        if (dialog.height > game.main.Game.screenHeight - 80) {
            dialog.height = game.main.Game.screenHeight - 80;
        }
        Widget.activeWidgets.addElement(dialog);
        exitOnClose = false;
        // Only a type-5 command sets exitOnClose and posts an empty line to the world messages; a
        // null command leaves it false.
        if ((command != null) && (command.type == 5)) {
            exitOnClose = true;
            GameData.world.addMessage("", 1);
        }
        // Restarts the shared countdown clock, so a "<...>" line counts from this box's creation.
        startTick = lastTick = Clock.now();
        return dialog;
    }

    /**
     * Shows the text at once when no paged box is up; otherwise it waits until event 8000 closes
     * the last page of the current box.
     */
    public static void showDeferred(String text, Command2 command) {
        pendingText = text;
        pendingCommand = command;
        if (current == null) {
            showMessage(pendingText, pendingCommand);
            pendingText = null;
            pendingCommand = null;
        }
    }

    /**
     * Builds a one-page box with no button and a ScrollMenu over its rows; event 1001 closes it,
     * not 8000.
     */
    public static void showChoice(String text, Command2 command) {
        String[] lines = new String[1];
        lines[0] = text;
        // World input is turned off only when the chat is open and the command type is not 5;
        // command must not be null here, since its type is read.
        if ((command.type != 5) && (GameData.world.chatOpen)) {
            GameData.world.inputEnabled = false;
        }
        Character.dialogOpen = true;
        choiceDialog = MessageBox2.createBox(lines[0], 100000, command);
        choiceDialog.yShift = 5;

        // Placed centred, 20 px above the screen bottom, so the menu can be laid out now; update
        // moves the box again each tick.
        choiceDialog.x = (game.main.Game.screenWidth / 2 - choiceDialog.width / 2 - 1);
        choiceDialog.y = (game.main.Game.screenHeight - 20 - choiceDialog.height);
        choiceDialog.page = 0;
        choiceDialog.lines = lines;
        menu = new ScrollMenu();

        int rows = choiceDialog.wrappedLines.length;
        // One menu row per wrapped line, 12 px high, starting one row below the box top and 25 px
        // shorter than the box.
        menu.layout(rows, 12, choiceDialog.x, choiceDialog.y - choiceDialog.yShift + 12, choiceDialog.width + 2, choiceDialog.height - 25);

        Repaint.request();
    }

    /**
     * Splits the text on newlines into pages and shows the first with a button that sends event
     * 8000 to the box; if AutoBot.handleZoneError accepts the text, no box is shown.
     */
    public static void showMessage(String text, Command2 command) {
        if (AutoBot.handleZoneError(text)) {
            return;
        }
        String[] lines = StringUtil.split(text, "\n", 0);

        Character.dialogOpen = true;
        current = MessageBox2.createBox(lines[0], 100000, command);
        current.page = 0;
        current.lines = lines;
        String label = Strings.nextLabel;
        // A single page gets the close label and more pages get the next label; later page boxes
        // reuse this same button.
        if (lines.length == 1) {
            label = Strings.closeLabel;
        }
        current.okButton = new Button(label, current, 8000, null);
        current.okButton.x = (game.main.Game.screenWidth / 2 - 35);
        current.okButton.y = (game.main.Game.screenHeight - 35);

        Repaint.request();
    }

    /**
     * Sized like createBox, but with a fixed lifetime of 100000 and an icon drawn centred near the
     * bottom; command must not be null, since its type is read.
     */
    public static MessageBox2 createPopup(String text, Command2 command) {
        Character.stopWalking();
        ignoreTicks = 10;
        MessageBox2 dialog = new MessageBox2();


        dialog.width = game.main.Game.screenWidth - 30 - (game.main.Game.sidePanel.visible ? game.main.Game.sidePanel.sideWidth : 0);
        if (dialog.width > 320) {
            dialog.width = 320;
        }
        if (text.length() < 10) {
            dialog.width = 64;
        }
        if (game.main.Game.screenWidth == 128) {
            dialog.width = 128;
        }

        dialog.wrappedLines = Fonts.FONT_THREE.wrap(text, dialog.width - 10);
        dialog.lifetime = 100000;
        dialog.command = command;

        dialog.iconId = 5820;
        Character.currentDialog = dialog;
        dialog.height = 15 - dialog.animOffset + dialog.wrappedLines.length * 12 + 10;
        if (dialog.height > game.main.Game.screenHeight - 80) {
            dialog.height = game.main.Game.screenHeight - 80;
        }
        Widget.activeWidgets.addElement(dialog);
        exitOnClose = false;
        if (command.type == 5) {
            exitOnClose = true;
            GameData.world.addMessage("", 1);
        }


        // Added after the screen-height cap, so a popup can exceed screen height - 80 by 15 px to
        // make room for the icon.
        dialog.height += 15;


        startTick = lastTick = Clock.now();
        return dialog;
    }

    /**
     * Handles the button ids: 1000 opens the URL string in data and then ends the app, 1001 closes
     * the choice box, and 8000 advances or closes the paged box.
     */
    @Override
    public final void onEvent(int id, Object data) {
        if (id == 1000) {
            // A failed platform request is only logged; the app still exits below.
            try {
                GameMidlet.instance.platformRequest((String) data);
            } catch (Exception e) {
                e.printStackTrace();
            }

            GameMidlet.instance.notifyDestroyed();
            game.main.Game.exit();
        }

        if (id == 1001) {
            // Clears every static the choice box set and gives input back to the world.
            menu = null;
            Character.currentDialog = null;
            MessageBox2.choiceDialog = null;
            GameData.world.inputEnabled = true;
            Character.dialogOpen = false;
            if (exitOnClose) {
                GameData.world.chatPanel.scrollOffset = 0;
                GameData.world.chatPanel.scroller.step = 10;
            }
        }

        // Works on current rather than this, so it always advances the paged box from showMessage.
        if ((id == 8000) && (ignoreTicks <= 0)) {
            // Example: with 3 pages, index 2 gives nextPage 3, which ends the dialog; index 0
            // opens page 1.
            int nextPage = current.page + 1;
            if (nextPage >= current.lines.length) {
                Character.currentDialog = null;
                current = null;
                GameData.world.inputEnabled = true;
                Character.dialogOpen = false;
                // The chat reset runs first, then a queued message shows (its box sets the flag anew).
                if (exitOnClose) {
                    GameData.world.chatPanel.scrollOffset = 0;

                    for (int i = 0; i < GameData.world.chatPanel.messages.size(); i++) {
                        if (((RequestInfo) GameData.world.chatPanel.messages.elementAt(i)).frames == 10000000) {
                            ((RequestInfo) GameData.world.chatPanel.messages.elementAt(i)).frames = 10;
                        }
                    }
                }
                if (pendingText != null) {
                    MessageBox2.showMessage(pendingText, pendingCommand);
                    pendingText = null;
                    pendingCommand = null;
                }
            } else {
                // Each page is a new box; taking currentDialog lets update drop the old one if it
                // has a command, and the button, page list and lifetime carry over.
                MessageBox2 newDialog = MessageBox2.createBox(current.lines[nextPage], current.lifetime, current.command);
                newDialog.page = nextPage;
                newDialog.lines = current.lines;
                newDialog.okButton = current.okButton;
                current = newDialog;
            }
        }
    }

    /**
     * Draws only the text rows, shifted up by scroll, using the same markup as paint but with a
     * white separator and its own font set; it restores the graphics origin afterwards.
     */
    public final void paintLines(ScaledGraphics g, int scroll) {
        int bx = x;
        int by = y;
        int bw = width;

        // The origin is saved so the last line can undo both this translate and whatever
        // resetToScreen changed.
        int originX = g.getOriginX();
        int originY = g.getOriginY();
        g.translate(0, -scroll);


        // A box still at x or y 0 or less, not yet placed by update, is skipped unless the info
        // panel is visible.
        if (((bx > 0) && (by > 0)) || (game.main.Game.infoPanel.visible)) {
            int lastFontIdx = -1;
            String lineText = "";

            // Line markup: "--" draws a separator, "|font|text" or "|font|align|text" selects font and alignment,
            // "<...>" lines show a countdown in seconds.
            for (int i = 0; i < wrappedLines.length; i++) {
                if (wrappedLines[i].startsWith("--")) {
                    g.setColor(0xFFFFFF);
                    g.fillRect(bx + 10, y + animOffset + i * 12 - 6, bw - 20, 1);
                } else {
                    Fonts font = Fonts.FONT_DEFAULT;
                    lineText = wrappedLines[i];
                    int fontIdx;
                    int align;
                    if (wrappedLines[i].startsWith("|")) {
                        String[] parts = StringUtil.split(wrappedLines[i], "|", 0);
                        if (parts.length == 3) {
                            lineText = parts[2];
                        }
                        if (parts.length == 4) {
                            lineText = parts[3];
                            align = Integer.parseInt(parts[2]);
                        } else {
                            align = 2;
                        }
                        fontIdx = Integer.parseInt(parts[1]);
                        // The font index sticks, so plain lines after a "|" line reuse it;
                        // "|1|Title" followed by "body" draws both in FONT_ONE.
                        lastFontIdx = fontIdx;
                    } else {
                        fontIdx = lastFontIdx;
                        align = 2;
                    }
                    // Indices not listed keep FONT_DEFAULT.
                    switch (fontIdx) {
                        case 0:
                            font = Fonts.FONT_ZERO;
                            break;
                        case 1:
                            font = Fonts.FONT_ONE;
                            break;
                        case 2:
                            font = Fonts.FONT_TWO;
                            break;
                        case -1:
                            font = Fonts.FONT_DEFAULT;
                    }


                    if (wrappedLines[i].startsWith("<")) {
                        String[] parts = StringUtil.split(StringUtil.split(wrappedLines[i], "<", 0)[1], ">", 1);
                        // -1 means not started, so the start value loads from the line; it stops at 0.
                        if (secondsLeft == -1) {
                            secondsLeft = Integer.parseInt(parts[1]);
                        } else if (secondsLeft > 0) {
                            lastTick = Clock.now();
                            if (lastTick - startTick >= 1000L) {
                                startTick = lastTick;
                                secondsLeft -= 1;
                            }
                        }
                        lineText = secondsLeft + " " + parts[2];

                        font.drawString(g, lineText, x + bw / 2, y + animOffset + i * 12 - yShift, align);
                    } else {
                        // Only align 2 (centred on the box) and align 1 (against the right edge
                        // less 5) are drawn; a four-part line with any other value draws nothing.
                        if (align == 2) {
                            font.drawString(g, lineText, x + bw / 2, y + animOffset + i * 12 - yShift, align);
                        }
                        if (align == 1) {
                            font.drawString(g, lineText, x + bw - 5, y + animOffset + i * 12 - yShift, align);
                        }
                    }
                }
            }
            game.main.Game.resetToScreen(g);
        }
        g.translate(originX - g.getOriginX(), originY - g.getOriginY());

    }

    /**
     * Draws the panel, the command icon at the top-left, the popup icon, the text rows, the bottom
     * icon row and the buttons; it is skipped only while game data is both busy and paused.
     */
    @Override
    public final void paint(ScaledGraphics g) {
        if ((!GameData.getInstance().busy) || (!GameData.getInstance().paused)) {
            game.main.Game.resetToScreen(g);
            int bx = x;
            int by = y;
            int bw = width + 2;
            int bh = height;


            if (((bx > 0) && (by > 0)) || (game.main.Game.infoPanel.visible)) {
                Panel.drawPanel(g, bx, by, bw, bh, 16777215, false);
                if (command != null) {
                    Icon.draw(g, command.icon, x + 14, y, 0, Colors.topLeft);
                }
                if (iconId != 0) {
                    Icon.draw(g, iconId, x + bw / 2, y + height - 15, 0, Colors.center);
                }
                // With a choice menu, text is clipped to the box less its 16-px bottom and moved
                // up by menu.top, so the rows scroll with the menu.
                if (menu != null) {
                    g.setClipRect(bx, by, bw, bh - 16);
                    g.translate(0, -menu.top);
                }

                int lastFontIdx = -1;
                String lineText = "";
                // Same markup loop as paintLines, but with a black separator 6 px below the row
                // and rows drawn 12 px lower; index 6 and unknown values keep FONT_PAINT_DEFAULT.
                for (int i = 0; i < wrappedLines.length; i++) {
                    if (wrappedLines[i].startsWith("--")) {
                        g.setColor(0);
                        g.fillRect(bx + 10, y + animOffset + i * 12 + 6, bw - 20, 1);
                    } else {
                        Fonts font = Fonts.FONT_PAINT_DEFAULT;
                        lineText = wrappedLines[i];
                        int fontIdx;
                        int align;
                        if (wrappedLines[i].startsWith("|")) {
                            String[] parts = StringUtil.split(wrappedLines[i], "|", 0);
                            if (parts.length == 3) {
                                lineText = parts[2];
                            }
                            if (parts.length == 4) {
                                lineText = parts[3];
                                align = Integer.parseInt(parts[2]);
                            } else {
                                align = 2;
                            }
                            fontIdx = Integer.parseInt(parts[1]);
                            lastFontIdx = fontIdx;
                        } else {
                            fontIdx = lastFontIdx;
                            align = 2;
                        }
                        switch (fontIdx) {
                            case 0:
                                font = Fonts.FONT_ZERO_PAINT;
                                break;
                            case 1:
                                font = Fonts.FONT_ONE;
                                break;
                            case 2:
                                font = Fonts.FONT_TWO_PAINT;
                                break;
                            case 3:
                                font = Fonts.FONT_THREE;
                                break;
                            case 4:
                                font = Fonts.FONT_FOUR;
                                break;
                            case 5:
                                font = Fonts.FONT_FIVE;
                                break;
                            case 6:
                            default:
                                break;
                            case 7:
                                font = Fonts.FONT_TWO;
                                break;
                            case -1:
                                font = Fonts.FONT_PAINT_DEFAULT;
                        }

                        if (wrappedLines[i].startsWith("<")) {
                            String[] parts = StringUtil.split(StringUtil.split(wrappedLines[i], "<", 0)[1], ">", 1);
                            if (secondsLeft == -1) {
                                secondsLeft = Integer.parseInt(parts[1]);
                            } else if (secondsLeft > 0) {
                                lastTick = Clock.now();
                                if (lastTick - startTick >= 1000L) {
                                    startTick = lastTick;
                                    secondsLeft -= 1;
                                }
                            }
                            lineText = secondsLeft + " " + parts[2];

                            font.drawString(g, lineText, x + width / 2, y + animOffset + i * 12 - yShift + 12, align);
                        } else {
                            if (align == 2) {
                                font.drawString(g, lineText, x + width / 2, y + animOffset + i * 12 - yShift + 12, align);
                            }
                            if (align == 1) {
                                font.drawString(g, lineText, x + width - 5, y + animOffset + i * 12 - yShift + 12, align);
                            }
                        }
                    }
                }

                // Icons sit 13 px above the bottom, 20 px apart, centred on the box. Example: 3
                // left icons on centre 120 start at 90, 110 and 130, each plus the scaled icon
                // width; right icons follow the left ones, the whole row centred on both counts.
                int iconYPos = y + height - 13;
                int boxCenter = bw / 2 + x;

                if (leftIcons > 0) {
                    for (int i = 0; i < leftIcons; i++) {
                        g.drawImageAt(Images.LEFT_ICON, boxCenter - 20 * (leftIcons + rightIcons) / 2 + i * 20
                                + ScaledGraphics.getScaledWidth(Images.RIGHT_ICON), iconYPos, 3);
                    }
                }
                if (rightIcons > 0) {
                    for (int i = 0; i < rightIcons; i++) {
                        g.drawImageAt(Images.RIGHT_ICON, boxCenter - 20 * (leftIcons + rightIcons) / 2 + ((leftIcons + i) * 20)
                                + ScaledGraphics.getScaledWidth(Images.RIGHT_ICON), iconYPos, 3);
                    }
                }

                // Moves the origin back to 0,0 and clips to the whole screen, so the buttons are
                // drawn free of the box clip and the menu scroll.
                g.translate(-g.getOriginX(), -g.getOriginY());
                g.setClipRect(0, 0, game.main.Game.screenWidth, game.main.Game.screenHeight);

                // The OK button takes the middle slot; the second and third buttons take the side
                // slots.
                if (okButton != null) {
                    unnamed.ButtonBar.draw(g, null, okButton, null);
                }
                if (secondButton != null) {
                    unnamed.ButtonBar.draw(g, secondButton, null, thirdButton);
                }
            }
        }
    }

    /**
     * Scrolls the menu 12 px per held key; the middle key or soft button presses the first of ok,
     * second and third that exists.
     */
    public final void handleInput() {
        if ((menu != null)) {
            if (game.main.Game.refreshMenu) {
                menu.refresh();
            }
            // Key 2 moves up and key 8 moves down, clamped to 0..maxScroll; with maxScroll 30, a
            // position of 24 goes to 30, not 36.
            if (game.main.Game.keyHeld[2]) {
                menu.scrollPos -= 12;
                if (menu.scrollPos < 0) {
                    menu.scrollPos = 0;
                }
            }
            if (game.main.Game.keyHeld[8]) {
                game.main.Game.keyPressed[8] = false;
                menu.scrollPos += 12;
                if (menu.scrollPos > menu.maxScroll) {
                    menu.scrollPos = menu.maxScroll;
                }
            }
        }

        if ((game.main.Game.keyPressed[5])
                || (SoftKeyBar.checkButtonHit(game.main.Game.currentScreen.middleButton))) {
            game.main.Game.keyPressed[5] = false;
            SoftKeyBar.pressedButton = -1;
            if (okButton != null) {
                okButton.press();
            } else if (secondButton != null) {
                secondButton.press();
            } else if (thirdButton != null) {
                thirdButton.press();
            }
        }
        // The second and third buttons answer their own keys only while no open menu takes the
        // input.
        if (((menu == null) || (!menu.open))) {
            if ((secondButton != null) && ((game.main.Game.keyPressed[12])
                    || (game.main.Game.keyPressed[5])
                    || (SoftKeyBar.checkButtonHit(secondButton)))) {
                game.main.Game.keyPressed[12] = false;
                game.main.Game.keyPressed[5] = false;
                // Clearing the key and held flags and the pressed index consumes the press.
                game.main.Game.secondSoftHeld = false;
                game.main.Game.thirdSoftHeld = false;
                secondButton.press();
                SoftKeyBar.pressedButton = -1;
            }
            if ((thirdButton != null) && ((game.main.Game.keyPressed[13])
                    || (SoftKeyBar.checkButtonHit(thirdButton)))) {
                game.main.Game.keyPressed[13] = false;
                game.main.Game.secondSoftHeld = false;
                game.main.Game.thirdSoftHeld = false;
                thirdButton.press();
                SoftKeyBar.pressedButton = -1;
            }
        }
    }

    /**
     * Runs each tick: keeps world input off while a menu exists, re-places the box, counts down
     * lifetime, ignoreTicks and animOffset, then removes the box when it ends.
     */
    @Override
    public final void update() {
        if (menu != null) {
            GameData.world.inputEnabled = false;
            menu.update();
        } else {
            GameData.world.inputEnabled = true;
        }

        // With the side panel up, the box sits right on its top; otherwise it sits 5 px above the
        // bottom, or 20 px with yShift 5 when any soft button exists. Example: screen height 320
        // and a 61-px box give y 254 or 239.
        if (game.main.Game.sidePanel.visible) {
            yShift = 0;
            x = (game.main.Game.screenWidth / 2 - width / 2 - 1);
            y = (game.main.Game.sidePanel.topY - height);
        } else {
            yShift = 0;

            if ((GameData.getInstance().rightButton == null) && (GameData.getInstance().leftButton == null) && (GameData.getInstance().middleButton == null)
                    && (okButton == null)
                    && (secondButton == null)) {
                x = (game.main.Game.screenWidth / 2 - width / 2 - 1);
                y = (game.main.Game.screenHeight - 5 - height);
            } else {
                yShift = 5;
                x = (game.main.Game.screenWidth / 2 - width / 2 - 1);
                y = (game.main.Game.screenHeight - 20 - height);
            }
        }

        // lifetime stops at 0 instead of going negative, so the test below stays true once it is
        // reached.
        if (lifetime > 0) {
            lifetime -= 1;
        }
        if (ignoreTicks > 0) {
            ignoreTicks -= 1;
        }
        if (animOffset > 1) {
            animOffset -= 1;

        }
        // A box with a command leaves when another dialog holds currentDialog or none is set; any
        // box leaves when its lifetime reaches 0.
        if (((command != null) && (Character.currentDialog != null) && (Character.currentDialog != this))
                || ((command != null) && (Character.currentDialog == null))
                || (lifetime == 0)) {
            Widget.allWidgets.removeElement(this);
            Widget.activeWidgets.removeElement(this);
            // a paged dialog that goes holds back later ones no more
            if (current == this) {
                current = null;
            }
            // a menu that goes leaves later boxes unclipped and unscrolled, as its Close does
            if (choiceDialog == this) {
                menu = null;
                choiceDialog = null;
            }
        }
    }

    public MessageBox2() {
        leftIcons = 0;
    }

    public static void cinitclone() {
    }

    /**
     * Resets every static field to its starting value, dropping the queued message and the
     * current, choice and menu references.
     */
    public static void clears() {
        ignoreTicks = 0;
        lastTick = 0L;
        startTick = 0L;
        exitOnClose = false;
        pendingText = null;
        current = null;
        menu = null;
        choiceDialog = null;
        pendingCommand = null;
    }
}
