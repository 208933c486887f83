/*
 * Manages a speech bubble that shows the queued messages of a SkillTree near the player. say and
 * show add messages. update runs every frame: it eases the bubble toward a target 40 above the
 * player's screen position, or beside a portrait panel when the current message has a portrait. It
 * also expires messages either by update ticks or by wall-clock seconds. draw paints the queue and
 * a bobbing tail in screen coordinates when the game screen is visible and no dialog, freeze or
 * pause applies. Positions are screen coordinates: the player's world position less the camera
 * offset.
 */
package unnamed;

import main.App;

/**
 * Speech bubble that follows the player. Its screen position (posX, posY) eases toward
 * (targetX, targetY).
 */
public final class DialogBubble {
   public boolean active;
   private int targetX;
   public int posY;
   public int posX;
   public SkillTree queue;
   private int targetY;
   /**
    * The planet index selects the row and the frame selects the column.
    */
   public int[][] tailSprites;
   public Bar target;
   private int accumY;
   private int accumX;
   private int forceY;
   private int forceX;
   /**
    * This is -1 when the bubble lies right of the player's screen x and 1 otherwise. It picks the
    * queue layout side and the tail transform.
    */
   private int side;
   /**
    * frame flips between 0 and 1 every 5 update calls.
    */
   private int frame;
   private int frameTick;
   /**
    * Counts down once per update while a message is showing. On reaching zero it hides and resets
    * the overlay menu.
    */
   public int hideTimer;
   /**
    * Set once the last queued message has run out. While it is set, update stops retargeting and
    * stops counting hideTimer.
    */
   public boolean finished;
   public int speakerId;

   public DialogBubble() {
      this.queue = new SkillTree();
      // A 3x3 table of tail sprite ids, all zero here. The row comes from the player's planet
      // and the column from the frame, which is 0 or 1.
      this.tailSprites = new int[3][];
      this.active = true;

      for(int row = 0; row < this.tailSprites.length; ++row) {
         this.tailSprites[row] = new int[3];
      }

   }

   public final void show(String text, Player player, boolean flag) {
      this.speakerId = player.charId;
      // The message is pushed with duration 3 and the speaker attached.
      this.queue.push(text, 3, player, flag);
      this.finished = false;
   }

   public final void draw(ScaledGraphics g) {
      if(this.equals(GameData.playerBubble)) {
         GameData.getInstance();
         if(GameData.isBusy()) {
            return;
         }
      }

      if((!this.equals(GameData.playerBubble) || GameData.getInstance().overlay == null) && app.ui2.Level.enabled && (App.currentScreen == GameData.screen || App.currentScreen == app.ui2.Stage.current()) && Dialog.active == null && this.active && !Player.isFrozen && (!App.overlayMenu.paused || !this.equals(GameData.playerBubble))) {
         // The translation goes back to the origin and the clip to the full screen, because posX
         // and posY are already screen coordinates.
         g.translate(-g.getTranslatedX(), -g.getTranslatedY());
         g.setClip(0, 0, App.screenWidth, App.screenHeight);
         if(this.queue != null) {
            this.queue.draw(g, this.posX, this.posY, this.side);
         }

         if(this.queue.current != null && this.queue.current.portrait == null && this.tailSprites != null) {
            int piece = this.tailSprites[Player.getInstance().planet][this.frame];
            int x = this.posX;
            int y = this.posY;
            byte restOffset = 0;
            int bob = restOffset;
            // the tail bobs one pixel down during part of every ten frames
            if(App.frameCount % 10 > 5) {
               bob = 1;
            }

            int transform;
            if(this.side == 1) {
               transform = 0;
            } else {
               transform = 2;
            }

            app.ui2.Painter.draw(g, piece, x, y + 3 + bob, transform, app.ui2.Palette.bubbleAnchor);
         }

         // The translation is reset again so no offset leaks to later drawing.
         g.translate(-g.getTranslatedX(), -g.getTranslatedY());
      }

   }

