package unnamed;

import javax.microedition.lcdui.Image;
import main.App;

public class Player implements Drawable
{
  private static Image imgMisc;
  public static short animBase;
  private static Image imgHead;
  private static Image imgSmall;
  private static Image imgSmallAlt;
  private static Image img2;
  private static Image img;
  private static Player activeActor;
  public static boolean isExiting;
  public static boolean isEntering;
  public int facing;
  public int primaryStat;
  public int secondaryStat;
  public boolean bold;
  public int statLimit;
  public int heightOffset;
  public boolean optionEnabled;
  public int points;
  public short aiStateCode;
  public int counter = 0;
  private int[] activeFrames;
  public boolean active;
  public String nameText;
  public boolean hidden;
  public Animation currentAnim;
  public int anchorX;
  public int stateTimer;
  public int stance;
  public int state;
  public short[] frameIndices;
  private String mountPrefix;
  public Player partner;
  public Level currentMove;
  private byte[] dataBuffer;
  public byte kind;
  public int dialogState;
  public int bodyHeight;
  public int animationFrame;
  public boolean isBlocking;
  public boolean altLook;
  public int level;
  public boolean cameraLocked;
  public boolean isLocal;
  public SkillTree bubble;
  public boolean isCharged;
  private boolean hasWeapon;
  private int flashY;
  private int cooldown;
  private boolean attacking;
  private int airTimer;
  private int flashX;
  public byte actionState;
  int offsetY;
  public int frame;
  public int collisionH;
  public int collisionW;
  public int attackSprite;
  public boolean armored;
  public Animator animator;
  private int animFrame2;
  private int animTick2;
  private boolean clinging;
  private boolean casting;
  private boolean frozen2;
  public int animIndex;
  public int comboCount;
  public int homeX;
  public int baseY;
  public boolean invisible;
  private int drawLayer;
  private int fleeTargetY;
  private int fleeRangeMin;
  private int fleeHomeY;
  private int blinkFrame;
  private int counterA;
  private int counterB;
  private int attackCooldown;
  private int layerAIndex;
  private int layerBIndex;
  private int layerCIndex;
  private int aimTimer;
  private int layerBX;
  private int layerCX;
  private int delayTimer;
  private int layerCY;
  private Animation animFrameA;
  private Animation animFrameB;
  private Animation animFrameC;
  public Equipment effect;
  public Missile heldItem;
  private EffectBar[] effectBars;
  boolean isConnected;
  private long lastEventTime;
  private boolean isEnemy;
  private boolean isAlly;
  private boolean hasDollarPrefix;
  private boolean hasHashPrefix;
  private Player currentTargetPlayer;
  private MobType currentTargetMob;
  public boolean invulnerable;
  public OverheadIcon healthMeter;
  public int posX = 24;
  public int posY = 24;
  public UnitState[] dialogB;
  public Waypoint moveTarget;
  private int animOffset;
  public boolean hasPendingTarget;

