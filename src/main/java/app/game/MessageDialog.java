/*
 * Shows framed text boxes over the game as overlays, sized and positioned to the screen and kept
 * in line with a shared active-dialog slot. create and createPersistent measure, wrap and register
 * a box; showMultiPage splits text at newlines into pages that an OK button steps through via
 * onAction, while showMenu turns the text's trailing lines into pickable rows with a scroll menu.
 * Each frame, update repositions the box, counts its lifetime down and removes it when it expires
 * or another dialog takes the slot; paint draws rows, icons and buttons, and updateInput maps keys
 * and taps to actions. Static fields carry the paged dialog, the menu, queued text, an input delay
 * and a shared one-second clock.
 */
package app.game;

import game.main2.GameCanvas;
import game.main2.GameMidlet;

import unnamed.ButtonBar;

public final class MessageDialog extends Overlay implements ActionHandler {

    /**
     * The dialog currently showing a page of multi-page text; while it is set, showDeferred queues
     * text instead of showing it.
     */
    public static MessageDialog current;
    public String[] lines;
    public int width = 100;
    public Button okButton;
    public Button yesButton;
    public Button noButton;
    public int x;
    public int y;
    public int height;
    /**
     * Counted down by update; the box removes itself when it reaches 0. Every creator shown here
     * uses 100000.
     */
    public int lifetime;
    private int pageIndex;
    /**
     * Subtracted from the height and added to each row's y; update lowers it by one per frame
     * until it is 1 or less.
     */
    public int textTop;
    private String[] pages;
    public ActionRequest requester;
    public static MessageDialog singleMenu;
    private int iconId;
    private static boolean resumeScene;
    /**
     * Set to 10 by every create and counted down by update; the OK action 8000 is ignored until it
     * reaches 0, so a press cannot race through pages.
     */
    private static int actionDelay;
    /**
     * Only one text can wait at a time: a second showDeferred call before the paged dialog closes
     * replaces the first.
     */
    private static ActionRequest pendingListener;
    private static String pendingText;
    public int yOffset;
    public static ScrollMenu menu;
    /**
     * -1 until a countdown row is first drawn, then the seconds left; it is per dialog, while the
     * clock that ticks it is shared.
     */
    private int countdown = -1;
    private static long lastStamp;
    private static long baseStamp;
    /**
     * Numbers of on and off icons drawn in a row along the bottom of the box.
     */
    public byte leftIconCount;
    public byte rightIconCount = 0;
    public int extraHeight;
    /** The menu row a fire picks (the title's rows come first). */
    private int pick = 1;
    /** The menu's first entry row: the title may wrap over several. */
    private int firstEntry = 1;

    /**
     * Each call builds a new box and makes it the active dialog; the box is added to the overlays
     * but not positioned, since update sets x and y every frame.
     */
    public static MessageDialog create(String text, int lifetime, ActionRequest requester) {
        Engine.prepareDialog();
        actionDelay = 10;
        MessageDialog dialog = new MessageDialog();
        // On a 240-pixel screen with no input panel this gives 210; wider screens are capped at
        // 320 below.
        dialog.width = GameCanvas.screenWidth - 30 - (GameCanvas.inputPanel.visible ? GameCanvas.inputPanel.width : 0);
        if (dialog.width > 320) {
            dialog.width = 320;
        }

        // Short texts get a narrow 64-pixel box, but a 128-pixel screen overrides both rules with
        // a full-width box.
        if (text.length() < 10) {
            dialog.width = 64;
        }

        if (GameCanvas.screenWidth == 128) {
            dialog.width = 128;
        }

        dialog.lines = Font.bodyFont.splitLines(text, dialog.width - 10);
        dialog.lifetime = lifetime;
        dialog.requester = requester;
        // Taking the active slot makes any earlier box tied to a request remove itself on its next
        // update.
        Engine.activeDialog = dialog;
        // Three wrapped rows with textTop 0 give 15 + 36 + 10 = 61 pixels, capped to leave 80
        // pixels of screen free.
        dialog.height = 15 - dialog.textTop + dialog.lines.length * 12 + 10;
        if (dialog.height > GameCanvas.screenHeight - 80) {
            dialog.height = GameCanvas.screenHeight - 80;
        }

        overlays.addElement(dialog);
        resumeScene = false;
        // Kind 5 sets resumeScene, which onAction later uses to restart the scene timer when the
        // dialog closes.
        if (requester != null && requester.kind == 5) {
            resumeScene = true;
            Game2.screen.showText("", 1);
        }

        lastStamp = baseStamp = Clock.now();
        return dialog;
    }

