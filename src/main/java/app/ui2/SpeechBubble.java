package app.ui2;

import unnamed.Player;

import main.App;

/**
 * The naming is crossed: posY and targetY hold the horizontal screen coordinate, while posX and
 * targetX hold the vertical one. draw passes posY as x and posX as y.
 */
public final class SpeechBubble {
  public MenuItem speaker;
  public MessageQueue messages;
  private int frame;
  private int tick;
  public int[][] offsets;
  public int posX;
  private int targetX;
  private int swayAccumX;
  private int swayStep;
  public int posY;
  private int targetY;
  private int accumY;
  private int deltaY;
  private int side;
  public boolean active;
  public boolean finished;
  public int lifetime;
  public int sourceId;

  /**
   * offsets starts as three rows of three zeros. draw reads offsets[state][frame], so state must
   * stay within 0 to 2.
   */
  public SpeechBubble() {
    offsets = new int[3][];
    messages = new MessageQueue();
    this.active = true;
    for (int i = 0; i < this.offsets.length; i++) {
      this.offsets[i] = new int[3];
    }
  }

  public final void open(String text, Player character, boolean flag) {
    this.sourceId = character.charId;
    this.messages.add(text, 3, character, flag);
    this.finished = false;
  }

  /**
   * Any of the guards below skips drawing for this frame.
   */
  public final void draw(ScaledGraphics g) {
    if (equals(Level.homeScreen)) {
      Level.player();
      if (Level.isBlocked()) {
        return;
      }
    }
    if (equals(Level.homeScreen)) {
      if (Level.player().dialog != null) {
        return;
      }
    }
    if (!Level.enabled) {
      return;
    }
    if (App.currentScreen != Level.player() && App.currentScreen != Stage.current()) {
      return;
    }
    if (MessageBox.current != null) {
      return;
    }
    if (!this.active) {
      return;
    }
    if (!Player.isFrozen) {
      if (App.bubbleHost.shown) {
        if (equals(Level.homeScreen)) {
          return;
        }
      }
    } else {
      return;
    }
    // Resetting the translation first makes the clip cover the whole screen in absolute
    // coordinates.
    g.translate(-g.getOffsetX(), -g.getOffsetY());
    g.setClip(0, 0, App.screenWidth, App.screenHeight);
    if (this.messages != null) {
      this.messages.draw(g, this.posY, this.posX, this.side);
    }
    if (this.messages.current != null) {
      if (this.messages.current.target == null) {
        if (this.offsets != null) {
          int sprite = this.offsets[Player.getInstance().state][this.frame];
          int drawX = this.posY;
          int drawY = this.posX;
          // Shifts the sprite down one pixel on ticks 6 to 9 of every 10, which makes it bob.
          int bob = App.tickCount % 10 > 5 ? 1 : 0;
          int transform = this.side == 1 ? 0 : 2;
          Painter.drawSprite(g, sprite, drawX, drawY + 3 + bob, transform, Palette.bubbleColor);
        }
      }
    }
    // Leaves the origin at the screen corner rather than at any earlier translation.
    g.translate(-g.getOffsetX(), -g.getOffsetY());
  }

  /**
   * Text identical to the last queued message is ignored. Once more than 10 messages are queued,
   * the oldest five are dropped before adding.
   */
  public final void setMessage(String text, int mode) {
    String normalize = MathUtil.normalize(text);
    AutoBot.initState();
    if (this.messages.items.size() > 0) {
      if (normalize.equals(((ActorData) this.messages.items.lastElement()).label)) {
        return;
      }
    }
    if (this.messages.items.size() > 10) {
      for (int i = 0; i < 5; i++) {
        this.messages.items.removeElementAt(0);
      }
    }
    this.messages.add(normalize, mode, null, false);
    // The first message starts at the top, 20 px beside the character on the side opposite its
    // facing.
    if (this.messages.items.size() == 1) {
      this.posX = 0;
      this.posY = (Player.getInstance().posX - Level.cameraX) + (Player.getInstance().facing == 1 ? -20 : 20);
    }
    this.finished = false;
  }