  /**
   * Draws one frame of this actor. A frozen2 actor draws nothing. A connected one draws nothing
   * either, and only steers the camera target while cameraLocked is set.
   */
  public void drawSprite(ScaledGraphics drawer) {
    if (this.frozen2) {
      return;
    }
    if (isConnected) {
      if (cameraLocked) {
        GameData.targetCameraX = posX - GameData.cameraOffsetX;
        GameData.targetCameraY = posY - GameData.cameraOffsetY;
        if (!App.fixedCamera) {
          // The camera target leads by cameraLeadX times facing, unless App.fixedCamera is set.
          GameData.targetCameraX += GameData.cameraLeadX * facing;
        }
      }
    }
    else if (this.isActive()) {
      if (this.healthMeter != null) {
        OverheadIcon icon = this.healthMeter;
        int width = 32;
        int height = 32;
        // small up/down bounce of the icon
        int bob;
        // The icon sits 1 pixel lower on frames 6 to 9 of every 10, giving the bounce.
        if (App.frameCount % 10 > 5) {
          bob = 1;
        }
        else {
          bob = 0;
        }
        // A custom-sized icon uses its own width and height and does not bounce.
        if (icon.customSize > 0) {
          width = icon.width;
          height = icon.height;
          bob = 0;
        }
        int transform;
        if (icon.direction == 1) {
          transform = 0;
        }
        else {
          transform = 2;
        }
        Draw.drawScaledFrame(drawer, icon.spriteId, icon.frameIndex, icon.x, icon.y + 3 + bob, width, height, transform, RenderConfig.overlayMode);
      }
      // The mount or body sprite is drawn only when fleeRangeMin lies strictly inside the visible
      // horizontal span of the camera.
      if (this.fleeRangeMin > GameData.cameraX && this.fleeRangeMin < GameData.cameraX + App.screenWidth) {
        if (this.isLocal) {
          // A local actor shows this sprite only while casting, attacking or clinging. The
          // non-local branch below shows the pattern always, and the region sprites when armored
          // or clinging.
          if (casting || attacking || clinging) {
            // Codes at or above animBase name a pattern by their distance from it. For example,
            // with animBase 100 and aiStateCode 103 the name is mountPrefix + "3_0".
            if (aiStateCode >= Player.animBase) {
              Pattern pattern = ImageLoader.loadPattern(String.valueOf(mountPrefix) + (aiStateCode - Player.animBase) + "_0");
              if (pattern != null) {
                // The pattern frame advances once every two animTick2 ticks and wraps at the
                // pattern's frameCount.
                pattern.draw(this.animTick2 / 2 % pattern.frameCount, this.fleeRangeMin, this.fleeHomeY + this.offsetY, drawLayer, 3, drawer);
              }
            }
            else if (!this.invisible) {
              if (armored) {
                // Frames are stacked vertically, so the value in dataBuffer picks a row. A value
                // of 3 gives y 180 in the 60-pixel sheet, and y 120 in the 40-pixel sheets below.
                drawer.drawRegion(img2, 0, dataBuffer[animFrame2] * 60, 60, 60, drawLayer, this.fleeRangeMin + this.counterA, this.fleeHomeY + this.counterB + this.offsetY, 0);
              }
              else if (this.fleeTargetY == 2) {
                if (!this.altLook) {
                  drawer.drawRegion(imgHead, 0, dataBuffer[animFrame2] * 40, 50, 40, drawLayer, this.fleeRangeMin + this.counterA, this.fleeHomeY + this.counterB + this.offsetY, 0);
                }
                else {
                  drawer.drawRegion(img, 0, dataBuffer[animFrame2] * 40, 50, 40, drawLayer, this.fleeRangeMin + this.counterA, this.fleeHomeY + this.counterB + this.offsetY, 0);
                }
              }
              else if (this.fleeTargetY == 1) {
                if (!this.altLook) {
                  drawer.drawRegion(imgSmall, 0, dataBuffer[animFrame2] * 40, 50, 40, drawLayer, this.fleeRangeMin + this.counterA, this.fleeHomeY + this.counterB + this.offsetY, 0);
                }
                else {
                  drawer.drawRegion(imgSmallAlt, 0, dataBuffer[animFrame2] * 40, 50, 40, drawLayer, this.fleeRangeMin + this.counterA, this.fleeHomeY + this.counterB + this.offsetY, 0);
                }
              }
            }
          }
        }
        else if (!this.isLocal) {
          if (aiStateCode >= Player.animBase) {
            Pattern pattern2 = ImageLoader.loadPattern(String.valueOf(mountPrefix) + (aiStateCode - Player.animBase) + "_0");
            if (pattern2 != null) {
              pattern2.draw(this.animTick2 / 2 % pattern2.frameCount, this.fleeRangeMin, this.fleeHomeY + this.offsetY, drawLayer, 3, drawer);
            }
          }
          else if (!this.invisible) {
            if (armored) {
              drawer.drawRegion(img2, 0, dataBuffer[animFrame2] * 60, 60, 60, drawLayer, this.fleeRangeMin + this.counterA, this.fleeHomeY + this.counterB + this.offsetY, 0);
            }
            else if (clinging) {
              if (this.fleeTargetY == 2) {
                if (!this.altLook) {
                  drawer.drawRegion(imgHead, 0, dataBuffer[animFrame2] * 40, 50, 40, drawLayer, this.fleeRangeMin + this.counterA, this.fleeHomeY + this.counterB + this.offsetY, 0);
                }
                else {
                  drawer.drawRegion(img, 0, dataBuffer[animFrame2] * 40, 50, 40, drawLayer, this.fleeRangeMin + this.counterA, this.fleeHomeY + this.counterB + this.offsetY, 0);
                }
              }
              else if (this.fleeTargetY == 1) {
                if (!this.altLook) {
                  drawer.drawRegion(imgSmall, 0, dataBuffer[animFrame2] * 40, 50, 40, drawLayer, this.fleeRangeMin + this.counterA, this.fleeHomeY + this.counterB + this.offsetY, 0);
                }
                else {
                  drawer.drawRegion(imgSmallAlt, 0, dataBuffer[animFrame2] * 40, 50, 40, drawLayer, this.fleeRangeMin + this.counterA, this.fleeHomeY + this.counterB + this.offsetY, 0);
                }
              }
            }
          }
        }
      }
      // The rest is skipped when the map has a bottom edge and the actor stands within 48 pixels
      // of the map height.
      if (!Collision.hasBottomEdge() || this.posY < Collision.mapHeight - 48) {
        if (this.hidden) {
          return;
        }
        // The target line is drawn only on even frames, so it flickers. It joins the mid-body
        // heights, and a mob's height is taken as its attackCount.
        if (this.hasPendingTarget && App.frameCount % 2 == 0) {
          drawer.setColor(16185600);
          if (this.currentTargetPlayer != null) {
            drawer.drawLine(posX, posY - this.bodyHeight / 2, this.currentTargetPlayer.posX, this.currentTargetPlayer.posY - this.currentTargetPlayer.bodyHeight / 2);
          }
          if (this.currentTargetMob != null) {
            drawer.drawLine(posX, posY - this.bodyHeight / 2, this.currentTargetMob.x, this.currentTargetMob.y - this.currentTargetMob.attackCount / 2);
          }
        }
        if (state == 1 || state == 6) {
          if (!App.currentScreen.isPaused && ImageLoader.now() - this.lastEventTime > 0L) {
            if (!this.invulnerable) {
              if (level >= 16) {
                int id = -1;
                // Aura tiers: levels 19 to 21 use 7676, 22 to 24 use 7677, and 25 and up use 7678.
                // Levels 16 to 18 get none.
                if (level >= 19) {
                  id = 7676;
                }
                if (level >= 22) {
                  id = 7677;
                }
                if (level >= 25) {
                  id = 7678;
                }
                if (id != -1) {
                  SpriteData sprite = Draw.sprites[id];
                  // The first frame only asks for the sprite to load. It is drawn from a later
                  // frame once Draw.sprites holds it.
                  if (sprite == null) {
                    Draw.loadSprite(id);
                  }
                  else {
                    final int step = App.frameCount / 4;
                    // The sheet holds 4 stacked frames, and each is held for 4 game frames. With a
                    // 128-pixel sheet and frameCount 9, step is 2, so y is 64 and the strip is 32
                    // pixels high.
                    drawer.drawRegion(sprite.image, 0, step % 4 * (ScaledGraphics.getHeight(sprite.image) / 4), ScaledGraphics.getWidth(sprite.image), ScaledGraphics.getHeight(sprite.image) / 4, 0, posX, posY + 2, 33);
                  }
                }
              }
            }
          }
        }
        this.drawBackLayer(drawer);
        // The flash is drawn with 25 on even frames. On odd frames it is drawn with 7, and only
        // while cooldown is above 5.
        if (this.cooldown > 0) {
          if (App.frameCount % 2 == 0) {
            this.drawFlash(drawer, this.flashX, this.flashY, this.facing, 25, true);
          }
          else if (this.cooldown > 5) {
            this.drawFlash(drawer, this.flashX, this.flashY, this.facing, 7, true);
          }
        }
        // Moves with ids 70 to 83 are kept. Any other move is dropped, and comboCount is set to
        // the hitbox count so the combo reads as finished.
        if (!this.isActive() && this.currentMove != null && (this.currentMove.id < 70 || this.currentMove.id > 76) && (this.currentMove.id < 77 || this.currentMove.id > 83)) {
          if (this.currentMove != null) {
            this.comboCount = this.getHitboxes().length;
            this.currentMove = null;
          }
          this.effectBars = null;
          this.currentAnim = null;
          this.animIndex = -1;
        }
        else if (state != 15) {
          // A positive first frame index also suppresses that whole pass.
          if (this.frameIndices == null || this.frameIndices[0] <= 0) {
            int nameplateY = this.bodyHeight + 5;
            // The final term makes this branch non-local only. So it in effect needs !isLocal and
            // !isCharged, and on map 113 a posY below 360.
            if ((!this.isCharged || this.isLocal) && (this.isLocal || Collision.mapId != 113 || this.posY < 360) && !this.isLocal) {
              boolean activeActorIsInteractor;
              if (activeActor.animator != null && this.dialogState == activeActor.animator.id) {
                activeActorIsInteractor = true;
              }
              else {
                activeActorIsInteractor = false;
              }
              boolean usesSecondaryFont;
              if (this.actionState == 3 || this.actionState == 5) {
                usesSecondaryFont = true;
              }
              else {
                usesSecondaryFont = false;
              }
              boolean usesTertiaryFont;
              if (this.actionState == 4) {
                usesTertiaryFont = true;
              }
              else {
                usesTertiaryFont = false;
              }
              // The prefixes are stripped from nameText in place and remembered in the flags.
              // Later frames no longer see them, but the special font stays.
              if (this.nameText.startsWith("$")) {
                this.nameText = this.nameText.substring(1);
                this.hasDollarPrefix = true;
              }
              if (this.nameText.startsWith("#")) {
                this.nameText = this.nameText.substring(1);
                this.hasHashPrefix = true;
              }
              if (getInstance().partner != null && getInstance().partner.equals(this)) {
                nameplateY += 5;
                this.drawPartnerMarker(drawer, posX, posY - nameplateY + 3);
              }
              // The offset grows upward from the feet. With bodyHeight 40 and a 12-pixel small
              // font it is 57, plus 5 for the partner marker and 10 when bold.
              nameplateY += Fonts.small.getHeight();
              Fonts nameFont = Fonts.normal;
              if (this.bold) {
                nameplateY += 10;
              }
              // Font priority: a prefix, then actionState 3 or 5, then 4, then being the active
              // actor's interactor.
              if (this.hasDollarPrefix || this.hasHashPrefix) {
                nameFont = Fonts.special;
              }
              else if (usesSecondaryFont) {
                nameFont = Fonts.secondary;
              }
              else if (usesTertiaryFont) {
                nameFont = Fonts.tertiary;
              }
              else if (activeActorIsInteractor) {
                nameFont = Fonts.highlight;
              }
              if ((this.hasWeapon || usesSecondaryFont || usesTertiaryFont) && !activeActorIsInteractor) {
                nameFont.drawString(drawer, this.nameText, posX, posY - nameplateY, 2, Fonts.outline);
                nameplateY += Fonts.small.getHeight();
              }
              if (activeActorIsInteractor) {
                if (getInstance().partner != null && getInstance().partner.equals(this)) {
                  nameFont.drawString(drawer, this.nameText, posX, posY - nameplateY, 2, Fonts.outline);
                }
                else if (this.partner == null) {
                  nameFont.drawString(drawer, this.nameText, posX - 10, posY - nameplateY + 3, 0, Fonts.outlineDark);
                  this.drawPartnerMarker(drawer, posX - 16, posY - nameplateY + 10);
                }
              }
            }
            // The marker shows only when there is no move, the move has no hitboxes, or the combo
            // has run past its last hitbox.
            if (this.currentMove == null || this.getHitboxes() == null || this.comboCount >= this.getHitboxes().length) {
              this.drawMarker(drawer);
            }
            if (this.effect != null) {
              this.effect.draw(drawer);
            }
            if (this.heldItem != null) {
              this.heldItem.draw(drawer);
            }
            this.drawItems(drawer);
            this.draw(drawer);
            if (state == 1 || state == 6) {
              if (!App.currentScreen.isPaused && ImageLoader.now() - this.lastEventTime > 0L) {
                if (this.invulnerable) {
                  // blinkFrame advances every second frame and wraps after 6, so each glow array
                  // needs at least 7 images.
                  if (App.frameCount % 2 == 0) {
                    ++this.blinkFrame;
                  }
                  if (this.blinkFrame > 6) {
                    this.blinkFrame = 0;
                  }
                  drawer.drawImage(App.glowFramesB[this.blinkFrame], posX, posY + 9, 33);
                }
                else {
                  if (level >= 14 && !App.effectsOff) {
                    boolean evt = false;
                    // Inside this block the time is already past lastEventTime, so both tests pass
                    // together. The burst fires once, on the first frame after the delay, and
                    // clearing the flags keeps it from repeating.
                    if (ImageLoader.now() - this.lastEventTime > -1000L && this.isEnemy) {
                      this.isEnemy = false;
                      evt = true;
                    }
                    if (ImageLoader.now() - this.lastEventTime > -500L && this.isAlly) {
                      this.isAlly = false;
                      evt = true;
                    }
                    if (evt) {
                      App.getParticles().spawn(-1, posX + 8, posY);
                      App.getParticles().spawn(1, posX - 8, posY);
                      this.addEffect(1);
                    }
                  }
                  if (level == 14) {
                    if (App.frameCount % 2 == 0) {
                      ++this.blinkFrame;
                    }
                    if (this.blinkFrame > 6) {
                      this.blinkFrame = 0;
                    }
                    drawer.drawImage(App.glowFramesA[this.blinkFrame], posX, posY + 9, 33);
                  }
                  else if (level == 15) {
                    if (App.frameCount % 2 == 0) {
                      ++this.blinkFrame;
                    }
                    if (this.blinkFrame > 6) {
                      this.blinkFrame = 0;
                    }
                    drawer.drawImage(App.glowFramesB[this.blinkFrame], posX, posY + 9, 33);
                  }
                  else if (level >= 16) {
                    int id = -1;
                    // Below the aura tiers, only levels 19 to 21 draw a glow here. Levels 16 to 18
                    // and 22 and up draw nothing in this branch.
                    if (level >= 19 && level < 22) {
                      id = 7599;
                    }
                    if (id != -1) {
                      SpriteData sprite2 = Draw.sprites[7599];
                      if (sprite2 == null) {
                        Draw.loadSprite(7599);
                      }
                      else {
                        final int step2 = App.frameCount / 4;
                        drawer.drawRegion(sprite2.image, 0, step2 % 4 * (ScaledGraphics.getHeight(sprite2.image) / 4), ScaledGraphics.getWidth(sprite2.image), ScaledGraphics.getHeight(sprite2.image) / 4, 0, posX, posY + 2, 33);
                      }
                    }
                  }
                }
              }
            }
            else {
              // Every frame spent outside states 1 and 6 pushes the deadline 1500 ms ahead. The
              // aura and burst start that long after the last such frame.
              this.lastEventTime = ImageLoader.now() + 1500L;
              this.isEnemy = this.isAlly = true;
            }
            this.drawFrontLayer(drawer);
          }
        }
      }
    }
  }

