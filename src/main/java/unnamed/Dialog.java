/*
 * Shows text boxes at the bottom of the screen: timed boxes from createBox, paged messages with a
 * centre button, scrollable prompts backed by a shared Menu, and choice boxes with a footer icon.
 * Each box is added to widgets. Its update() then places it, counts down lifetime and cooldown,
 * and removes it once it stops being Player.currentBox (if it has a speaker) or its lifetime runs
 * out. State shared between boxes is static: active is the paged message that event 8000 advances,
 * prompt and menu belong to the prompt that event 1001 closes, and one pending message waits for
 * the active one to finish. paint() draws the panel, icons, lines and buttons, while drawItems()
 * draws only the lines, with its own font set, shifted by an amount the caller gives.
 */
package unnamed;

import app.ui2.Menu;
import app.ui2.SoftKeys;

import main.App;

import main.GameMidlet;

public final class Dialog extends Widget implements EventHandler {

    /**
     * Box width in pixels; createBox and showChoice replace this default with one derived from the
     * screen.
     */
    public int width = 100;
    public int x;
    public int y;
    public int height;
    /**
     * Updates left before update() removes the box; it stops at 0, which removes it, and every
     * creator here passes 100000.
     */
    public int lifetime;
    /**
     * Text of the current page after wrapping to width - 10; each entry is one 12-pixel row and
     * may start with a "--", "|" or "<" prefix.
     */
    public String[] lines;
    /**
     * Added to each row's y and subtracted in the height formula; update() lowers it by one per
     * call while it is above 1.
     */
    public int textOffset;
    public int padding;
    /**
     * Subtracted from each row's y; update() sets it to 5 when any soft button is shown and to 0
     * otherwise.
     */
    public int yOffset;
    /**
     * Optional; its iconId is drawn at the top left, and a non-null speaker ties the box's life to
     * Player.currentBox.
     */
    public Pet2 speaker;
    public Bar rightButton;
    public Bar leftButton;
    public Bar centerButton;
    /**
     * Numbers of left and right footer icons, which paint() lays out together as one centred row.
     */
    public byte leftIconCount;
    public byte rightIconCount = 0;
    /**
     * All pages of a message and the index of the page this box shows; boxes built for later pages
     * share the same array.
     */
    private String[] pages;
    private int pageIndex;
    /**
     * Footer icon drawn at the bottom centre; 0 means none.
     */
    private int iconId;
    /**
     * -1 until the first "<" line is drawn, which loads the start value; after that it counts down
     * to 0 and stops there.
     */
    private int countdown = -1;
    /**
     * Set to 10 whenever a box is created and lowered by each live box's update(), so two boxes
     * drain it twice as fast; event 8000 is ignored until it reaches 0.
     */
    private static int cooldown = 0;
    /**
     * Clock readings shared by all boxes for the one-second countdown step; a new box sets both to
     * now.
     */
    private static long timeStamp = 0L;
    private static long lastTickTime = 0L;
    /**
     * True when the latest box's speaker has kind 5; closing the prompt or the last message page
     * then resets GameData.game.guide.
     */
    private static boolean choiceMode = false;
    /**
     * One-slot queue for a message that arrives while active is open; a later queueMessage
     * overwrites it.
     */
    private static String pendingText = null;
    /**
     * Message box being paged through by event 8000; null when no message is open.
     */
    public static Dialog active = null;
    /**
     * Scroll list of the open prompt; while it is non-null, update() keeps game input off, and
     * paint() clips and scrolls every box's lines by it.
     */
    public static Menu menu = null;
    public static Dialog prompt = null;
    private static Pet2 pendingSpeaker = null;

    static {
        Static.regClass(56);
        cinitclone();
    }

    public Dialog() {
        leftIconCount = 0;
    }

