/*
 * Builds and runs modal text boxes that sit centred near the bottom of the screen. Static
 * factories size a box from its wrapped text, make it DialogManager.activeDialog and add it to
 * overlays. Each frame, tick repositions the box and removes it once it is displaced, no box is
 * active or its lifetime ends. paint and paintText draw the frame, marked-up lines, marks and
 * buttons; handleInput turns keys and taps into button presses, which arrive in onEvent. Paged,
 * queued and scrollable boxes share static state that clears puts back to its start values.
 */
package app.ui;

import app.game.MathUtil;
import app.main.Game;
import app.main.GameMidlet;
import unnamed.ButtonBar;

public final class MessageBox extends Screen implements EventListener {
  public int width = 100;
  public int height;
  /**
   * Ticks left before tick removes the box. It is lowered once per tick while positive, and the
   * factories here pass 100000 for boxes that wait for a button.
   */
  public int lifetime;
  public Callback2 callback;
  /**
   * Vertical offset added to every line's y. tick lowers it by one per frame while it is above 1,
   * so it stops at 1; at its default of 0 it stays 0.
   */
  public int slideTimer;
  public String[] lines;
  /**
   * -1 until a "<" line is first painted. After that it holds the remaining count for this box, so
   * every countdown line in one box shows the same value.
   */
  private int countdown = -1;
  public int x;
  public int y;
  public int extraHeight;
  /**
   * Number of filled marks drawn in a row along the bottom edge, before emptyMarks empty ones.
   */
  public byte activeMarks;
  public byte emptyMarks = 0;
  /**
   * Sprite drawn centred 15 px above the bottom edge when non-zero; only createPrompt sets it.
   */
  private int iconId;
  public Button firstButton;
  public Button secondButton;
  public Button thirdButton;
  /**
   * Ticks during which event 8000 is ignored. Each factory sets it to 10 and every live box's tick
   * lowers it by one, so with two boxes on screen it drains twice as fast.
   */
  private static int lockTimer = 0;
  private static long lastFrameTime = 0L;
  private static long lastStepTime = 0L;
  /**
   * Set by a factory when its callback has kind 5 and read when a paged or scrollable box closes;
   * each new box overwrites it.
   */
  private static boolean resetWorldOnClose = false;
  /**
   * Single-slot queue for showOrQueue: a later call made while a paged box is open replaces the
   * earlier text and callback.
   */
  private static String pendingText = null;
  /**
   * The paged box whose page is showing. Event 8000 always acts on this box, not on the box that
   * received the event.
   */
  public static MessageBox current = null;
  /**
   * Non-null while a scrollable box is open. paint, handleInput and tick read this static field,
   * so any box drawn while it is set is clipped and scrolled by it.
   */
  public static ListMenu scrollList = null;
  public static MessageBox scrollDialog = null;
  private static Callback2 pendingCallback = null;
  private int pageIndex;
  private String[] pages;
  /**
   * Pixels the text is raised: 5 when a button is in use and 0 otherwise. tick recomputes it every
   * frame.
   */
  public int anchorOffset;

  static {
    Static.regClass(56);
    cinitclone();
  }

  public MessageBox() {
    activeMarks = 0;
  }

  /**
   * Returns a registered box with x and y still 0, so paint draws nothing until tick positions it,
   * unless the input panel is visible. duration becomes the lifetime in ticks.
   */
  public static MessageBox createDialog(String message, int duration, Callback2 callback) {
    DialogManager.prepareDialog();
    lockTimer = 10;
    MessageBox dialog = new MessageBox();
    // Width starts as screen width less 30 and less the side panel, is capped at 320, and becomes
    // 64 for messages under 10 characters. A 128 px screen forces 128, overriding both. Example: a
    // 240 px screen with the panel hidden and a 40-character message gives 210, wrapped at 200 px.
    dialog.width = Game.screenWidth - 30 - (Game.sidePanel.visible? Game.sidePanel.width : 0);
    if (dialog.width > 320) {
      dialog.width = 320;
    }
    if (message.length() < 10) {
      dialog.width = 64;
    }
    if (Game.screenWidth == 128) {
      dialog.width = 128;
    }
    dialog.lines = Font.regular.wrapText(message, dialog.width - 10);
    dialog.lifetime = duration;
    dialog.callback = callback;
    DialogManager.activeDialog = dialog;
    // slideTimer is still 0 here, so the height is 25 px plus 12 per line: three lines give 61.
    // The cap keeps the box at least 80 px shorter than the screen.
    dialog.height = 15 - dialog.slideTimer + dialog.lines.length * 12 + 10;
    if (dialog.height > Game.screenHeight - 80) {
      dialog.height = Game.screenHeight - 80;
    }
    overlays.addElement(dialog);
    resetWorldOnClose = false;
    // Kind 5 turns on resetWorldOnClose. Closing the dialog then resets the world phase and player
    // maxHp.
    if (callback != null && callback.kind == 5) {
      resetWorldOnClose = true;
      Assets2.instance.showNotice("", 1);
    }
    // Restarts the shared countdown clock, so a new box's first step comes a full second after it
    // opens.
    lastFrameTime = Clock.currentTime();
    lastStepTime = lastFrameTime;
    return dialog;
  }

