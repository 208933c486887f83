/*
 * Runs a message bubble for the player in screen coordinates. update is called each tick: it eases
 * x and y toward a goal, toggles the sprite frame, recomputes the goal beside the player every
 * third tick, counts down lifetime, and expires queued messages by ticks or by seconds. draw
 * paints the queue and, for messages without a source, a sprite, but it skips the bubble under
 * several screen and player conditions. setMessage and open append to the queue and clear
 * finished, so the bubble follows the player again.
 */
package app.ui2;

import unnamed.Player;

import main.App;

/**
 * A speech bubble over the player: its message queue, at a screen point (x, y) that eases
 * towards a spot beside the player.
 */
public final class SpeechBubble {
  public MenuItem speaker;
  public MessageQueue messages;
  private int frame;
  private int tick;
  public int[][] sprites;
  public int y;
  private int goalY;
  private int fracY;
  private int stepY;
  public int x;
  private int goalX;
  private int fracX;
  private int stepX;
  /**
   * Set to -1 when the bubble is right of the player and to 1 otherwise; draw uses it to choose
   * the mirror transform.
   */
  private int side;
  public boolean active;
  /**
   * While true, update stops steering the goal toward the player, so an exit goal of y -40 stays
   * in force.
   */
  public boolean finished;
  /**
   * Counted down only while positive. Reaching zero hides and resets App.bubbleHost.
   */
  public int lifetime;
  public int sourceId;

  /**
   * sprites starts as three rows of three zeros. draw reads sprites[state][frame], so state must
   * stay within 0 to 2.
   */
  public SpeechBubble() {
    sprites = new int[3][];
    messages = new MessageQueue();
    this.active = true;
    for (int i = 0; i < this.sprites.length; i++) {
      this.sprites[i] = new int[3];
    }
  }

  public final void open(String text, Player character, boolean flag) {
    this.sourceId = character.charId;
    this.messages.add(text, 3, character, flag);
    this.finished = false;
  }

  public final void draw(ScaledGraphics g) {
    // The first two gates apply only when this bubble is Level.playerBubble. The later ones apply
    // to every bubble.
    if (equals(Level.playerBubble)) {
      Level.getInstance();
      if (Level.isBlocked()) {
        return;
      }
    }
    if (equals(Level.playerBubble)) {
      if (Level.getInstance().countdownBar != null) {
        return;
      }
    }
    if (!Level.enabled) {
      return;
    }
    // The bubble is drawn only while the Level screen or the current Stage is shown, and not while
    // a MessageBox is open.
    if (App.currentScreen != Level.getInstance() && App.currentScreen != Stage.current()) {
      return;
    }
    if (MessageBox.current != null) {
      return;
    }
    if (!this.active) {
      return;
    }
    // A frozen player hides every bubble. A paused bubbleHost hides only the player's own bubble.
    if (!Player.isFrozen) {
      if (App.bubbleHost.paused) {
        if (equals(Level.playerBubble)) {
          return;
        }
      }
    } else {
      return;
    }
    // Cancels any translation so that x and y are used as screen coordinates, and opens the clip
    // to the full screen.
    g.translate(-g.getOffsetX(), -g.getOffsetY());
    g.setClip(0, 0, App.screenWidth, App.screenHeight);
    if (this.messages != null) {
      this.messages.draw(g, this.x, this.y, this.side);
    }
    if (this.messages.current != null) {
      if (this.messages.current.source == null) {
        if (this.sprites != null) {
          // The row comes from the player's state and the column from frame, which update keeps at
          // 0 or 1.
          int sprite = this.sprites[Player.getInstance().state][this.frame];
          int drawX = this.x;
          int drawY = this.y;
          int bob = App.tickCount % 10 > 5 ? 1 : 0;
          int transform = this.side == 1 ? 0 : 2;
          Painter.drawSprite(g, sprite, drawX, drawY + 3 + bob, transform, Palette.bubbleAnchor);
        }
      }
    }
    // Removes any translation that the message drawing left behind.
    g.translate(-g.getOffsetX(), -g.getOffsetY());
  }