    /**
     * Builds, sizes and registers a box, and makes it Player.currentBox. An earlier box that has
     * a speaker is dropped by its own update() once currentBox no longer points to it. A null speaker is
     * allowed here.
     */
    public static Dialog createBox(String text, int lifetime, Pet2 speaker) {
        // A box about to open stops the walk.
        Player.getInstance().moveTarget = null;
        // Event 8000 cannot advance a page until 10 more updates have run.
        cooldown = 10;
        Dialog box;
        (box = new Dialog()).width = App.screenWidth - 30 - (App.sidePanel.visible ? App.sidePanel.width : 0);
        if (box.width > 320) {
            box.width = 320;
        }

        // Texts under 10 characters get a narrow 64-pixel box, and a 128-wide screen always gets
        // 128, overriding both earlier rules.
        if (text.length() < 10) {
            box.width = 64;
        }

        if (App.screenWidth == 128) {
            box.width = 128;
        }

        box.lines = Font.fontWrap.wrap(text, box.width - 10);
        box.lifetime = lifetime;
        box.speaker = speaker;
        Player.currentBox = box;
        // Height is 25 pixels plus 12 per wrapped row, less textOffset; e.g. 3 rows on a new box
        // (textOffset 0) give 61, capped at the screen height less 80.
        box.height = 15 - box.textOffset + box.lines.length * 12 + 10;
        if (box.height > App.screenHeight - 80) {
            box.height = App.screenHeight - 80;
        }

        // Registers the box in widgets; update() later removes it from both widgets and
        // activeWidgets.
        widgets.addElement(box);
        // Reset first, so a box without a kind 5 speaker never inherits choice mode from the previous
        // box.
        choiceMode = false;
        if (speaker != null && speaker.kind == 5) {
            choiceMode = true;
            GameData.game.addMessage("", 1);
        }

        // Both clocks start at now, so a countdown line first ticks a second after the box opens.
        timeStamp = lastTickTime = ImageLoader.now();
        return box;
    }

    /**
     * With no active message, the text shows at once and the slot is cleared; otherwise it waits
     * until event 8000 dismisses the last page of active.
     */
    public static void queueMessage(String text, Pet2 speaker) {
        pendingText = text;
        pendingSpeaker = speaker;
        if (active == null) {
            showMessage(pendingText, pendingSpeaker);
            pendingText = null;
            pendingSpeaker = null;
        }
    }

    /**
     * Single-page box with a scrollable ListMenu over its lines, one 12-pixel row each. speaker must
     * not be null, because its kind is read.
     */
    public static void showPrompt(String text, Pet2 speaker) {
        String[] pageTexts;
        (pageTexts = new String[1])[0] = text;
        // Game input is turned off unless the speaker has kind 5 or the game view is hidden;
        // update() keeps it off while menu exists.
        if (speaker.kind != 5 && GameData.game.visible) {
            GameData.game.inputEnabled = false;
        }

        Player.isEntering = true;
        // Lifetime 100000 keeps the prompt up for that many updates unless event 1001 clears
        // currentBox first, which makes it remove itself because it has a speaker.
        prompt = createBox(pageTexts[0], 100000, speaker);
        prompt.yOffset = 5;
        // Centred horizontally, 20 pixels above the screen bottom; update() recomputes this
        // position on every call.
        prompt.x = App.screenWidth / 2 - prompt.width / 2 - 1;
        prompt.y = App.screenHeight - 20 - prompt.height;
        prompt.pageIndex = 0;
        prompt.pages = pageTexts;
        menu = new Menu();
        int lineCount = prompt.lines.length;
        // Passes one 12-pixel row per wrapped line, the box's x, a top 12 below the box top less
        // yOffset, the width plus 2 that paint() uses for the panel, and the height less 25.
        menu.setup(lineCount, 12, prompt.x, prompt.y - prompt.yOffset + 12, prompt.width + 2, prompt.height - 25);
        Combat.refresh();
    }

    public static void showMessage(String text, Pet2 speaker) {
        // When AutoBot.handleMoveError reports the text as handled, no box opens.
        if (!AutoBot.handleMoveError(text)) {
            // Each newline starts a new page; only the first page is wrapped into this box, and
            // event 8000 builds the later ones.
            String[] pageTexts = MathUtil.split(text, "\n", 0);
            Player.isEntering = true;
            active = createBox(pageTexts[0], 100000, speaker);
            active.pageIndex = 0;
            active.pages = pageTexts;
            String label = Levels.okLabel;
            // One page gets the close label, several pages get the ok label; later page boxes are
            // handed this same button, so its label stays as set here.
            if (pageTexts.length == 1) {
                label = Levels.closeLabel;
            }

            // The button carries event id 8000, the id onEvent handles as page advance.
            active.centerButton = new Bar(label, active, 8000, (Pet2)null);
            // Placed 35 pixels left of centre and 35 above the screen bottom.
            active.centerButton.x = App.screenWidth / 2 - 35;
            active.centerButton.y = App.screenHeight - 35;
            Combat.refresh();
        }

    }