    /**
     * When no paged dialog is open the text is shown at once and the pending slot cleared;
     * otherwise onAction shows it after the last page.
     */
    public static void showDeferred(String text, ActionRequest listener) {
        pendingText = text;
        pendingListener = listener;
        if (current == null) {
            showMultiPage(pendingText, pendingListener);
            pendingText = null;
            pendingListener = null;
        }

    }

    public static void showMenu(String text, ActionRequest listener) {
        String[] singlePage = new String[]{text};
        // Scene input stays on for kind 5 and for a scene that is not running; other menus freeze
        // it until the menu closes.
        if (listener.kind != 5 && Game2.screen.running) {
            Game2.screen.inputEnabled = false;
        }

        Engine.dialogOpen = true;
        singleMenu = create(singlePage[0], 100000, listener);
        singleMenu.yOffset = 5;
        singleMenu.x = GameCanvas.screenWidth / 2 - singleMenu.width / 2 - 1;
        singleMenu.y = GameCanvas.screenHeight - 20 - singleMenu.height;
        singleMenu.pageIndex = 0;
        singleMenu.pages = singlePage;
        // the entries are the last rows, one a line after the title
        singleMenu.pick = singleMenu.firstEntry = singleMenu.lines.length - (MathUtil.split(text, "\n", 0).length - 1);
        menu = new ScrollMenu();
        int lineCount = singleMenu.lines.length;
        // The menu gets one item per row, and its area starts one 12-pixel row below the box top,
        // matching where paint draws row 0.
        menu.init(lineCount, 12, singleMenu.x, singleMenu.y - singleMenu.yOffset + 12, singleMenu.width + 2, singleMenu.height - 25);
        Display.requestRepaint();
    }

    public static void showMultiPage(String text, ActionRequest listener) {
        // When AutoBot.handleZoneError returns true the text is not shown at all.
        if (!AutoBot.handleZoneError(text)) {
            String[] pageTexts = MathUtil.split(text, "\n", 0);
            Engine.dialogOpen = true;
            current = create(pageTexts[0], 100000, listener);
            current.pageIndex = 0;
            current.pages = pageTexts;
            String label = Strings.nextLabel;
            // A single page gets the close label; longer texts say next, and the same button is
            // reused for every page.
            if (pageTexts.length == 1) {
                label = Strings.closeLabel;
            }

            // The button reports action 8000 to the first page's dialog, and onAction always
            // advances from current, not from the receiving box.
            current.okButton = new Button(label, current, 8000, null);
            current.okButton.posX = GameCanvas.screenWidth / 2 - 35;
            current.okButton.posY = GameCanvas.screenHeight - 35;
            Display.requestRepaint();
        }

    }

