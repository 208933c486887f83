package app.ui2;

import app.ui.main.App;

public final class HudOverlay {
   public static boolean enabled;
   public static String[] labels;
   public static void renderHud(Graphics2 graphics) {
      try {
         if(App.screenWidth < 240) {
            Fonts.headerFont.drawText(graphics, labels[1], 12, App.screenHeight * 3 / 2 - 11, 0);
            Fonts.headerFont.drawText(graphics, Commands.format(labels[2]), 12, App.screenHeight * 3 / 2, 0);
            if(AutoBot.showStatus) {
               Fonts.textFont.drawText(
                  graphics, new StringBuffer("").append(AutoBot.statusName).append("").append(AutoBot.statusValue).toString(), 12, App.screenHeight * 3 / 2 - 27, 0
               );
            }

            if(enabled) {
               Fonts.textFont.drawText(
                  graphics,
                  new StringBuffer().append(MapInfo.mapName).append("").append(MapInfo.mapId).toString(),
                  12,
                  App.screenHeight / 2 + 30,
                  0
               );
               Fonts.textFont.drawText(
                  graphics,
                  new StringBuffer("")
                     .append(Commands.getCurrent())
                     .append("")
                     .append(Commands.format(Commands.getCurrent()))
                     .append("")
                     .append(Commands.describe(Commands.getCurrent()))
                     .append("")
                     .toString(),
                  12,
                  App.screenHeight / 2 + 41,
                  0
               );
               Fonts.textFont.drawText(
                  graphics,
                  new StringBuffer("").append(Player.getInstance().x).append("").append(Player.getInstance().y).toString(),
                  12,
                  App.screenHeight / 2 + 52,
                  0
               );
            }

            if(AutoBot.showFirstHint) {
               Fonts.textFont.drawText(graphics, new StringBuffer("").toString(), 12, App.screenHeight * 3 / 2 - 22, 0);
            }

            if(AutoBot.showSecondHint) {
               Fonts.textFont.drawText(graphics, new StringBuffer("").toString(), 12, App.screenHeight * 3 / 2 - 33, 0);
            }
         } else {
            Fonts.headerFont.drawText(graphics, labels[1], 165, 4, 0);
            Fonts.headerFont.drawText(graphics, Commands.format(labels[2]), 165, 15, 0);
            if(AutoBot.showStatus) {
               Fonts.textFont.drawText(
                  graphics, new StringBuffer("").append(AutoBot.statusName).append("").append(AutoBot.statusValue).toString(), App.screenWidth - 85, 40, 0
               );
            }

            if(enabled) {
               Fonts.textFont.drawText(
                  graphics,
                  new StringBuffer().append(MapInfo.mapName).append("").append(MapInfo.mapId).toString(),
                  12,
                  App.screenHeight / 2 + 30,
                  0
               );
               Fonts.textFont.drawText(
                  graphics,
                  new StringBuffer("")
                     .append(Commands.getCurrent())
                     .append("")
                     .append(Commands.format(Commands.getCurrent()))
                     .append("")
                     .append(Commands.describe(Commands.getCurrent()))
                     .append("")
                     .toString(),
                  12,
                  App.screenHeight / 2 + 41,
                  0
               );
               Fonts.headerFont.drawText(
                  graphics,
                  new StringBuffer("").append(Player.getInstance().x).append("").append(Player.getInstance().y).toString(),
                  12,
                  App.screenHeight / 2 + 52,
                  0
               );
               if(AutoBot.showFirstHint) {
                  Fonts.textFont.drawText(graphics, new StringBuffer("").toString(), App.screenWidth - 85, 60, 0);
               }

               if(AutoBot.showSecondHint) {
                  Fonts.textFont.drawText(graphics, new StringBuffer("").toString(), App.screenWidth - 85, 71, 0);
               }
            }
         }
      } catch (Exception e) {
      }

   }
   public static void clears() {
      enabled = false;
      labels = null;
   }
   static {
      Static.regClass(35);
      cinitclone();
   }
   public static void cinitclone() {
      enabled = Settings.getFlag("");
      labels = new String[]{"", "", ""};
   }
}