    /**
     * Same sizing as createBox with a fixed footer icon. speaker must not be null here.
     */
    public static Dialog showChoice(String text, Pet2 speaker) {
        // A box about to open stops the walk.
        Player.getInstance().moveTarget = null;
        cooldown = 10;
        Dialog box;
        (box = new Dialog()).width = App.screenWidth - 30 - (App.sidePanel.visible ? App.sidePanel.width : 0);
        if (box.width > 320) {
            box.width = 320;
        }

        if (text.length() < 10) {
            box.width = 64;
        }

        if (App.screenWidth == 128) {
            box.width = 128;
        }

        box.lines = Font.fontWrap.wrap(text, box.width - 10);
        // Unlike createBox, lifetime is fixed at 100000 and footer icon 5820 is set.
        box.lifetime = 100000;
        box.speaker = speaker;
        box.iconId = 5820;
        Player.currentBox = box;
        box.height = 15 - box.textOffset + box.lines.length * 12 + 10;
        if (box.height > App.screenHeight - 80) {
            box.height = App.screenHeight - 80;
        }

        widgets.addElement(box);
        choiceMode = false;
        if (speaker.kind == 5) {
            choiceMode = true;
            GameData.game.addMessage("", 1);
        }

        // The 15-pixel footer for the icon is added after the cap, so the height can reach the
        // screen height less 65.
        box.height += 15;
        timeStamp = lastTickTime = ImageLoader.now();
        return box;
    }

    @Override
    public final void onEvent(int eventId, Object data) {
        // Opens the string in data through the platform, prints any failure, then ends the app in
        // either case.
        if (eventId == 1000) {
            try {
                GameMidlet.instance.platformRequest((String)data);
            } catch (Exception e) {
                e.printStackTrace();
            }

            GameMidlet.instance.notifyDestroyed();
            App.exitGame();
        }

        // Closes the prompt: clearing currentBox makes the prompt box, which has a speaker, remove
        // itself on its next update.
        if (eventId == 1001) {
            menu = null;
            Player.currentBox = null;
            prompt = null;
            GameData.game.inputEnabled = true;
            Player.isEntering = false;
            if (choiceMode) {
                GameData.game.guide.state = 0;
                GameData.game.guide.leader.frames = 10;
            }
        }

        // Page advance, ignored while cooldown is above 0; each new page box sets cooldown back to
        // 10.
        if (eventId == 8000 && cooldown <= 0) {
            int nextPage = active.pageIndex + 1;
            // Past the last page the message closes and game input returns; e.g. with 2 pages, a
            // press on page index 1 gives nextPage 2 and closes.
            if (nextPage >= active.pages.length) {
                Player.currentBox = null;
                active = null;
                GameData.game.inputEnabled = true;
                Player.isEntering = false;
                if (choiceMode) {
                    GameData.game.guide.state = 0;

                    for(int i = 0; i < GameData.game.guide.members.size(); ++i) {
                        // Guide members whose frames hold 10000000 are set back to 10.
                        if (((app.ui2.ActorData)GameData.game.guide.members.elementAt(i)).frames == 10000000) {
                            ((app.ui2.ActorData)GameData.game.guide.members.elementAt(i)).frames = 10;
                        }
                    }
                }
                // The queued message opens only after the active one has fully closed.
                if (pendingText != null) {
                    showMessage(pendingText, pendingSpeaker);
                    pendingText = null;
                    pendingSpeaker = null;
                }
            } else {
                // The next page is a new box with the same lifetime, speaker and button; createBox
                // makes it currentBox, so a previous page box with a speaker removes itself on its
                // next update.
                Dialog next = createBox(active.pages[nextPage], active.lifetime, active.speaker);
                next.pageIndex = nextPage;
                next.pages = active.pages;
                next.centerButton = active.centerButton;
                active = next;
            }
        }

    }