    /**
     * Builds a box like create but with a fixed lifetime, an icon at the bottom and 15 extra
     * pixels of height for it.
     */
    public static MessageDialog createPersistent(String text, ActionRequest requester) {
        Engine.prepareDialog();
        actionDelay = 10;
        MessageDialog dialog = new MessageDialog();
        dialog.width = GameCanvas.screenWidth - 30 - (GameCanvas.inputPanel.visible ? GameCanvas.inputPanel.width : 0);
        if (dialog.width > 320) {
            dialog.width = 320;
        }

        if (text.length() < 10) {
            dialog.width = 64;
        }

        if (GameCanvas.screenWidth == 128) {
            dialog.width = 128;
        }

        dialog.lines = Font.bodyFont.splitLines(text, dialog.width - 10);
        dialog.lifetime = 100000;
        dialog.requester = requester;
        dialog.iconId = 5820;
        Engine.activeDialog = dialog;
        dialog.height = 15 - dialog.textTop + dialog.lines.length * 12 + 10;
        if (dialog.height > GameCanvas.screenHeight - 80) {
            dialog.height = GameCanvas.screenHeight - 80;
        }

        overlays.addElement(dialog);
        resumeScene = false;
        // Unlike create, this reads requester.kind without a null test, so callers must pass a
        // requester.
        if (requester.kind == 5) {
            resumeScene = true;
            Game2.screen.showText("", 1);
        }

        dialog.height += 15;
        lastStamp = baseStamp = Clock.now();
        return dialog;
    }

    @Override
    public final void onAction(int action, Object data) {
        int nextPage;
        // Passes the data string to the platform and then shuts the app down whether or not that
        // request threw.
        if (action == 1000) {
            try {
                GameMidlet.instance.platformRequest((String) data);
            } catch (Exception e) {
                e.printStackTrace();
            }

            GameMidlet.instance.notifyDestroyed();
            GameCanvas.shutdown();
        }

        // Closes a single-choice menu: the static menu fields are cleared so later boxes are drawn
        // unclipped and unscrolled.
        if (action == 1001) {
            menu = null;
            Engine.activeDialog = null;
            singleMenu = null;
            Game2.screen.inputEnabled = true;
            Engine.dialogOpen = false;
            if (resumeScene) {
                Game2.screen.scene.timer = 0;
                Game2.screen.scene.focus.frameDelay = 10;
            }
        }

        // After the last page the dialog state is cleared, the resumeScene handling runs, and then
        // any pending text is shown (its dialog sets resumeScene anew). Otherwise a new dialog for
        // the next page takes over the same pages array and OK button.
        if (action == 8000 && actionDelay <= 0) {
            // A fire is ignored while actionDelay is still above 0, and each new page's create
            // resets it to 10.
            nextPage = current.pageIndex + 1;
            MessageDialog next;
            if (nextPage >= current.pages.length) {
                Engine.activeDialog = null;
                current = null;
                Game2.screen.inputEnabled = true;
                Engine.dialogOpen = false;
                if (resumeScene) {
                    Game2.screen.scene.timer = 0;

                    for (int i = 0; i < Game2.screen.scene.members.size(); ++i) {
                        // Scene members parked with a frame delay of 10000000 get 10 back once the
                        // last page closes.
                        if (((SaveSlot) Game2.screen.scene.members.elementAt(i)).frameDelay == 10000000) {
                            ((SaveSlot) Game2.screen.scene.members.elementAt(i)).frameDelay = 10;
                        }
                    }
                }
                if (pendingText != null) {
                    showMultiPage(pendingText, pendingListener);
                    pendingText = null;
                    pendingListener = null;
                }
            } else {
                // The new page's box gets the same lifetime, requester, page array and button, and
                // becomes current.
                next = create(current.pages[nextPage], current.lifetime, current.requester);
                next.pageIndex = nextPage;
                next.pages = current.pages;
                next.okButton = current.okButton;
                current = next;
            }
        }

    }