  /**
   * Shows the message at once when no paged box is open; otherwise it waits until event 8000
   * closes the last page of the open one.
   */
  public static void showOrQueue(String message, Callback2 callback) {
    pendingText = message;
    pendingCallback = callback;
    if (current == null) {
      showPaged(pendingText, pendingCallback);
      pendingText = null;
      pendingCallback = null;
    }
  }

  /**
   * callback must not be null, since its kind is read. Event 1001 in onEvent undoes what this
   * method sets up.
   */
  public static void showScrollable(String message, Callback2 callback) {
    String[] pages = new String[]{message};
    // World input is turned off unless the callback has kind 5; tick keeps it off while scrollList
    // is set.
    if (callback.kind != 5 && Assets2.instance.active) {
      Assets2.instance.inputEnabled = false;
    }
    DialogManager.modalOpen = true;
    scrollDialog = createDialog(pages[0], 100000, callback);
    scrollDialog.anchorOffset = 5;
    // x and y are set here only so the list can be placed; tick recomputes both every frame.
    scrollDialog.x = Game.screenWidth / 2 - scrollDialog.width / 2 - 1;
    scrollDialog.y = Game.screenHeight - 20 - scrollDialog.height;
    scrollDialog.pageIndex = 0;
    scrollDialog.pages = pages;
    scrollList = new ListMenu();
    int lineCount = scrollDialog.lines.length;
    // The list has one 12 px row per wrapped line and starts one row below the box top less
    // anchorOffset. Its view height leaves out 25 px of the box height.
    scrollList.setup(lineCount, 12, scrollDialog.x, scrollDialog.y - scrollDialog.anchorOffset + 12, scrollDialog.width + 2, scrollDialog.height - 25);
    Refresher.refresh();
  }

  /**
   * Nothing is shown when AutoPlayer.handleZoneError returns true. Each "\n"-separated piece
   * becomes its own page, shown one box at a time. The first page box gets a button that sends
   * event 8000 back to itself, and later pages reuse that button.
   */
  public static void showPaged(String text, Callback2 callback) {
    if (!AutoPlayer.handleZoneError(text)) {
      String[] pages = MathUtil.split(text, "\n", 0);
      DialogManager.modalOpen = true;
      current = createDialog(pages[0], 100000, callback);
      current.pageIndex = 0;
      current.pages = pages;
      String buttonLabel = Strings.nextLabel;
      if (pages.length == 1) {
        buttonLabel = Strings.closeLabel;
      }
      current.firstButton = new Button(buttonLabel, current, 8000, null);
      current.firstButton.x = Game.screenWidth / 2 - 35;
      current.firstButton.y = Game.screenHeight - 35;
      Refresher.refresh();
    }
  }

  /**
   * Sizes the box exactly as createDialog does, with lifetime 100000 and a bottom icon. callback
   * must not be null, since its kind is read.
   */
  public static MessageBox createPrompt(String label, Callback2 callback) {
    DialogManager.prepareDialog();
    lockTimer = 10;
    MessageBox dialog = new MessageBox();
    dialog.width = Game.screenWidth - 30 - (Game.sidePanel.visible? Game.sidePanel.width : 0);
    if (dialog.width > 320) {
      dialog.width = 320;
    }
    if (label.length() < 10) {
      dialog.width = 64;
    }
    if (Game.screenWidth == 128) {
      dialog.width = 128;
    }
    dialog.lines = Font.regular.wrapText(label, dialog.width - 10);
    dialog.lifetime = 100000;
    dialog.callback = callback;
    dialog.iconId = 5820;
    DialogManager.activeDialog = dialog;
    dialog.height = 15 - dialog.slideTimer + dialog.lines.length * 12 + 10;
    if (dialog.height > Game.screenHeight - 80) {
      dialog.height = Game.screenHeight - 80;
    }
    overlays.addElement(dialog);
    resetWorldOnClose = false;
    if (callback.kind == 5) {
      resetWorldOnClose = true;
      Assets2.instance.showNotice("", 1);
    }
    // The 15 px added after the cap makes room for the icon, so the height can reach screenHeight
    // - 65.
    dialog.height += 15;
    lastFrameTime = Clock.currentTime();
    lastStepTime = lastFrameTime;
    return dialog;
  }