    public final void drawItems(ScaledGraphics g, int offsetY) {
        // Draws only the wrapped lines, shifted up by offsetY, using the plain, green, yellow and
        // red fonts; the graphics translation is restored at the end.
        int left = this.x;
        int top = this.y;
        int boxWidth = this.width;
        int savedX = g.getTranslatedX();
        int savedY = g.getTranslatedY();
        g.translate(0, -offsetY);
        // Lines are drawn only once update() has given the box a positive position, unless the
        // overlay is visible.
        if (left > 0 && top > 0 || App.overlay.visible) {
            // Declared outside the loop, so a colour set by a "|" line carries on to following
            // lines that have no prefix.
            int colorIndex = -1;

            for(int i = 0; i < this.lines.length; ++i) {
                // A "--" line draws a one-pixel white rule 6 pixels above its row instead of text.
                if (this.lines[i].startsWith("--")) {
                    g.setColor(16777215);
                    g.fillRect(left + 10, this.y + this.textOffset + i * 12 - 6, boxWidth - 20, 1);
                } else {
                    Font font = Font.fontPlain;
                    String text = this.lines[i];
                    int align = 2;
                    // "|colour|text" or "|colour|align|text" selects font colour and alignment
                    if (this.lines[i].startsWith("|")) {
                        String[] parts;
                        // parts[1] is the colour index; with three parts the last is the text, and
                        // with four parts[2] is the alignment, 2 for centred, 1 for right-aligned
                        // 5 pixels inside the edge.
                        if ((parts = MathUtil.split(this.lines[i], "|", 0)).length == 3) {
                            text = parts[2];
                        }

                        if (parts.length == 4) {
                            text = parts[3];
                            align = Integer.parseInt(parts[2]);
                        }

                        colorIndex = Integer.parseInt(parts[1]);
                    }

                    // Indexes other than -1 to 2 keep the plain font.
                    switch (colorIndex) {
                        case -1:
                            font = Font.fontPlain;
                            break;
                        case 0:
                            font = Font.fontGreen;
                            break;
                        case 1:
                            font = Font.fontYellow;
                            break;
                        case 2:
                            font = Font.fontRed;
                    }

                    // "<...>" lines show a countdown that drops by one each second
                    if (this.lines[i].startsWith("<")) {
                        String[] parts = MathUtil.split(MathUtil.split(this.lines[i], "<", 0)[1], ">", 1);
                        // The first draw loads the start value from the tag; later draws take one
                        // step when a second or more has passed on the shared clock, stopping at
                        // 0.
                        if (this.countdown == -1) {
                            this.countdown = Integer.parseInt(parts[1]);
                        } else if (this.countdown > 0) {
                            timeStamp = ImageLoader.now();
                            if (timeStamp - lastTickTime >= 1000L) {
                                lastTickTime = timeStamp;
                                --this.countdown;
                            }
                        }

                        // Shown as the current count, a space and the third part, so a start of 5
                        // reads 5, then 4 a second later.
                        text = "" + this.countdown + " " + parts[2];
                        font.drawText(g, text, this.width / 2 + left, this.y + this.textOffset + i * 12 - this.yOffset, align);
                    } else {
                        // Any alignment other than 2 or 1 draws nothing for the line.
                        if (align == 2) {
                            font.drawText(g, text, this.width / 2 + left, this.y + this.textOffset + i * 12 - this.yOffset, align);
                        }

                        if (align == 1) {
                            font.drawText(g, text, left + this.width - 5, this.y + this.textOffset + i * 12 - this.yOffset, align);
                        }
                    }
                }
            }

            App.endClip(g);
        }
        // Translating by the difference returns g to the translation it had on entry.
        g.translate(savedX - g.getTranslatedX(), savedY - g.getTranslatedY());

    }