    /**
     * Draws the rows in the light fonts, shifted up by scroll, with the same markup as paint but
     * one row higher and no menu highlight.
     */
    public final void drawText(GraphicsUtil g, int scroll) {
        int row = 0;
        int left = this.x;
        int top = this.y;
        int boxWidth = this.width;
        int savedX = g.getOffsetX();
        int savedY = g.getOffsetY();
        // The offset in effect on entry is saved so the last line can undo the scroll shift.
        g.translate(0, -scroll);
        // Nothing is drawn while the box sits at or above the top or left edge, unless the popup
        // panel is showing.
        if (left > 0 && top > 0 || GameCanvas.popupPanel.visible) {
            for (int lastColor = -1; row < this.lines.length; ++row) {
                if (this.lines[row].startsWith("--")) {
                    drawSeparator(g, left, row, boxWidth);
                } else {
                    Font font = Font.lightFont;
                    int align = 2;
                    int color = lastColor;
                    String line = this.lines[row];
                    // "|color|text" or "|color|align|text"; the color carries over to following lines
                    if (this.lines[row].startsWith("|")) {
                        String[] parts = MathUtil.split(this.lines[row], "|", 0);
                        // A row "|1|Hi" splits into three parts, giving color 1 and text "Hi"; a
                        // fourth part also supplies the alignment.
                        if (parts.length == 3) {
                            line = parts[2];
                        }

                        if (parts.length == 4) {
                            line = parts[3];
                            align = Integer.parseInt(parts[2]);
                        }

                        color = Integer.parseInt(parts[1]);
                        lastColor = color;
                    }

                    // Colors other than -1 to 2 keep the light font.
                    switch (color) {
                        case -1:
                            font = Font.lightFont;
                            break;
                        case 0:
                            font = Font.lightAccentFont;
                            break;
                        case 1:
                            font = Font.highlightFont;
                            break;
                        case 2:
                            font = Font.titleFont;
                    }

                    // "<...>seconds>suffix" shows a countdown that ticks once per second
                    if (this.lines[row].startsWith("<")) {
                        String[] countdownParts = MathUtil.split(MathUtil.split(this.lines[row], "<", 0)[1], ">", 1);
                        // A countdown of -1 loads the starting value from the line; it stops at 0.
                        // The one-second clock is static and shared by every dialog.
                        if (this.countdown == -1) {
                            this.countdown = Integer.parseInt(countdownParts[1]);
                        } else if (this.countdown > 0) {
                            lastStamp = Clock.now();
                            if (lastStamp - baseStamp >= 1000L) {
                                baseStamp = lastStamp;
                                --this.countdown;
                            }
                        }

                        String countdownText = this.countdown + " " + countdownParts[2];
                        font.drawString(g, countdownText, this.x + this.width / 2, this.y + this.textTop + row * 12 - this.yOffset, align);
                    } else {
                        // Only alignment 2, centered on the box, and 1, at the right inner edge,
                        // are drawn; any other value leaves the row blank.
                        if (align == 2) {
                            font.drawString(g, line, this.x + this.width / 2, this.y + this.textTop + row * 12 - this.yOffset, align);
                        }

                        if (align == 1) {
                            font.drawString(g, line, this.x + this.width - 5, this.y + this.textTop + row * 12 - this.yOffset, align);
                        }
                    }
                }
            }

            GameCanvas.resetClip(g);
        }
        // Shifting by the difference restores the entry offset whatever the translate above left
        // in place.
        g.translate(savedX - g.getOffsetX(), savedY - g.getOffsetY());
    }

    private void drawSeparator(GraphicsUtil g, int left, int row, int boxWidth) {
        g.setColor(16777215);
        g.fillRectScaled(left + 10, this.y + this.textTop + row * 12 - 6, boxWidth - 20, 1);
    }