  public final void drawShadow(ScaledGraphics drawer) {
    // No shadow for connected, hidden or blocking actors, or for frame 377 or collisionH 471.
    if (this.isConnected
            || this.frame == 377
            || this.collisionH == 471
            || this.hidden
            || this.isBlocking) {
      return;
    }

    byte shadowSize = Collision.tileSize;

    // Maps 114 to 120, 127 and 128 draw the shadow unclipped.
    if ((Collision.mapId < 114 || Collision.mapId > 120)
            && Collision.mapId != 127
            && Collision.mapId != 128) {

      if (Collision.hasTileFlag(this.homeX + shadowSize / 2, this.baseY + 1, 4)) {
        // The clip snaps to the tile column under homeX so the shadow does not hang past a ledge.
        // With tileSize 24 and homeX 50, the clip starts at x 48.
        drawer.setClip(this.homeX / shadowSize * shadowSize, (this.baseY - 30) / shadowSize * shadowSize, shadowSize, 100);
      }
      else if (Collision.tileAt((this.homeX - shadowSize / 2) / shadowSize, (this.baseY + 1) / shadowSize) == 0) {
        drawer.setClip(this.homeX / shadowSize * shadowSize, shadowSize * ((this.baseY - 30) / shadowSize), 100, 100);
      }
      else if (Collision.tileAt((this.homeX + shadowSize / 2) / shadowSize, (this.baseY + 1) / shadowSize) == 0) {
        drawer.setClip(this.homeX / shadowSize * shadowSize, (this.baseY - 30) / shadowSize * shadowSize, shadowSize, 100);
      }
      else if (Collision.hasTileFlag(this.homeX - shadowSize / 2, this.baseY + 1, 8)) {
        drawer.setClip(this.homeX / 24 * shadowSize, (this.baseY - 30) / shadowSize * shadowSize, shadowSize, 100);
      }
    }

    drawer.drawImage(Collision.shadowImage, this.homeX, this.baseY, 3);
    // The view clip must be restored, with clipMargin above and below, because later drawing
    // relies on it.
    drawer.setClip(GameData.cameraX, GameData.cameraY - App.clipMargin, GameData.viewWidth, GameData.viewHeight + App.clipMargin * 2);
  }