  @Override
  public final void onEvent(int eventId, Object payload) {
    // Opens the payload string through the platform and then quits, even when the request throws.
    if (eventId == 1000) {
      try {
        GameMidlet.instance.platformRequest((String)payload);
      } catch (Exception e) {
        e.printStackTrace();
      }
      GameMidlet.instance.notifyDestroyed();
      Game.shutdown();
    }
    // Undoes the setup made by showScrollable.
    if (eventId == 1001) {
      scrollList = null;
      DialogManager.activeDialog = null;
      scrollDialog = null;
      Assets2.instance.inputEnabled = true;
      DialogManager.modalOpen = false;
      if (resetWorldOnClose) {
        Assets2.instance.world.phase = 0;
        Assets2.instance.world.player.maxHp = 10;
      }
    }
    // Event 8000 shows the next page or closes the dialog. A queued message is shown instead of
    // the world reset, so with a queue pending that reset is skipped.
    if (eventId == 8000 && lockTimer <= 0) {
      // Works on the static current because later pages reuse the first page's button, so every
      // press reports to the first page box.
      int next = current.pageIndex + 1;
      if (next >= current.pages.length) {
        // Clearing activeDialog makes the last page box remove itself on its next tick if it has a
        // callback; without one it stays until its lifetime reaches 0.
        DialogManager.activeDialog = null;
        current = null;
        Assets2.instance.inputEnabled = true;
        DialogManager.modalOpen = false;
        if (resetWorldOnClose) {
          Assets2.instance.world.phase = 0;
          // Characters whose maxHp is exactly 10000000 get maxHp 10; all others keep theirs.
          for (int i = 0; i < Assets2.instance.world.characters.size(); i++) {
            if (((Profile) Assets2.instance.world.characters.elementAt(i)).maxHp == 10000000) {
              ((Profile) Assets2.instance.world.characters.elementAt(i)).maxHp = 10;
            }
          }
        }
        // Runs after the reset above; showPaged's createDialog then sets resetWorldOnClose afresh
        // from the queued callback.
        if (pendingText != null) {
          showPaged(pendingText, pendingCallback);
          pendingText = null;
          pendingCallback = null;
        }
      } else {
        // Each page is a new box with the same lifetime and callback. Becoming activeDialog makes
        // the previous page box remove itself on its next tick when it has a callback. lockTimer
        // is set to 10 again, so each page ignores presses for its first 10 ticks.
        MessageBox pageDialog = createDialog(current.pages[next], current.lifetime, current.callback);
        pageDialog.pageIndex = next;
        pageDialog.pages = current.pages;
        pageDialog.firstButton = current.firstButton;
        current = pageDialog;
      }
    }
  }