    @Override
    public final void paint(GraphicsUtil g) {
        // A full-screen menu covers the box, so nothing of it is drawn.
        if (Game2.getInstance().menuVisible && Game2.getInstance().menuFullscreen) {
            return;
        }

        GameCanvas.resetClip(g);
        int left = this.x;
        int top = this.y;
        // The frame is 2 pixels wider than the text width used for wrapping.
        int boxWidth = this.width + 2;
        int boxHeight = this.height;
        if (left <= 0 || top <= 0) {
            if (!GameCanvas.popupPanel.visible) {
                return;
            }
        }

        Caption.drawBox(g, left, top, boxWidth, boxHeight, 16777215, false);
        if (this.requester != null) {
            // Requests carry an image that is drawn at the box's top-left, 14 pixels in.
            Renderer.drawSprite(g, this.requester.imageId, this.x + 14, this.y, 0, Config.cornerAnchor);
        }

        if (this.iconId != 0) {
            Renderer.drawSprite(g, this.iconId, this.x + boxWidth / 2, this.y + this.height - 15, 0, Config.centerAnchor);
        }

        if (menu != null) {
            // With a menu, rows are clipped to the box less 16 bottom pixels and shifted up by the
            // menu's scroll.
            g.setClipRect(left, top, boxWidth, boxHeight - 16);
            g.translate(0, -menu.offsetY);
        }

        int i = 0;
        int lastColor = -1;

        while (true) {
            if (i >= this.lines.length) {
                if (this.leftIconCount > 0) {
                    // Icons sit 20 pixels apart; the right ones follow the left, centered on both counts.
                    for (i = 0; i < this.leftIconCount; ++i) {
                        g.drawImage(Resources.iconOn,
                                left + boxWidth / 2 - ((this.leftIconCount + this.rightIconCount) * 20) / 2 + i * 20 + GraphicsUtil.scaledWidth(Resources.iconOff),
                                top + boxHeight - 13, 3);
                    }
                }

                if (this.rightIconCount > 0) {
                    for (i = 0; i < this.rightIconCount; ++i) {
                        g.drawImage(Resources.iconOff,
                                left + boxWidth / 2 - ((this.leftIconCount + this.rightIconCount) * 20) / 2 + (this.leftIconCount + i) * 20 + GraphicsUtil.scaledWidth(Resources.iconOff),
                                top + boxHeight - 13, 3);
                    }
                }

                // The translation is cleared and the clip opened to the whole screen so the
                // buttons are drawn in screen coordinates, unaffected by the menu scroll.
                g.translate(-g.getOffsetX(), -g.getOffsetY());
                g.setClipRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                if (this.okButton != null) {
                    ButtonBar.draw(g, null, this.okButton, null);
                }

                if (this.yesButton != null) {
                    ButtonBar.draw(g, this.yesButton, null, this.noButton);
                }

                return;
            }

            if (this.lines[i].startsWith("--")) {
                g.setColor(0);
                // Separators here are black and 6 pixels below the row position, unlike
                // drawSeparator's white line above it.
                g.fillRectScaled(left + 10, this.y + this.textTop + i * 12 + 6, boxWidth - 20, 1);
            } else {
                Font font = Font.darkFont;
                int align = 2;
                int color = lastColor;
                String line = this.lines[i];
                // "|color|text" or "|color|align|text"; the color carries over to following lines
                if (this.lines[i].startsWith("|")) {
                    String[] parts = MathUtil.split(this.lines[i], "|", 0);
                    if (parts.length == 3) {
                        line = parts[2];
                    }

                    if (parts.length == 4) {
                        line = parts[3];
                        align = Integer.parseInt(parts[2]);
                    }

                    color = Integer.parseInt(parts[1]);
                    lastColor = color;
                }

                switch (color) {
                    case -1:
                        font = Font.darkFont;
                        break;
                    case 0:
                        font = Font.darkAccentFont;
                        break;
                    case 1:
                        font = Font.highlightFont;
                        break;
                    case 2:
                        font = Font.darkTitleFont;
                        break;
                    case 3:
                        font = Font.bodyFont;
                        break;
                    case 4:
                        font = Font.mutedFont;
                        break;
                    case 5:
                        font = Font.noticeFont;
                        break;
                    case 6:
                    // Color 6 and any color outside 0 to 7 keep the dark body font.
                    default:
                        break;
                    case 7:
                        font = Font.titleFont;
                }
                // In the single-choice menu the picked row is highlighted whatever its color
                // markup.
                if (this == singleMenu && i == this.pick) {
                    font = Font.highlightFont;
                }

                // "<...>seconds>suffix" shows a countdown that ticks once per second
                if (this.lines[i].startsWith("<")) {
                    String[] countdownParts = MathUtil.split(MathUtil.split(this.lines[i], "<", 0)[1], ">", 1);
                    if (this.countdown == -1) {
                        this.countdown = Integer.parseInt(countdownParts[1]);
                    } else if (this.countdown > 0) {
                        lastStamp = Clock.now();
                        if (lastStamp - baseStamp >= 1000L) {
                            baseStamp = lastStamp;
                            --this.countdown;
                        }
                    }

                    String countdownText = this.countdown + " " + countdownParts[2];
                    // Rows here sit one 12-pixel row lower than in drawText; updateInput's tap
                    // maths assumes this spacing.
                    font.drawString(g, countdownText, this.x + this.width / 2, top + this.textTop + i * 12 - this.yOffset + 12, align);
                } else {
                    if (align == 2) {
                        font.drawString(g, line, this.x + this.width / 2, top + this.textTop + i * 12 - this.yOffset + 12, align);
                    }

                    if (align == 1) {
                        font.drawString(g, line, this.x + this.width - 5, top + this.textTop + i * 12 - this.yOffset + 12, align);
                    }
                }
            }

            ++i;
        }
    }