  public final void showBubble(String text) {
    if (this.bubble == null) {
      this.bubble = new SkillTree();
    }
    this.bubble.show(text, 0, null, false);
  }

  public final void setRestPoint(int restX, int restY) {
    Movement.reset();
    new StringBuffer("REST POINT x= ").append(restX).append(" y= ").append(restY);
    this.moveTarget = null;
    // On the same row the actor snaps to restX and both transition flags clear. Otherwise state 16
    // takes over, with the target held in airTimer and stance and copied to getInstance().
    if (this.posY - restY == 0) {
      this.posX = restX;
      Player.isExiting = false;
      Player.isEntering = false;
    }
    else {
      this.state = 16;
      this.airTimer = restX;
      this.stance = restY;
      this.stateTimer = 0;
      getInstance().blockAmount = restX;
      getInstance().dodgeChance = restY;
    }
  }

  public final void setAppearance(int frame, int collisionW, int collisionH, int attackSprite) {
    // Passing -1 keeps the current value of that field.
    if (frame != -1) {
      this.frame = frame;
    }
    if (collisionW != -1) {
      this.collisionW = collisionW;
    }
    if (collisionH != -1) {
      this.collisionH = collisionH;
    }
    if (attackSprite != -1) {
      this.attackSprite = attackSprite;
    }
  }