  /**
   * Draws only the lines, in the overlay fonts, shifted up by yOffset and 12 px higher than paint
   * places them. The final translate restores the origin found on entry.
   */
  public final void paintText(ScaledGraphics g, int yOffset) {
    int left = this.x;
    int top = this.y;
    int width = this.width;
    int originX = g.getOriginX();
    int originY = g.getOriginY();
    g.translate(0, -yOffset);
    // A box is drawn only once positioned, with x and y above 0, or while the input panel is
    // shown.
    if ((left > 0 && top > 0) || Game.inputPanel.visible) {
      // fontId carries over between lines: after a "|" line picks a font, later plain lines keep
      // it.
      int fontId = -1;
      for (int i = 0; i < lines.length; i++) {
        if (lines[i].startsWith("--")) {
          g.setColor(16777215);
          // Separator: a 1 px white rule 6 px above the row's y, inset 10 px on each side.
          g.fillRect(left + 10, y + slideTimer + i * 12 - 6, width - 20, 1);
        } else {
          Font font = Font.overlay;
          String label = lines[i];
          // Alignment 2 centres the text on the box and 1 right-aligns it 5 px from the right
          // edge. Other values from markup draw nothing for plain lines.
          int align = 2;
          if (lines[i].startsWith("|")) {
            String[] parts = MathUtil.split(lines[i], "|", 0);
            if (parts.length == 3) {
              label = parts[2];
            }
            if (parts.length == 4) {
              label = parts[3];
              align = Integer.parseInt(parts[2]);
            }
            fontId = Integer.parseInt(parts[1]);
          }
          if (fontId != -1) {
            switch (fontId) {
              case 0: {
                font = Font.overlayAccent;
                break;
              }
              case 1: {
                font = Font.highlight;
                break;
              }
              case 2: {
                font = Font.emphasis;
              }
            }
          }
          if (lines[i].startsWith("<")) {
            // Text after "<" is split on ">": part 1 is the starting count and part 2 the suffix.
            // The count drops at most once per second, using a step clock shared by all boxes,
            // and stops at 0.
            String[] timer = MathUtil.split(MathUtil.split(lines[i], "<", 0)[1], ">", 1);
            // The count is parsed only on the first paint; later paints only step it down.
            if (this.countdown == -1) {
              this.countdown = Integer.parseInt(timer[1]);
            } else if (this.countdown > 0) {
              lastFrameTime = Clock.currentTime();
              if (lastFrameTime - lastStepTime >= 1000L) {
                lastStepTime = lastFrameTime;
                --this.countdown;
              }
            }
            String suffix = timer[2];
            label = this.countdown + " " + suffix;
            font.drawString(g, label, this.x + width / 2, this.y + this.slideTimer + i * 12 - this.anchorOffset, align);
            continue;
          }
          if (align == 2) {
            font.drawString(g, label, this.x + width / 2, this.y + this.slideTimer + i * 12 - this.anchorOffset, align);
          }
          if (align == 1) {
            font.drawString(g, label, this.x + width - 5, this.y + this.slideTimer + i * 12 - this.anchorOffset, align);
          }
        }
      }
      Game.resetClip(g);
    }
    g.translate(originX - g.getOriginX(), originY - g.getOriginY());
  }