    public final void updateInput() {
        if (menu != null && this == singleMenu) {
            // keys 2/8 step the picked row; fire or a tap on an entry row sends 32 [npc, entry]
            if (GameCanvas.keyPressed[2] && pick > firstEntry) {
                --pick;
            }
            if (GameCanvas.keyPressed[8] && pick < lines.length - 1) {
                ++pick;
            }
            // With y 100, yOffset 5 and no scroll, a tap at y 150 gives (150 - 100 + 5 - 12) / 12
            // = 3, the row paint draws from 143.
            int row = (GameCanvas.pointerY - this.y + this.yOffset - 12 + menu.offsetY) / 12;
            // a release off its press point is a drag, which scrolled the menu: it picks nothing;
            // rows show down to 16 above the box bottom and, whole, from its top (paint's clip)
            boolean tapped = GameCanvas.pointerReleased && !menu.scrolling && GameCanvas.pointerY == GameCanvas.pressY && row >= firstEntry && row < lines.length
                    && this.y - this.yOffset + 12 + row * 12 - menu.offsetY >= this.y && GameCanvas.pointerY < this.y + this.height - 16
                    && GameCanvas.pointerX >= this.x && GameCanvas.pointerX <= this.x + this.width;
            if (GameCanvas.keyPressed[5] || tapped) {
                GameCanvas.keyPressed[5] = false;
                GameCanvas.resetPointer();
                // The entry is sent as its index among the entries, so the first entry is 0
                // whatever the title's height.
                PacketReader.sendMenuPick((short) requester.id, (byte) ((tapped ? row : pick) - firstEntry));
                onAction(1001, null);
                return;
            }
            // Key 13 closes the menu without sending a pick.
            if (GameCanvas.keyPressed[13]) {
                GameCanvas.keyPressed[13] = false;
                onAction(1001, null);
                return;
            }
        }
        if (menu != null) {
            // Touch scrolling runs for any open menu, not only when this box is the menu.
            if (GameCanvas.pointerDown) {
                menu.handleTouch();
            }

            if (GameCanvas.keyHeld[2]) {
                // Held up and down keys move the scroll target by one row, kept within 0 and the
                // menu's maximum.
                menu.targetY -= 12;
                if (menu.targetY < 0) {
                    menu.targetY = 0;
                }
            }

            if (GameCanvas.keyHeld[8]) {
                GameCanvas.keyPressed[8] = false;
                menu.targetY += 12;
                if (menu.targetY > menu.maxY) {
                    menu.targetY = menu.maxY;
                }
            }
        }

        // The center key or soft key fires the first button present, in the order OK, yes, no.
        // A tap on the drawn no button, over the center slot's edge, is the no button's.
        if (GameCanvas.keyPressed[5] || !CommandBar.isTapped(this.noButton) && CommandBar.isTapped(GameCanvas.currentScreen.centerButton)) {
            GameCanvas.keyPressed[5] = false;
            CommandBar.selectedSlot = -1;
            if (this.okButton != null) {
                this.okButton.activate();
            } else if (this.yesButton != null) {
                this.yesButton.activate();
            } else if (this.noButton != null) {
                this.noButton.activate();
            }
            // a fired button may have closed the box or quit the app: the box is done
            return;
        }

        if (menu == null || !menu.scrolling) {
            // The press and tap state is cleared before the button fires so the same input is not
            // seen again later this frame.
            if (this.yesButton != null && (GameCanvas.keyPressed[12] || GameCanvas.keyPressed[5] || CommandBar.isTapped(this.yesButton))) {
                GameCanvas.keyPressed[12] = false;
                GameCanvas.keyPressed[5] = false;
                GameCanvas.pointerPressed = false;
                GameCanvas.pointerReleased = false;
                this.yesButton.activate();
                CommandBar.selectedSlot = -1;
                return;
            }

            if (this.noButton != null && (GameCanvas.keyPressed[13] || CommandBar.isTapped(this.noButton))) {
                GameCanvas.keyPressed[13] = false;
                GameCanvas.pointerPressed = false;
                GameCanvas.pointerReleased = false;
                this.noButton.activate();
                CommandBar.selectedSlot = -1;
            }
        }

    }