  public final void update() {
    if (equals(Level.homeScreen)) {
      if (Level.player().dialog != null) {
        return;
      }
    }
    if (!this.active) {
      return;
    }
    // eases the position toward its target, carrying the fractional remainder in the low four bits
    if (this.posX != this.targetX) {
      // Moves a quarter of the gap each tick. A gap of 10 adds 40 to the accumulator, moves 2, and
      // keeps 8 for the next tick.
      this.swayStep = (this.targetX - this.posX) << 2;
      this.swayAccumX += this.swayStep;
      this.posX += this.swayAccumX >> 4;
      this.swayAccumX &= 15;
    }
    if (this.posY != this.targetY) {
      this.deltaY = (this.targetY - this.posY) << 2;
      this.accumY += this.deltaY;
      this.posY += this.accumY >> 4;
      this.accumY &= 15;
    }
    // The sprite frame alternates between 0 and 1 every five ticks.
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
      // Everything below is skipped while no message is current.
      if (!(this.messages == null || this.messages.current != null)) {
        return;
      }
      if (!this.finished) {
        // A lifetime of zero never counts down. Reaching zero from 1 hides and resets the host
        // exactly once.
        if (this.lifetime > 0) {
          this.lifetime--;
          if (this.lifetime == 0) {
            App.bubbleHost.hide();
            App.bubbleHost.reset();
          }
        }
        // Targets are recomputed only every third tick, and placement sits 20 px beside the
        // character.
        if (App.tickCount % 3 == 0) {
          if (Player.getInstance().facing == 1) {
            this.targetY = (Player.getInstance().posX - 20) - Level.cameraX;
          }
          if (Player.getInstance().facing == -1) {
            this.targetY = (Player.getInstance().posX + 20) - Level.cameraX;
          }
          // Within 24 px of either screen edge, the bubble shifts inward by half its width.
          if (this.targetY <= 24) {
            this.targetY += this.messages.width / 2;
          }
          if (this.targetY >= App.screenWidth - 24) {
            this.targetY -= this.messages.width / 2;
          }
          this.targetX = (Player.getInstance().posY - 40) - Level.cameraY;
          // Keeps the bubble low enough for its lines. Two lines give a minimum of (2+1)*12+10 =
          // 46.
          if (this.messages.lines != null && this.targetX < (this.messages.lines.length + 1) * 12 + 10) {
            this.targetX = (this.messages.lines.length + 1) * 12 + 10;
          }
          // With an attachment, the bubble docks at the upper right. It drops lower when the
          // screen is narrower than the body plus 205 px.
          if (this.messages.current.target != null) {
            if (App.screenWidth - 50 > this.messages.bodyWidth + 155) {
              this.targetY = (App.screenWidth - 60) - (this.messages.bodyWidth / 2);
              this.targetX = this.messages.bodyHeight + 10;
            } else {
              this.targetY = (App.screenWidth - 20) - (this.messages.bodyWidth / 2);
              this.targetX = this.messages.bodyHeight + 45;
              if (App.screenWidth > App.screenHeight || App.screenWidth < 220) {
                this.targetY = (App.screenWidth - 20) - (this.messages.bodyWidth / 2);
                this.targetX = this.messages.bodyHeight + 10;
              }
            }
          }
        }
        if (this.posY > Player.getInstance().posX - Level.cameraX) {
          this.side = -1;
        } else {
          this.side = 1;
        }
      }
      // A message with secondsLeft 0 lasts a number of ticks. Otherwise it counts down one second
      // of wall-clock time at a time.
      if (this.messages.current != null) {
        if (this.messages.items.size() > 1) {
          if (this.messages.current.mp == 0) {
            this.messages.tick++;
            if (this.messages.tick >= this.messages.current.hp) {
              this.messages.tick = 0;
              this.messages.items.removeElementAt(0);
              ActorData message = (ActorData) this.messages.items.firstElement();
              this.messages.current = message;
              this.messages.showCurrent();
            }
          } else {
            this.messages.current.timeEnd = System.currentTimeMillis();
            if (this.messages.current.timeEnd - this.messages.current.timeStart >= 1000) {
              this.messages.current.timeStart = System.currentTimeMillis();
              ActorData message2 = this.messages.current;
              message2.mp--;
            }
            if (this.messages.current.mp == 0) {
              this.messages.items.removeElementAt(0);
              if (this.messages.items.size() != 0) {
                ActorData message3 = (ActorData) this.messages.items.firstElement();
                this.messages.current = message3;
                this.messages.showCurrent();
              }
            }
          }
        } else if (this.messages.items.size() == 1) {
          if (this.messages.current.mp == 0) {
            this.messages.tick++;
            if (this.messages.tick >= this.messages.current.hp) {
              this.finished = true;
            }
            // Once the ticks run out, the bubble heads off the top. The queue is cleared 20 ticks
            // later.
            if (this.messages.tick == this.messages.current.hp) {
              this.targetX = -40;
              this.targetY = (Player.getInstance().posX - Level.cameraX) + (Player.getInstance().facing == 1 ? -20 : 20);
            }
            if (this.messages.tick >= this.messages.current.hp + 20) {
              this.messages.tick = 0;
              this.messages.items.removeAllElements();
              this.messages.lines = null;
            }
          } else {
            this.messages.current.timeEnd = System.currentTimeMillis();
            if (this.messages.current.timeEnd - this.messages.current.timeStart >= 1000) {
              this.messages.current.timeStart = System.currentTimeMillis();
              ActorData message4 = this.messages.current;
              message4.mp--;
            }
            // A timed single message is cleared at once, and the speaker is dropped.
            if (this.messages.current.mp == 0) {
              this.finished = true;
              this.targetX = -40;
              this.targetY = (Player.getInstance().posX - Level.cameraX) + (Player.getInstance().facing == 1 ? -20 : 20);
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
