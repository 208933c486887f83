package app.game;

import game.main2.GameCanvas;

public final class InfoOverlay {
    public static boolean visible;
    public static String[] labels;

    static {
        Static.regClass(35);
        cinitclone();
    }

    public static void cinitclone() {
        visible = GameState.isEnabled("");
        labels = new String[]{"", "", ""};
    }

    public static void paint(Graphics2 graphics) {
        try {
            if (GameCanvas.screenWidth < 240) {
                Fonts.titleFont.drawString(graphics, labels[1], 12, GameCanvas.halfHeight * 3 / 2 - 11, 0);
                Fonts.titleFont.drawString(graphics, Commands.resolve(labels[2]), 12, GameCanvas.halfHeight * 3 / 2, 0);
                if (AutoBot.buyingTdltEnabled) {
                    Fonts.infoFont.drawString(graphics, "" + AutoBot.tdltBought + "" + AutoBot.tdltTarget, 12, GameCanvas.halfHeight * 3 / 2 - 27, 0);
                }

                if (visible) {
                    Fonts.infoFont.drawString(graphics, "" + MapInfo.mapId + "" + MapInfo.zoneId, 12, GameCanvas.halfHeight / 2 + 30, 0);
                    Fonts.infoFont.drawString(graphics, "" + Commands.current() + "" + Commands.resolve(Commands.current()) + "" + Commands.detail(Commands.current()) + "", 12, GameCanvas.halfHeight / 2 + 41, 0);
                    Fonts.infoFont.drawString(graphics, "" + Engine.getInstance().x + "" + Engine.getInstance().y, 12, GameCanvas.halfHeight / 2 + 52, 0);
                }

                if (AutoBot.autoBuyTdlt) {
                    Fonts.infoFont.drawString(graphics, "", 12, GameCanvas.halfHeight * 3 / 2 - 22, 0);
                }

                if (AutoBot.useTdlt) {
                    Fonts.infoFont.drawString(graphics, "", 12, GameCanvas.halfHeight * 3 / 2 - 33, 0);
                }
            } else {
                Fonts.titleFont.drawString(graphics, labels[1], 165, 4, 0);
                Fonts.titleFont.drawString(graphics, Commands.resolve(labels[2]), 165, 15, 0);
                if (AutoBot.buyingTdltEnabled) {
                    Fonts.infoFont.drawString(graphics, "" + AutoBot.tdltBought + "" + AutoBot.tdltTarget, GameCanvas.screenWidth - 85, 40, 0);
                }

                if (visible) {
                    Fonts.infoFont.drawString(graphics, "" + MapInfo.mapId + "" + MapInfo.zoneId, 12, GameCanvas.halfHeight / 2 + 30, 0);
                    Fonts.infoFont.drawString(graphics, "" + Commands.current() + "" + Commands.resolve(Commands.current()) + "" + Commands.detail(Commands.current()) + "", 12, GameCanvas.halfHeight / 2 + 41, 0);
                    Fonts.titleFont.drawString(graphics, "" + Engine.getInstance().x + "" + Engine.getInstance().y, 12, GameCanvas.halfHeight / 2 + 52, 0);
                    if (AutoBot.autoBuyTdlt) {
                        Fonts.infoFont.drawString(graphics, "", GameCanvas.screenWidth - 85, 60, 0);
                    }

                    if (AutoBot.useTdlt) {
                        Fonts.infoFont.drawString(graphics, "", GameCanvas.screenWidth - 85, 71, 0);
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    public static void clears() {
        visible = false;
        labels = null;
    }
}