    @Override
    public final void update() {
        if (menu != null) {
            // An open menu keeps scene input off every frame; without one it is switched back on.
            Game2.screen.inputEnabled = false;
            menu.update();
        } else {
            Game2.screen.inputEnabled = true;
        }

        // Without the input panel the box sits 5 pixels above the bottom, or 20 with a 5-pixel
        // yOffset when any button is shown; with the panel it rests on the panel's top.
        if (!GameCanvas.inputPanel.visible) {
            this.yOffset = 0;
            if (Game2.getInstance().noButton == null && Game2.getInstance().okButton == null && Game2.getInstance().yesButton == null && this.okButton == null && this.yesButton == null) {
                this.x = GameCanvas.screenWidth / 2 - this.width / 2 - 1;
                this.y = GameCanvas.screenHeight - 5 - this.height;
            } else {
                this.yOffset = 5;
                this.x = GameCanvas.screenWidth / 2 - this.width / 2 - 1;
                this.y = GameCanvas.screenHeight - 20 - this.height;
            }
        } else {
            this.yOffset = 0;
            this.x = GameCanvas.screenWidth / 2 - this.width / 2 - 1;
            this.y = GameCanvas.inputPanel.top - this.height;
        }

        // Lifetimes at or below 0 are not counted, so only a countdown that reaches 0 here closes
        // the box that way.
        if (this.lifetime > 0) {
            --this.lifetime;
        }

        // The delay is static, so each open dialog's update counts it down once.
        if (actionDelay > 0) {
            --actionDelay;
        }

        if (this.textTop > 1) {
            --this.textTop;
        }

        // a dialog tied to a request closes once another dialog takes over or none is active
        if (this.requester != null && Engine.activeDialog != null && Engine.activeDialog != this ||
                this.requester != null && Engine.activeDialog == null ||
                this.lifetime == 0) {
            // The box leaves both the paint and overlay lists, so it stops being drawn and
            // updated.
            paintList.removeElement(this);
            overlays.removeElement(this);
            // a paged dialog that goes holds back later ones no more
            if (current == this) {
                current = null;
            }
            // a menu that goes leaves later boxes unclipped and unscrolled, as its Close does
            if (singleMenu == this) {
                menu = null;
                singleMenu = null;
            }
        }

    }

    /**
     * A new box starts with no icons, no countdown and the first menu row picked.
     */
    public MessageDialog() {
        this.leftIconCount = 0;
    }

    public static void cinitclone() {
    }

    /**
     * Puts every static back to its empty state: no paged dialog, menu, queued text, delay or
     * clock stamps.
     */
    public static void clears() {
        actionDelay = 0;
        lastStamp = baseStamp = 0L;
        resumeScene = false;
        pendingText = null;
        current = null;
        menu = null;
        singleMenu = null;
        pendingListener = null;
    }

    static {
        Static.regClass(56);
        cinitclone();
    }
}