   public final void say(String text, int duration) {
      text = MathUtil.sanitize(text);
      AutoBot.init();
      // A message equal to the last queued text is dropped.
      if(this.queue.messages.size() <= 0 || !text.equals(((Message)this.queue.messages.lastElement()).text)) {
         // Once more than 10 messages wait, the 5 oldest are removed before the push. For example,
         // 11 messages become 6 and then 7.
         if(this.queue.messages.size() > 10) {
            for(int removed = 0; removed < 5; ++removed) {
               this.queue.messages.removeElementAt(0);
            }
         }

         this.queue.push(text, duration, (Player)null, false);
         // If the queue was empty, the bubble starts at the top edge, 20 behind the way the player
         // faces. update then eases it down to its target.
         if(this.queue.messages.size() == 1) {
            this.posY = 0;
            int playerX = Player.getInstance().posX;
            int cameraX = GameData.cameraX;
            byte offset;
            if(Player.getInstance().facing == 1) {
               offset = -20;
            } else {
               offset = 20;
            }

            this.posX = playerX - cameraX + offset;
         }

         this.finished = false;
      }

   }

   public final void update() {
      if((!this.equals(GameData.playerBubble) || GameData.getInstance().overlay == null) && this.active) {
         // ease the bubble towards its target position
         if(this.posY != this.targetY) {
            // Each step moves by a quarter of the gap. The difference times 4 is added to a 1/16
            // accumulator, and the low 4 bits carry over. For example, from 0 toward 40:
            // accumulator 160, step 10, carry 0. Next, gap 30: accumulator 120, step 7, carry 8.
            // For negative gaps, >> rounds toward minus infinity and & 15 keeps a remainder from 0
            // to 15, so the carry stays consistent.
            this.forceY = this.targetY - this.posY << 2;
            this.accumY += this.forceY;
            this.posY += this.accumY >> 4;
            this.accumY &= 15;
         }

         if(this.posX != this.targetX) {
            this.forceX = this.targetX - this.posX << 2;
            this.accumX += this.forceX;
            this.posX += this.accumX >> 4;
            this.accumX &= 15;
         }

         ++this.frameTick;
         if(this.frameTick == 5) {
            this.frameTick = 0;
            if(this.frame == 0) {
               this.frame = 1;
            } else {
               this.frame = 0;
            }
         }

         if(this.queue != null && (this.queue == null || this.queue.current != null)) {
            if(!this.finished) {
               if(this.hideTimer > 0) {
                  --this.hideTimer;
                  if(this.hideTimer == 0) {
                     App.overlayMenu.hide();
                     App.overlayMenu.reset();
                  }
               }

               // The target is recomputed every third frame, not every frame.
               if(App.frameCount % 3 == 0) {
                  if(Player.getInstance().facing == 1) {
                     this.targetX = Player.getInstance().posX - 20 - GameData.cameraX;
                  }

                  if(Player.getInstance().facing == -1) {
                     this.targetX = Player.getInstance().posX + 20 - GameData.cameraX;
                  }

                  // Near either screen edge the target is pushed inward by half the text width,
                  // which keeps the text on screen.
                  if(this.targetX <= 24) {
                     this.targetX += this.queue.textWidth / 2;
                  }

                  if(this.targetX >= App.screenWidth - 24) {
                     this.targetX -= this.queue.textWidth / 2;
                  }

                  this.targetY = Player.getInstance().posY - 40 - GameData.cameraY;
                  // targetY never goes above (lines+1)*12+10, so a 3-line message stops at 58.
                  if(this.queue.lines != null && this.targetY < (this.queue.lines.length + 1) * 12 + 10) {
                     this.targetY = (this.queue.lines.length + 1) * 12 + 10;
                  }

                  if(this.queue.current.portrait != null) {
                     // With a portrait, the bubble is pinned near the top right beside the panel.
                     // Screens that are wide enough leave a 60 margin. Narrower ones leave 20 and
                     // drop it by 45 more, except in landscape or below 220 wide.
                     if(App.screenWidth - 50 > this.queue.panelWidth + 155) {
                        this.targetX = App.screenWidth - 60 - this.queue.panelWidth / 2;
                        this.targetY = this.queue.panelHeight + 10;
                     } else {
                        this.targetX = App.screenWidth - 20 - this.queue.panelWidth / 2;
                        this.targetY = this.queue.panelHeight + 45;
                        if(App.screenWidth > App.screenHeight || App.screenWidth < 220) {
                           this.targetX = App.screenWidth - 20 - this.queue.panelWidth / 2;
                           this.targetY = this.queue.panelHeight + 10;
                        }
                     }
                  }
               }

               if(this.posX > Player.getInstance().posX - GameData.cameraX) {
                  this.side = -1;
               } else {
                  this.side = 1;
               }
            }

            if(this.queue.current != null) {
               if(this.queue.messages.size() > 1) {
                  // seconds 0 means the duration is counted in update calls. Otherwise seconds
                  // count down once per 1000 ms of wall-clock time.
                  if(this.queue.current.seconds == 0) {
                     ++this.queue.tick;
                     if(this.queue.tick >= this.queue.current.duration) {
                        this.queue.tick = 0;
                        // With more messages waiting, the head is dropped and the next one becomes
                        // current and is laid out again.
                        this.queue.messages.removeElementAt(0);
                        Message next = (Message)this.queue.messages.firstElement();
                        this.queue.current = next;
                        this.queue.layout();
                     }
                  } else {
                     this.queue.current.currentTime = System.currentTimeMillis();
                     if(this.queue.current.currentTime - this.queue.current.lastTick >= 1000L) {
                        this.queue.current.lastTick = System.currentTimeMillis();
                        --this.queue.current.seconds;
                     }

                     if(this.queue.current.seconds == 0) {
                        this.queue.messages.removeElementAt(0);
                        if(this.queue.messages.size() != 0) {
                           Message next = (Message)this.queue.messages.firstElement();
                           this.queue.current = next;
                           this.queue.layout();
                        }
                     }
                  }
               } else if(this.queue.messages.size() == 1) {
                  if(this.queue.current.seconds == 0) {
                     ++this.queue.tick;
                     if(this.queue.tick >= this.queue.current.duration) {
                        this.finished = true;
                     }

                     // The last message sets finished at tick==duration and flies the bubble off
                     // the top to -40. It is cleared 20 ticks later. With duration 3, it flies at
                     // tick 3 and is cleared at tick 23.
                     if(this.queue.tick == this.queue.current.duration) {
                        this.targetY = -40;
                        int playerX = Player.getInstance().posX;
                        int cameraX = GameData.cameraX;
                        byte offset;
                        if(Player.getInstance().facing == 1) {
                           offset = -20;
                        } else {
                           offset = 20;
                        }

                        this.targetX = playerX - cameraX + offset;
                     }

                     if(this.queue.tick >= this.queue.current.duration + 20) {
                        this.queue.tick = 0;
                        this.queue.messages.removeAllElements();
                        this.queue.lines = null;
                     }
                  } else {
                     this.queue.current.currentTime = System.currentTimeMillis();
                     if(this.queue.current.currentTime - this.queue.current.lastTick >= 1000L) {
                        this.queue.current.lastTick = System.currentTimeMillis();
                        --this.queue.current.seconds;
                     }

                     if(this.queue.current.seconds == 0) {
                        // A last message timed by seconds is cleared at once when it reaches 0,
                        // and the target is dropped too.
                        this.finished = true;
                        this.targetY = -40;
                        int playerX = Player.getInstance().posX;
                        int cameraX = GameData.cameraX;
                        byte offset;
                        if(Player.getInstance().facing == 1) {
                           offset = -20;
                        } else {
                           offset = 20;
                        }

                        this.targetX = playerX - cameraX + offset;
                        this.queue.tick = 0;
                        this.queue.messages.removeAllElements();
                        this.queue.lines = null;
                        this.target = null;
                     }
                  }
               }

            }
         }
      }
   }
}