    @Override
    public final void paint(ScaledGraphics g) {
        // Nothing is drawn while the level is both paused and covered.
        if (!app.ui2.Level.getInstance().paused || !app.ui2.Level.getInstance().covered) {
            App.endClip(g);

            int left = this.x;
            int top = this.y;
            int boxWidth = this.width + 2;
            int boxHeight = this.height;
            if (left > 0 && top > 0 || App.overlay.visible) {
                Painter2.drawPanel(g, left, top, boxWidth, boxHeight, 16777215, false);
                if (this.speaker != null) {
                    // The speaker's icon sits at the top left, 14 pixels in.
                    app.ui2.Painter.draw(g, this.speaker.iconId, this.x + 14, this.y, 0, app.ui2.Palette.titleAnchor);
                }

                if (this.iconId != 0) {
                    app.ui2.Painter.draw(g, this.iconId, this.x + boxWidth / 2, this.y + this.height - 15, 0, app.ui2.Palette.footerAnchor);
                }

                // With any menu open, every box's lines are clipped to the panel less a 16-pixel
                // bottom strip and shifted up by the menu's scroll.
                if (menu != null) {
                    g.setClip(left, top, boxWidth, boxHeight - 16);
                    g.translate(0, -menu.scrollY);
                }

                int colorIndex = -1;

                for(int i = 0; i < this.lines.length; ++i) {
                    if (this.lines[i].startsWith("--")) {
                        g.setColor(0);
                        // Here separators are black and 6 pixels below the row, and text rows sit
                        // 12 pixels lower than in drawItems.
                        g.fillRect(left + 10, this.y + this.textOffset + i * 12 + 6, boxWidth - 20, 1);
                    } else {
                        Font font = Font.fontPlainAlt;
                        String text = this.lines[i];
                        int align = 2;
                        // "|colour|text" or "|colour|align|text" selects font colour and alignment
                        if (this.lines[i].startsWith("|")) {
                            String[] parts;
                            if ((parts = MathUtil.split(this.lines[i], "|", 0)).length == 3) {
                                text = parts[2];
                            }

                            if (parts.length == 4) {
                                text = parts[3];
                                align = Integer.parseInt(parts[2]);
                            }

                            colorIndex = Integer.parseInt(parts[1]);
                        }

                        // Index 6 and any index without a case keep fontPlainAlt.
                        switch (colorIndex) {
                            case -1:
                                font = Font.fontPlainAlt;
                                break;
                            case 0:
                                font = Font.fontGreenAlt;
                                break;
                            case 1:
                                font = Font.fontYellow;
                                break;
                            case 2:
                                font = Font.fontRedAlt;
                                break;
                            case 3:
                                font = Font.fontWrap;
                                break;
                            case 4:
                                font = Font.fontGray;
                                break;
                            case 5:
                                font = Font.fontBlue;
                                break;
                            case 6:
                            default:
                                break;
                            case 7:
                                font = Font.fontRed;
                        }

                        // "<...>" lines show a countdown that drops by one each second
                        if (this.lines[i].startsWith("<")) {
                            String[] parts = MathUtil.split(MathUtil.split(this.lines[i], "<", 0)[1], ">", 1);
                            if (this.countdown == -1) {
                                this.countdown = Integer.parseInt(parts[1]);
                            } else if (this.countdown > 0) {
                                timeStamp = ImageLoader.now();
                                if (timeStamp - lastTickTime >= 1000L) {
                                    lastTickTime = timeStamp;
                                    --this.countdown;
                                }
                            }

                            text = "" + this.countdown + " " + parts[2];
                            font.drawText(g, text, this.width / 2 + left, this.y + this.textOffset + i * 12 - this.yOffset + 12, align);
                        } else {
                            if (align == 2) {
                                font.drawText(g, text, this.width / 2 + left, this.y + this.textOffset + i * 12 - this.yOffset + 12, align);
                            }

                            if (align == 1) {
                                font.drawText(g, text, left + this.width - 5, this.y + this.textOffset + i * 12 - this.yOffset + 12, align);
                            }
                        }
                    }
                }

                // Icons sit 20 apart, the right ones after the left, centred on the box, e.g. 3
                // icons start 30 left of the middle.
                if (this.leftIconCount > 0) {
                    for(int slot = 0; slot < this.leftIconCount; ++slot) {
                        // Each icon is drawn with anchor 3, 13 pixels above the panel bottom,
                        // shifted right by the scaled width of the right icon.
                        g.drawImageAt(Bar2.leftIcon, boxWidth / 2 + left - (this.leftIconCount + this.rightIconCount) * 20 / 2 + slot * 20 + ScaledGraphics.scaledWidth(Bar2.rightIcon), top + boxHeight - 13, 3);
                    }
                }

                if (this.rightIconCount > 0) {
                    int count = 0;

                    for(int slot = 0; count < this.rightIconCount; ++slot) {
                        g.drawImageAt(Bar2.rightIcon, boxWidth / 2 + left - (this.leftIconCount + this.rightIconCount) * 20 / 2 + (this.leftIconCount + slot) * 20 + ScaledGraphics.scaledWidth(Bar2.rightIcon), top + boxHeight - 13, 3);
                        ++count;
                    }
                }

                // Clears all translation, including the menu scroll, and the clip, so the buttons
                // are drawn in screen coordinates.
                g.translate(-g.getTranslatedX(), -g.getTranslatedY());
                g.setClip(0, 0, App.screenWidth, App.screenHeight);
                // The centre button is drawn alone; the right button is drawn only together with a
                // left button.
                if (this.centerButton != null) {
                    ButtonBar.draw(g, (Bar)null, this.centerButton, (Bar)null);
                }

                if (this.leftButton != null) {
                    ButtonBar.draw(g, this.leftButton, (Bar)null, this.rightButton);
                }

            }
        }
    }