  @Override
  public final void paint(ScaledGraphics g) {
    // Nothing is drawn while a menu is open and covering the screen.
    if (!Assets2.getInstance().menuOpen || !Assets2.getInstance().menuCovering) {
      Game.resetClip(g);
      int left = this.x;
      int top = this.y;
      int boxWidth = this.width + 2;
      int boxHeight = this.height;
      if ((left > 0 && top > 0) || Game.inputPanel.visible) {
        int fontId = -1;
        // The frame is 2 px wider than width; the callback's portrait sits 14 px in from the left
        // edge.
        Shapes.drawFrame(g, left, top, boxWidth, boxHeight, 16777215, false);
        if (this.callback != null) {
          Drawer.drawSprite(g, this.callback.portraitId, this.x + 14, this.y, 0, Assets.portraitAnchor);
        }
        if (this.iconId != 0) {
          Drawer.drawSprite(g, this.iconId, this.x + boxWidth / 2, this.y + boxHeight - 15, 0, Assets.iconAnchor);
        }
        // Clips the text to the box minus its bottom 16 px and shifts it up by the list's scroll
        // position. The translate and clip after the marks undo this, so the marks also move with
        // the scroll.
        if (scrollList != null) {
          g.setClip(left, top, boxWidth, boxHeight - 16);
          g.translate(0, -scrollList.scrollY);
        }
        // Line markup: "--" separator, "|font|text" or "|font|align|text", "<...>" countdown
        for (int i = 0; i < this.lines.length; i++) {
          if (this.lines[i].startsWith("--")) {
            g.setColor(0);
            g.fillRect(left + 10, this.y + this.slideTimer + i * 12 + 6, boxWidth - 20, 1);
          } else {
            // Uses the same markup as paintText with more font ids (0 to 5 and 7), a black
            // separator 6 px below the row, and text drawn 12 px lower.
            Font font = Font.dialog;
            String text = this.lines[i];
            int align = 2;
            if (this.lines[i].startsWith("|")) {
              String[] parts = MathUtil.split(this.lines[i], "|", 0);
              if (parts.length == 3) {
                text = parts[2];
              }
              if (parts.length == 4) {
                text = parts[3];
                align = Integer.parseInt(parts[2]);
              }
              fontId = Integer.parseInt(parts[1]);
            }
            if (fontId != -1) {
              switch (fontId) {
                case 0: {
                  font = Font.dialogAccent;
                  break;
                }
                case 1: {
                  font = Font.highlight;
                  break;
                }
                case 2: {
                  font = Font.dialogEmphasis;
                  break;
                }
                case 3: {
                  font = Font.regular;
                  break;
                }
                case 4: {
                  font = Font.alternate;
                  break;
                }
                case 5: {
                  font = Font.secondary;
                  break;
                }
                case 7: {
                  font = Font.emphasis;
                }
              }
            }
            if (this.lines[i].startsWith("<")) {
              String[] timer = MathUtil.split(MathUtil.split(this.lines[i], "<", 0)[1], ">", 1);
              if (this.countdown == -1) {
                this.countdown = Integer.parseInt(timer[1]);
              } else if (this.countdown > 0) {
                lastFrameTime = Clock.currentTime();
                if (lastFrameTime - lastStepTime >= 1000L) {
                  lastStepTime = lastFrameTime;
                  --this.countdown;
                }
              }
              String suffix = timer[2];
              String line = this.countdown + " " + suffix;
              font.drawString(g, line, this.x + this.width / 2, this.y + this.slideTimer + i * 12 - this.anchorOffset + 12, align);
              continue;
            }
            if (align == 2) {
              font.drawString(g, text, this.x + this.width / 2, this.y + this.slideTimer + i * 12 - this.anchorOffset + 12, align);
            }
            if (align == 1) {
              font.drawString(g, text, this.x + this.width - 5, this.y + this.slideTimer + i * 12 - this.anchorOffset + 12, align);
            }
          }
        }
        // Marks are 20 px apart; the empty ones follow the active ones, centred on both counts.
        if (this.activeMarks > 0) {
          // With 2 active marks and 1 empty one, the row starts 30 px left of the box centre. The
          // active marks go at -30 and -10 and the empty one at +10, each moved right by the empty
          // mark's width.
          for (int i = 0; i < this.activeMarks; ++i) {
            g.drawImageAt(Images.activeMark, boxWidth / 2 + left - (this.activeMarks + this.emptyMarks) * 20 / 2 + i * 20 + ScaledGraphics.getUnscaledWidth(Images.emptyMark), top + boxHeight - 13, 3);
          }
        }
        if (this.emptyMarks > 0) {
          for (int i = 0; i < this.emptyMarks; ++i) {
            g.drawImageAt(Images.emptyMark, boxWidth / 2 + left - (this.activeMarks + this.emptyMarks) * 20 / 2 + (this.activeMarks + i) * 20 + ScaledGraphics.getUnscaledWidth(Images.emptyMark), top + boxHeight - 13, 3);
          }
        }
        g.translate(-g.getOriginX(), -g.getOriginY());
        g.setClip(0, 0, Game.screenWidth, Game.screenHeight);
        // A lone first button takes the centre slot; the second and third take the left and right
        // slots.
        if (this.firstButton != null) {
          ButtonBar.draw(g, null, this.firstButton, null);
        }
        if (this.secondButton != null) {
          ButtonBar.draw(g, this.secondButton, null, this.thirdButton);
        }
      }
    }
  }