  public final void setMessage(String text, int duration) {
    String message = MathUtil.normalize(text);
    AutoBot.initState();
    // A message whose normalized text equals the last queued label is dropped, so repeats do not
    // stack.
    if (this.messages.items.size() > 0) {
      if (message.equals(((ActorData) this.messages.items.lastElement()).label)) {
        return;
      }
    }
    // Once the queue holds more than 10 items, the five oldest are removed before the add. For
    // example, 11 items become 6, then 7 after the new message.
    if (this.messages.items.size() > 10) {
      for (int i = 0; i < 5; i++) {
        this.messages.items.removeElementAt(0);
      }
    }
    this.messages.add(message, duration, null, false);
    // A first message in an empty queue places the bubble at the top of the screen, 20 pixels to
    // the left of the player when facing is 1 and 20 pixels to the right otherwise.
    if (this.messages.items.size() == 1) {
      this.y = 0;
      this.x = (Player.getInstance().posX - Level.cameraX) + (Player.getInstance().facing == 1 ? -20 : 20);
    }
    this.finished = false;
  }

  public final void update() {
    // Same as in draw: the player's bubble stays frozen while a countdown bar exists.
    if (equals(Level.playerBubble)) {
      if (Level.getInstance().countdownBar != null) {
        return;
      }
    }
    if (!this.active) {
      return;
    }
    // eases the position toward its target, carrying the fractional remainder in the low four bits
    if (this.y != this.goalY) {
      // From y 0 toward goal 100: the step is 400, so y moves by 25 with no remainder. Next tick
      // the step is 300, so y moves by 18 to 43 and fracY keeps 12.
      this.stepY = (this.goalY - this.y) << 2;
      this.fracY += this.stepY;
      this.y += this.fracY >> 4;
      this.fracY &= 15;
    }
    if (this.x != this.goalX) {
      this.stepX = (this.goalX - this.x) << 2;
      this.fracX += this.stepX;
      this.x += this.fracX >> 4;
      this.fracX &= 15;
    }
    // frame toggles between 0 and 1 every five ticks.
    this.tick++;
    if (this.tick == 5) {
      this.tick = 0;
      if (this.frame == 0) {
        this.frame = 1;
      } else {
        this.frame = 0;
      }
    }
    if (this.messages != null) {
      // With no current message there is nothing to follow or expire, so the update stops here.
      if (!(this.messages == null || this.messages.current != null)) {
        return;
      }
      if (!this.finished) {
        // Only a positive lifetime counts down, so zero or a negative value never triggers the
        // hide.
        if (this.lifetime > 0) {
          this.lifetime--;
          if (this.lifetime == 0) {
            App.bubbleHost.hide();
            App.bubbleHost.reset();
          }
        }
        // The follow goal is refreshed every third tick. It sits 20 pixels to one side of the
        // player and 40 pixels above, in screen coordinates.
        if (App.tickCount % 3 == 0) {
          if (Player.getInstance().facing == 1) {
            this.goalX = (Player.getInstance().posX - 20) - Level.cameraX;
          }
          if (Player.getInstance().facing == -1) {
            this.goalX = (Player.getInstance().posX + 20) - Level.cameraX;
          }
          // Within 24 pixels of either screen edge, the goal is pushed inward by half the message
          // width.
          if (this.goalX <= 24) {
            this.goalX += this.messages.width / 2;
          }
          if (this.goalX >= App.screenWidth - 24) {
            this.goalX -= this.messages.width / 2;
          }
          this.goalY = (Player.getInstance().posY - 40) - Level.cameraY;
          // The top is kept far enough down for the text lines. With 2 lines, goalY is at least 3
          // * 12 + 10 = 46.
          if (this.messages.lines != null && this.goalY < (this.messages.lines.length + 1) * 12 + 10) {
            this.goalY = (this.messages.lines.length + 1) * 12 + 10;
          }
          // A message with a source ignores the player and anchors near the top right. With
          // screenWidth 240 and bodyWidth 60, 190 is not greater than 215, so goalX is 220 - 30 =
          // 190. goalY is bodyHeight + 45, or bodyHeight + 10 on a landscape screen.
          if (this.messages.current.source != null) {
            if (App.screenWidth - 50 > this.messages.bodyWidth + 155) {
              this.goalX = (App.screenWidth - 60) - (this.messages.bodyWidth / 2);
              this.goalY = this.messages.bodyHeight + 10;
            } else {
              this.goalX = (App.screenWidth - 20) - (this.messages.bodyWidth / 2);
              this.goalY = this.messages.bodyHeight + 45;
              if (App.screenWidth > App.screenHeight || App.screenWidth < 220) {
                this.goalX = (App.screenWidth - 20) - (this.messages.bodyWidth / 2);
                this.goalY = this.messages.bodyHeight + 10;
              }
            }
          }
        }
        if (this.x > Player.getInstance().posX - Level.cameraX) {
          this.side = -1;
        } else {
          this.side = 1;
        }
      }
      // A message with seconds 0 lasts a number of ticks. Otherwise it counts down one second
      // of wall-clock time at a time.
      if (this.messages.current != null) {
        // With more messages waiting, an expired head is removed and the next one is shown at
        // once.
        if (this.messages.items.size() > 1) {
          if (this.messages.current.seconds == 0) {
            this.messages.tick++;
            if (this.messages.tick >= this.messages.current.frames) {
              this.messages.tick = 0;
              this.messages.items.removeElementAt(0);
              this.messages.current = (ActorData) this.messages.items.firstElement();
              this.messages.showCurrent();
            }
          } else {
            // timeStart restarts at each whole second, so seconds drops by at most one per update,
            // however long the gap between updates.
            this.messages.current.timeEnd = System.currentTimeMillis();
            if (this.messages.current.timeEnd - this.messages.current.timeStart >= 1000) {
              this.messages.current.timeStart = System.currentTimeMillis();
              this.messages.current.seconds--;
            }
            if (this.messages.current.seconds == 0) {
              this.messages.items.removeElementAt(0);
              if (this.messages.items.size() != 0) {
                this.messages.current = (ActorData) this.messages.items.firstElement();
                this.messages.showCurrent();
              }
            }
          }
        } else if (this.messages.items.size() == 1) {
          // The last message in the queue: instead of advancing, the bubble finishes and leaves
          // the screen.
          if (this.messages.current.seconds == 0) {
            this.messages.tick++;
            if (this.messages.tick >= this.messages.current.frames) {
              this.finished = true;
            }
            // With frames 30, finished is set at tick 30, the bubble heads for y -40 from that
            // tick, and the queue is cleared at tick 50, which leaves 20 ticks for the slide out.
            if (this.messages.tick == this.messages.current.frames) {
              this.goalY = -40;
              this.goalX = (Player.getInstance().posX - Level.cameraX) + (Player.getInstance().facing == 1 ? -20 : 20);
            }
            if (this.messages.tick >= this.messages.current.frames + 20) {
              this.messages.tick = 0;
              this.messages.items.removeAllElements();
              this.messages.lines = null;
            }
          } else {
            this.messages.current.timeEnd = System.currentTimeMillis();
            if (this.messages.current.timeEnd - this.messages.current.timeStart >= 1000) {
              this.messages.current.timeStart = System.currentTimeMillis();
              this.messages.current.seconds--;
            }
            // When counted in seconds, finishing, the exit goal and clearing the queue all happen
            // in the same update, and the speaker is dropped.
            if (this.messages.current.seconds == 0) {
              this.finished = true;
              this.goalY = -40;
              this.goalX = (Player.getInstance().posX - Level.cameraX) + (Player.getInstance().facing == 1 ? -20 : 20);
              this.messages.tick = 0;
              this.messages.items.removeAllElements();
              this.messages.lines = null;
              this.speaker = null;
            }
          }
        }
      }
    }
  }
}