    public final void handleInput() {
        if (menu != null) {
            // A pointer held down selects in the menu.
            if (App.pointerDown) {
                menu.select();
            }

            // Each call with key 2 held moves the scroll target up one 12-pixel row, clamped at 0;
            // key 8 moves it down, clamped at maxScroll.
            if (App.keysDown[2]) {
                menu.targetY -= 12;
                if (menu.targetY < 0) {
                    menu.targetY = 0;
                }
            }

            if (App.keysDown[8]) {
                App.keysPressed[8] = false;
                menu.targetY += 12;
                if (menu.targetY > menu.maxScroll) {
                    menu.targetY = menu.maxScroll;
                }
            }
        }

        // Select presses the first button present, in the order centre, left, right. Key 5 is
        // consumed here, so the left-button check below does not fire again for the same press.
        if (App.keysPressed[5] || SoftKeys.isButtonHit(App.currentScreen.centerButton)) {
            App.keysPressed[5] = false;
            SoftKeys.selected = -1;
            if (this.centerButton != null) {
                this.centerButton.press();
            } else if (this.leftButton != null) {
                this.leftButton.press();
            } else if (this.rightButton != null) {
                this.rightButton.press();
            }
        }

        // Left and right buttons are not checked while the menu is being dragged.
        if (menu == null || !menu.dragging) {
            // Key 12, key 5 or a hit presses the left button; the key and pointer flags are
            // cleared, so later reads in the same frame do not see this press again.
            if (this.leftButton != null && (App.keysPressed[12] || App.keysPressed[5] || SoftKeys.isButtonHit(this.leftButton))) {
                App.keysPressed[12] = false;
                App.keysPressed[5] = false;
                App.pointerPressed = false;
                App.pointerReleased = false;
                this.leftButton.press();
                SoftKeys.selected = -1;
            }

            // Key 13 or a hit presses the right button, with the same flag clearing.
            if (this.rightButton != null && (App.keysPressed[13] || SoftKeys.isButtonHit(this.rightButton))) {
                App.keysPressed[13] = false;
                App.pointerPressed = false;
                App.pointerReleased = false;
                this.rightButton.press();
                SoftKeys.selected = -1;
            }

        }
    }

    @Override
    public final void update() {
        // While a menu exists the game takes no input; otherwise each box update turns input back
        // on, so plain message boxes do not block the game.
        if (menu != null) {
            GameData.game.inputEnabled = false;
            menu.update();
        } else {
            GameData.game.inputEnabled = true;
        }

        // Re-placed on every call and centred: on the side panel's top when it shows, else 5
        // pixels above the bottom if no soft button exists anywhere, else 20 above with yOffset 5;
        // e.g. a 61-high box on a 320-high screen gets y 254 or 239.
        if (App.sidePanel.visible) {
            this.yOffset = 0;
            this.x = App.screenWidth / 2 - this.width / 2 - 1;
            this.y = App.sidePanel.top - this.height;
        } else {
            this.yOffset = 0;
            if (app.ui2.Level.getInstance().rightButton == null && app.ui2.Level.getInstance().centerButton == null && app.ui2.Level.getInstance().leftButton == null && this.centerButton == null && this.leftButton == null) {
                this.x = App.screenWidth / 2 - this.width / 2 - 1;
                this.y = App.screenHeight - 5 - this.height;
            } else {
                this.yOffset = 5;
                this.x = App.screenWidth / 2 - this.width / 2 - 1;
                this.y = App.screenHeight - 20 - this.height;
            }
        }

        // Lifetime stops at 0, which the removal check below reads.
        if (this.lifetime > 0) {
            --this.lifetime;
        }

        // cooldown is static, so every live box lowers it once per call.
        if (cooldown > 0) {
            --cooldown;
        }

        // textOffset falls by one per call and stops at 1; values of 1 or less are left alone.
        if (this.textOffset > 1) {
            --this.textOffset;
        }

        // A box with a speaker is removed once currentBox is cleared or points to another widget. A
        // box without one leaves only when lifetime reaches 0.
        if (this.speaker != null && Player.currentBox != null && Player.currentBox != this || this.speaker != null && Player.currentBox == null || this.lifetime == 0) {
            // Removed from both activeWidgets and widgets.
            activeWidgets.removeElement(this);
            widgets.removeElement(this);
        }

    }

    public static void cinitclone() {
    }

    /**
     * Resets all static state to its start values; boxes already in widgets are left in place.
     */
    public static void clears() {
        cooldown = 0;
        timeStamp = 0L;
        lastTickTime = 0L;
        choiceMode = false;
        pendingText = null;
        active = null;
        menu = null;
        prompt = null;
        pendingSpeaker = null;
    }
}