  public final void drawEffects(ScaledGraphics g) {
    // Needs comboCount below the hitbox count. Each call consumes one hitbox and draws one frame
    // of each active layer.
    this.attackCooldown = 0;
    AnimFrame[] hitboxes = getHitboxes();
    this.animationFrame = hitboxes[this.comboCount].frameId;
    drawMarker(g);
    if (this.facing == 1) {
      if (this.animFrameA != null) {
        // An offset is latched from the current hitbox on the layer's first frame and kept until
        // the layer ends. A zero offset counts as unlatched and is read again from each later
        // hitbox.
        if (this.aimTimer == 0) {
          this.aimTimer = hitboxes[this.comboCount].layerAX;
        }
        if (this.animOffset == 0) {
          this.animOffset = hitboxes[this.comboCount].layerAY;
        }
        Draw.drawFrame(g, this.animFrameA.frames[this.layerAIndex].spriteId, this.posX + this.aimTimer + this.animFrameA.frames[this.layerAIndex].offsetX, this.posY + this.animOffset + this.animFrameA.frames[this.layerAIndex].offsetY, 0, 3);
        ++this.layerAIndex;
        if (this.layerAIndex >= this.animFrameA.frames.length) {
          this.animFrameA = null;
          this.animOffset = 0;
          this.aimTimer = 0;
          this.layerAIndex = 0;
        }
      }
      if (this.animFrameB != null) {
        if (this.layerBX == 0) {
          this.layerBX = hitboxes[this.comboCount].layerBX;
        }
        if (this.delayTimer == 0) {
          this.delayTimer = hitboxes[this.comboCount].layerBY;
        }
        Draw.drawFrame(g, this.animFrameB.frames[this.layerBIndex].spriteId, this.posX + this.layerBX + this.animFrameB.frames[this.layerBIndex].offsetX, this.posY + this.delayTimer + this.animFrameB.frames[this.layerBIndex].offsetY, 0, 3);
        ++this.layerBIndex;
        if (this.layerBIndex >= this.animFrameB.frames.length) {
          this.animFrameB = null;
          this.delayTimer = 0;
          this.layerBX = 0;
          this.layerBIndex = 0;
        }
      }
      if (this.animFrameC != null) {
        if (this.layerCX == 0) {
          this.layerCX = hitboxes[this.comboCount].layerCX;
        }
        if (this.layerCY == 0) {
          this.layerCY = hitboxes[this.comboCount].layerCY;
        }
        Draw.drawFrame(g, this.animFrameC.frames[this.layerCIndex].spriteId, this.posX + this.layerCX + this.animFrameC.frames[this.layerCIndex].offsetX, this.posY + this.layerCY + this.animFrameC.frames[this.layerCIndex].offsetY, 0, 3);
        ++this.layerCIndex;
        if (this.layerCIndex >= this.animFrameC.frames.length) {
          this.animFrameC = null;
          this.layerCY = 0;
          this.layerCX = 0;
          this.layerCIndex = 0;
        }
      }
    }
    else {
      // Facing other than 1 mirrors the effect. X offsets are subtracted and transform 2 is used.
      if (this.animFrameA != null) {
        if (this.aimTimer == 0) {
          this.aimTimer = hitboxes[this.comboCount].layerAX;
        }
        if (this.animOffset == 0) {
          this.animOffset = hitboxes[this.comboCount].layerAY;
        }
        Draw.drawFrame(g, this.animFrameA.frames[this.layerAIndex].spriteId, this.posX - this.aimTimer - this.animFrameA.frames[this.layerAIndex].offsetX, this.posY + this.animOffset + this.animFrameA.frames[this.layerAIndex].offsetY, 2, 3);
        ++this.layerAIndex;
        if (this.layerAIndex >= this.animFrameA.frames.length) {
          this.animFrameA = null;
          this.layerAIndex = 0;
          this.aimTimer = 0;
          this.animOffset = 0;
        }
      }
      if (this.animFrameB != null) {
        if (this.layerBX == 0) {
          this.layerBX = hitboxes[this.comboCount].layerBX;
        }
        if (this.delayTimer == 0) {
          this.delayTimer = hitboxes[this.comboCount].layerBY;
        }
        Draw.drawFrame(g, this.animFrameB.frames[this.layerBIndex].spriteId, this.posX - this.layerBX - this.animFrameB.frames[this.layerBIndex].offsetX, this.posY + this.delayTimer + this.animFrameB.frames[this.layerBIndex].offsetY, 2, 3);
        ++this.layerBIndex;
        if (this.layerBIndex >= this.animFrameB.frames.length) {
          this.animFrameB = null;
          this.layerBIndex = 0;
          this.layerBX = 0;
          this.delayTimer = 0;
        }
      }
      if (this.animFrameC != null) {
        if (this.layerCX == 0) {
          this.layerCX = hitboxes[this.comboCount].layerCX;
        }
        if (this.layerCY == 0) {
          this.layerCY = hitboxes[this.comboCount].layerCY;
        }
        Draw.drawFrame(g, this.animFrameC.frames[this.layerCIndex].spriteId, this.posX - this.layerCX - this.animFrameC.frames[this.layerCIndex].offsetX, this.posY + this.layerCY + this.animFrameC.frames[this.layerCIndex].offsetY, 2, 3);
        ++this.layerCIndex;
        if (this.layerCIndex >= this.animFrameC.frames.length) {
          this.animFrameC = null;
          this.layerCIndex = 0;
          this.layerCX = 0;
          this.layerCY = 0;
        }
      }
    }
    ++this.comboCount;
  }

