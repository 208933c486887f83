/*
 * Draws a text overlay on top of each frame: two header lines taken from `labels`, a bought/target
 * counter, and, when `enabled` is set, three extra rows with map and zone ids, the current command
 * and the player position. Screen width picks the layout. Below 240 pixels every row is stacked at
 * x 12 around three quarters of the height. Otherwise the headers sit at x 165 near the top and
 * the counters are placed 85 pixels in from the right edge. `cinitclone` fills the static
 * `enabled` and `labels` fields, `clears` resets them, and `renderHud` reads `labels[1]` and
 * `labels[2]`.
 */
package app.ui2;

import unnamed.Player;

import main.App;

public final class HudOverlay {
   public static boolean enabled;
   public static String[] labels;
   public static void renderHud(ScaledGraphics graphics) {
      try {
         // Example: a 176 by 208 screen takes this branch, and 208 * 3 / 4 = 156 puts the two
         // header rows at y 145 and 156.
         if(App.screenWidth < 240) {
            Font.headerFont.drawText(graphics, labels[1], 12, App.screenHeight * 3 / 4 - 11, 0);
            // Unlike `labels[1]`, the second header is passed through `Commands.textOf` before it
            // is drawn.
            Font.headerFont.drawText(graphics, Commands.textOf(labels[2]), 12, App.screenHeight * 3 / 4, 0);
            // The counter row sits 27 pixels above the three-quarter line, so it stays clear of
            // the header rows below it.
            if(AutoBot.tdltAutoBuy) {
               Font.textFont.drawText(
                  graphics, new StringBuffer("").append(AutoBot.tdltBought).append("").append(AutoBot.tdltTarget).toString(), 12, App.screenHeight * 3 / 4 - 27, 0
               );
            }

            // The three debug rows are 11 pixels apart, starting 30 pixels below mid height.
            if(enabled) {
               Font.textFont.drawText(
                  graphics,
                  new StringBuffer().append(MapInfo.mapId).append("").append(MapInfo.zoneId).toString(),
                  12,
                  App.screenHeight / 2 + 30,
                  0
               );
               Font.textFont.drawText(
                  graphics,
                  new StringBuffer("")
                     .append(Commands.getCurrent())
                     .append("")
                     .append(Commands.textOf(Commands.getCurrent()))
                     .append("")
                     .append(Commands.describe(Commands.getCurrent()))
                     .append("")
                     .toString(),
                  12,
                  App.screenHeight / 2 + 41,
                  0
               );
               Font.textFont.drawText(
                  graphics,
                  new StringBuffer("").append(Player.getInstance().posX).append("").append(Player.getInstance().posY).toString(),
                  12,
                  App.screenHeight / 2 + 52,
                  0
               );
            }

            // In this layout these two rows are drawn whatever `enabled` is, while the wide layout
            // draws them only inside its `enabled` check.
            if(AutoBot.autoBuyTDLT) {
               Font.textFont.drawText(graphics, "", 12, App.screenHeight * 3 / 4 - 22, 0);
            }

            if(AutoBot.useTDLT) {
               Font.textFont.drawText(graphics, "", 12, App.screenHeight * 3 / 4 - 33, 0);
            }
         } else {
            Font.headerFont.drawText(graphics, labels[1], 165, 4, 0);
            Font.headerFont.drawText(graphics, Commands.textOf(labels[2]), 165, 15, 0);
            if(AutoBot.tdltAutoBuy) {
               // The x offset keeps the counter near the right edge: on a 320-wide screen it
               // starts at 235.
               Font.textFont.drawText(
                  graphics, new StringBuffer("").append(AutoBot.tdltBought).append("").append(AutoBot.tdltTarget).toString(), App.screenWidth - 85, 40, 0
               );
            }

            if(enabled) {
               Font.textFont.drawText(
                  graphics,
                  new StringBuffer().append(MapInfo.mapId).append("").append(MapInfo.zoneId).toString(),
                  12,
                  App.screenHeight / 2 + 30,
                  0
               );
               Font.textFont.drawText(
                  graphics,
                  new StringBuffer("")
                     .append(Commands.getCurrent())
                     .append("")
                     .append(Commands.textOf(Commands.getCurrent()))
                     .append("")
                     .append(Commands.describe(Commands.getCurrent()))
                     .append("")
                     .toString(),
                  12,
                  App.screenHeight / 2 + 41,
                  0
               );
               // In the wide layout the position row uses `headerFont`, where the narrow layout
               // uses `textFont`.
               Font.headerFont.drawText(
                  graphics,
                  new StringBuffer("").append(Player.getInstance().posX).append("").append(Player.getInstance().posY).toString(),
                  12,
                  App.screenHeight / 2 + 52,
                  0
               );
               if(AutoBot.autoBuyTDLT) {
                  Font.textFont.drawText(graphics, "", App.screenWidth - 85, 60, 0);
               }

               if(AutoBot.useTDLT) {
                  Font.textFont.drawText(graphics, "", App.screenWidth - 85, 71, 0);
               }
            }
         }
      } catch (Exception e) {
      }

   }
   /**
    * After this runs, `renderHud` throws at `labels[1]` and its catch swallows the exception, so
    * nothing is drawn until `cinitclone` runs again.
    */
   public static void clears() {
      enabled = false;
      labels = null;
   }
   static {
      Static.regClass(35);
      // Start values are set in the public `cinitclone`, so calling it after `clears` restores
      // them.
      cinitclone();
   }
   public static void cinitclone() {
      enabled = GameState.readFlag("");
      // Three slots are needed because `renderHud` reads indices 1 and 2.
      labels = new String[]{"", "", ""};
   }
}
