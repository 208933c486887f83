/*
 * A map sprite that shows a stack of items refilling over time, with a floating label that shows
 * the fill level and a countdown. Each `update` lowers `cooldown` once per second, requests a
 * refresh after 20 calls once the stack needs one, rebuilds the label when `refreshLabel` is set,
 * and runs the harvest sequence, which removes one item per call. `render` draws the base sprite,
 * the focus marker and the label text, then one copy of the shared texture per item at
 * `offsetX`/`offsetY`, then an animation frame. The static texture is loaded by `cinitclone` and
 * released by `clears`; `textureReady` drives whether the label box is shown.
 */
package app.ui2;

import unnamed.Player;

import main.App;
import javax.microedition.lcdui.Image;

public final class ResourceNode extends Sprite implements ValueListener {
   public static boolean textureReady;
   private int refreshTicks = 0;
   public int[] offsetX;
   public int[] offsetY;
   public int minAmount;
   public int cooldown;
   public boolean refreshLabel;
   public int capacity;
   private boolean refreshDue;
   public int kind;
   public int amount;
   public boolean depleted;
   private MessageBox3 labelView = new MessageBox3("", 0, 0);
   public String label;
   public long now;
   private static Image texture;
   public long lastTickTime;
   public boolean harvestPending;
   public boolean locked;
   static {
      Static.regClass(46);
      cinitclone();
   }
   public ResourceNode(int x, int y, int mapId, int id, int typeId, int auraId) {
      super(x, y, mapId, id, typeId, auraId);
      // `onEvent` handles only event id 1, the same id given to this `MenuItem`.
      this.labelView.action = new MenuItem(null, this, 1, null);
      MessageBox3.show(this.labelView);
   }
   @Override
   public final void onEvent(int eventId, Object data) {
      if(eventId == 1) {
         Network.getInstance().sendAction((byte)1);
      }

   }
   @Override
   public final void render(ScaledGraphics graphics) {
      // A node with `kind` 0 draws nothing; `kind` also indexes `Painter.spriteInfo`, whose
      // entries 3 and 4 set the horizontal and vertical offsets used below.
      if(this.kind != 0) {
         Painter.drawSprite(graphics, this.kind, this.x, this.y, 0, Palette.spriteAnchor);
         // The focused node draws the marker and moves its label 3 pixels higher (-20 instead of
         // -17) to clear it.
         if(Player.getInstance().focusedNpc != null && Player.getInstance().focusedNpc.equals(this)) {
            graphics.drawRegionScaled(Mob.markerImage, 0, 0, 9, 6, 0, this.x, this.y - Painter.spriteInfo[this.kind][4] - 1, 33);
            if(this.label != null) {
               Font.textFont.drawText(graphics, this.label, this.x, this.y - Painter.spriteInfo[this.kind][4] - 20, 2, Font.textStyle);
            }
         } else if(this.label != null) {
            Font.textFont.drawText(graphics, this.label, this.x, this.y - Painter.spriteInfo[this.kind][4] - 17, 2, Font.textStyle);
         }

         int i = 0;
         try {
            // One texture is drawn per item; if an offset array has fewer than `amount` entries,
            // the index exception is caught and the items already drawn stay on screen.
            for(; i < this.amount; ++i) {
               graphics.drawImageAt(
                  texture, this.x + this.offsetX[i] - Painter.spriteInfo[this.kind][3] / 2, this.y + this.offsetY[i] - Painter.spriteInfo[this.kind][4], 0
               );
            }
         } catch (Exception e) {
         }

         // The frame advances only on even `App.frameCount` values, which halves the animation
         // speed, and it wraps back to 0 after the last frame.
         if(this.frame >= 0 && this.animation != null && this.idleTicks == 0) {
            Painter.drawSprite(
               graphics,
               this.animation.frames[this.frame].imageId,
               this.x + this.animation.frames[this.frame].frameX + Painter.spriteInfo[this.kind][3] / 2 + 5,
               this.y - 15 + this.animation.frames[this.frame].frameY,
               0,
               3
            );
            if(App.frameCount % 2 == 0) {
               ++this.frame;
               if(this.frame >= this.animation.frames.length) {
                  this.frame = 0;
               }
            }
         }
      }

   }
   @Override
   public final void update() {
      this.labelView.visible = textureReady;
      this.now = System.currentTimeMillis();
      // At most one second is taken off per call: a 3.5 s gap between calls still subtracts 1, and
      // timing restarts from `now`.
      if(this.now - this.lastTickTime >= 1000L) {
         --this.cooldown;
         this.lastTickTime = this.now;
         // Clamping at 0 lets the `cooldown == 0` checks below match.
         if(this.cooldown < 0) {
            this.cooldown = 0;
         }
      }

      // A refresh is due when the stack is not full and `cooldown` has run out, or when a depleted
      // node's `cooldown` reaches 0, which also clears `depleted`.
      if(!this.depleted) {
         if(this.amount < this.capacity && this.cooldown == 0) {
            this.refreshDue = true;
         }
      } else if(this.cooldown == 0) {
         this.depleted = false;
         this.refreshDue = true;
      }

      if(this.refreshDue) {
         this.refreshTicks += 1;
         // The request goes out on the 20th call after `refreshDue` was set, and then the counter
         // and the flag are reset.
         if(this.refreshTicks == 20) {
            this.refreshTicks = 0;
            this.refreshDue = false;
            Network network = Network.getInstance();
            Packet packet = null;
            try {
               packet = new Packet((byte)-34);
               packet.getOutput().writeByte(2);
               network.connection.send(packet);
            } catch (Exception e) {
               e.printStackTrace();
            } finally {
               packet.close();
            }
         }
      }

      if(this.refreshLabel) {
         this.refreshLabel = false;
         // While counting down (not full, or depleted) or harvesting, the label shows progress and
         // time; progress becomes `Strings.depletedLabel` when depleted, a full stack shows
         // `fullLabel` with its count, and any other state leaves the label as it was.
         if(this.cooldown >= 0 && this.amount < this.capacity || this.cooldown >= 0 && this.depleted || this.harvestPending) {
            String progress = !this.depleted?new StringBuffer(String.valueOf(this.amount)).append("/").append(this.capacity).toString():Strings.depletedLabel;
            String timeLeft = TimeFormat.formatSeconds(this.cooldown);
            this.labelView.show(new String[]{progress, timeLeft}, this.x, this.y - 20 - Painter.spriteInfo[this.kind][4]);
         } else if(this.amount == this.capacity && !this.depleted) {
            String progress = new StringBuffer(String.valueOf(this.amount)).append("/").append(this.capacity).toString();
            this.labelView.show(new String[]{Strings.fullLabel, progress}, this.x, this.y - 20 - Painter.spriteInfo[this.kind][4]);
         }
      }

      if(this.cooldown >= 0 && this.amount < this.capacity || this.cooldown >= 0 && this.depleted) {
         // The timer line is rewritten on every call, using the last line of whatever `show` set
         // earlier.
         this.labelView.lines[this.labelView.lines.length - 1] = TimeFormat.formatSeconds(this.cooldown);
      }

      // Example: with `amount` 5 and `minAmount` 2, three calls spawn particles at items 4, 3 and
      // 2 and then show the label again.
      if(this.harvestPending) {
         this.labelView.visible = false;
         Particles.spawn(
            98,
            this.x + this.offsetX[this.amount - 1] - Painter.spriteInfo[this.kind][3] / 2,
            this.y + this.offsetY[this.amount - 1] - Painter.spriteInfo[this.kind][4],
            1
         );
         --this.amount;
         // The screen refresh runs only on every other frame while harvesting.
         if(App.frameCount % 2 == 0) {
            Screen.refresh();
         }

         if(this.amount == this.minAmount) {
            this.labelView.visible = true;
            this.refreshLabel = true;
            this.harvestPending = false;
         }
      }

      // The base sprite update runs after the node's own logic in every call.
      super.update();
   }

   public static void clears() {
      texture = null;
      textureReady = false;
   }

   /**
    * Loads one texture shared by every node and sets `textureReady`, which `update` copies into
    * the label's visibility.
    */
   public static void cinitclone() {
      texture = ImageLoader.load("/mainImage/myTexture2dhatdau.png");
      textureReady = true;
   }
}