  /**
   * Runs each frame while the box is up: scroll keys and pointer first, then the fire key and
   * centre taps, then the side buttons.
   */
  public final void handleInput() {
    if (scrollList != null) {
      if (Game.pointerDown) {
        scrollList.handlePointer();
      }
      // Holding key 2 or 8 moves the target one 12 px row per frame, clamped to 0..maxY. Key 8's
      // press flag is also cleared.
      if (Game.keyHeld[2]) {
        scrollList.targetY -= 12;
        if (scrollList.targetY < 0) {
          scrollList.targetY = 0;
        }
      }
      if (Game.keyHeld[8]) {
        Game.keyPressed[8] = false;
        scrollList.targetY += 12;
        if (scrollList.targetY > scrollList.maxY) {
          scrollList.targetY = scrollList.maxY;
        }
      }
    }
    // Fire presses the first button that exists, in the order first, second, third. A tap on the
    // part of the centre slot that the drawn second button (left slot) covers is that button's alone.
    // Over the menu, which has no centre button, a tap on the centre slot is the first button's.
    boolean centre = CommandBar.isPressed(Game.activeBar.centerButton) || Game.activeBar.centerButton == null && this.firstButton != null && Game.touchPending && Game.touchReleased && Game.isTouchIn((Game.screenWidth - CommandBar.buttonWidth) >> 1, Game.screenHeight - CommandBar.buttonHeight - 5, CommandBar.buttonWidth, CommandBar.buttonHeight + 10);
    if (Game.keyPressed[5] || centre && !(this.secondButton != null && CommandBar.isPressed(Game.activeBar.leftButton))) {
      Game.keyPressed[5] = false;
      CommandBar.pressedSlot = -1;
      Game.touchPending = false;
      if (this.firstButton != null) {
        this.firstButton.press();
      } else if (this.secondButton != null) {
        this.secondButton.press();
      } else if (this.thirdButton != null) {
        this.thirdButton.press();
      }
    }
    // Side-button presses are ignored while the scroll list is being dragged.
    if (scrollList == null || !scrollList.dragging) {
      if (this.secondButton != null && (Game.keyPressed[12] || Game.keyPressed[5] || CommandBar.isPressed(Game.activeBar.leftButton))) {
        Game.keyPressed[12] = false;
        Game.keyPressed[5] = false;
        Game.touchPending = false;
        Game.touchReleased = false;
        this.secondButton.press();
        CommandBar.pressedSlot = -1;
      }
      if (this.thirdButton != null && (Game.keyPressed[13] || CommandBar.isPressed(this.thirdButton))) {
        Game.keyPressed[13] = false;
        Game.touchPending = false;
        Game.touchReleased = false;
        this.thirdButton.press();
        CommandBar.pressedSlot = -1;
      }
    }
  }

  @Override
  public final void tick() {
    // World input stays off for as long as any scroll list exists.
    if (scrollList != null) {
      Assets2.instance.inputEnabled = false;
      scrollList.update();
    } else {
      Assets2.instance.inputEnabled = true;
    }
    // With the side panel shown, the box sits directly on top of it. Otherwise it sits 5 px above
    // the screen bottom, or 20 px above it with anchorOffset 5 when any Assets2 button or this
    // box's first or second button is set. Example: screenHeight 320 and height 61 give y 254 or
    // 239.
    if (Game.sidePanel.visible) {
      this.anchorOffset = 0;
      this.x = Game.screenWidth / 2 - this.width / 2 - 1;
      this.y = Game.sidePanel.y - this.height;
    } else {
      this.anchorOffset = 0;
      if (Assets2.getInstance().thirdButton == null && Assets2.getInstance().firstButton == null && Assets2.getInstance().secondButton == null && this.firstButton == null && this.secondButton == null) {
        this.x = Game.screenWidth / 2 - this.width / 2 - 1;
        this.y = Game.screenHeight - 5 - this.height;
      } else {
        this.anchorOffset = 5;
        this.x = Game.screenWidth / 2 - this.width / 2 - 1;
        this.y = Game.screenHeight - 20 - this.height;
      }
    }
    if (this.lifetime > 0) {
      --this.lifetime;
    }
    if (lockTimer > 0) {
      --lockTimer;
    }
    if (this.slideTimer > 1) {
      --this.slideTimer;
    }
    // A box with a callback goes as soon as it is not the active dialog, and any box goes when its
    // lifetime reaches 0. A box without a callback ignores activeDialog.
    if (this.callback != null && DialogManager.activeDialog != null && DialogManager.activeDialog != this || this.callback != null && DialogManager.activeDialog == null || this.lifetime == 0) {
      drawQueue.removeElement(this);
      overlays.removeElement(this);
      if (current == this) {
        current = null;
      }
      // a scroll box that goes leaves later boxes unclipped and unscrolled, as its Close does
      if (scrollDialog == this) {
        scrollList = null;
        scrollDialog = null;
      }
    }
  }

  public static void cinitclone() {}

  /**
   * Puts every static field back to its declared start value.
   */
  public static void clears() {
    lockTimer = 0;
    lastFrameTime = 0L;
    lastStepTime = 0L;
    resetWorldOnClose = false;
    pendingText = null;
    current = null;
    scrollList = null;
    scrollDialog = null;
    pendingCallback = null;
  }
}