  public final void compactItems() {
    try {
      final EntityList list = new EntityList("items");
      for (int i = 0; i < this.dialogB.length; ++i) {
        final UnitState unitState = this.dialogB[i];
        // Only stackable items with isVisible false take part in merging.
        if (unitState != null && unitState.info.stackable && !unitState.isVisible) {
          list.addElement(unitState);
        }
      }
      // merge equal stacks into the first of them
      for (int i = 0; i < list.size(); ++i) {
        final UnitState unitState2 = (UnitState) list.elementAt(i);
        if (unitState2 != null) {
          for (int j = i + 1; j < list.size(); ++j) {
            final UnitState unitState3 = (UnitState) list.elementAt(j);
            if (unitState3 != null) {
              if (unitState2.info.equals(unitState3.info)) {
                // Stacks merge only when info and isSelected both match. For example, scores 3 and
                // 5 become 8 in the earlier stack.
                if (unitState2.isSelected == unitState3.isSelected) {
                  unitState2.score += unitState3.score;
                  // Relies on subtype being the item's slot index. The compaction below keeps that
                  // true.
                  this.dialogB[unitState3.subtype] = null;
                  list.setElementAt(null, j);
                }
              }
            }
          }
        }
      }
      // move the remaining items into the lowest free slots
      for (int i = 0; i < this.dialogB.length; ++i) {
        if (this.dialogB[i] != null) {
          // Each item moves to the first free slot at or before it, so order is kept. For example,
          // [A, null, B, null, C] becomes [A, B, C, null, null].
          for (int j = 0; j <= i; ++j) {
            if (this.dialogB[j] == null) {
              this.dialogB[j] = this.dialogB[i];
              this.dialogB[j].subtype = j;
              this.dialogB[i] = null;
              break;
            }
          }
        }
      }
    }
    catch (Exception ex) {
      // An exception stops the work where it stood. Merges and moves already done stay in place.
      ex.printStackTrace();
    }
  }

}
