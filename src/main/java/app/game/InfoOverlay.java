/*
 * Draws a text overlay of labels, auto-buy counters and position and packet readouts, with one
 * layout for screens narrower than 240 pixels and another for wider ones. Loading the class
 * registers it under id 35 and runs cinitclone, which sets the visibility flag and three empty
 * labels. clears drops both, and any later paint then fails inside its try block and draws nothing
 * for that frame. The overlay only reads state held by other classes and changes none of it.
 */
package app.game;

import game.main2.GameCanvas;

public final class InfoOverlay {
    public static boolean visible;
    public static String[] labels;

    static {
        Static.regClass(35);
        cinitclone();
    }

    /**
     * Re-runnable initialiser: visible comes from a game flag, and labels gets three slots, of
     * which paint uses only indexes 1 and 2.
     */
    public static void cinitclone() {
        visible = GameState.getFlag("");
        labels = new String[]{"", "", ""};
    }

    public static void paint(GraphicsUtil graphics) {
        try {
            // In the narrow layout the text stacks around halfHeight * 3 / 2; with halfHeight 160
            // the two title lines land at y 229 and 240, and the extra lines sit 22 to 33 pixels
            // above.
            if (GameCanvas.screenWidth < 240) {
                Font.titleFont.drawString(graphics, labels[1], 12, GameCanvas.halfHeight * 3 / 2 - 11, 0);
                Font.titleFont.drawString(graphics, PacketReader.unscramble(labels[2]), 12, GameCanvas.halfHeight * 3 / 2, 0);
                if (AutoBot.buyingTdltEnabled) {
                    Font.infoFont.drawString(graphics, "" + AutoBot.tdltBought + "" + AutoBot.tdltTarget, 12, GameCanvas.halfHeight * 3 / 2 - 27, 0);
                }

                if (visible) {
                    Font.infoFont.drawString(graphics, "" + Stats.mapId + "" + Stats.zoneId, 12, GameCanvas.halfHeight / 2 + 30, 0);
                    // The current packet value is shown three ways in one line: raw, unscrambled
                    // and through detail.
                    Font.infoFont.drawString(graphics, "" + PacketReader.current() + "" + PacketReader.unscramble(PacketReader.current()) + "" + PacketReader.detail(PacketReader.current()) + "", 12, GameCanvas.halfHeight / 2 + 41, 0);
                    Font.infoFont.drawString(graphics, "" + Engine.getInstance().x + "" + Engine.getInstance().y, 12, GameCanvas.halfHeight / 2 + 52, 0);
                }

                if (AutoBot.autoBuyTdlt) {
                    Font.infoFont.drawString(graphics, "", 12, GameCanvas.halfHeight * 3 / 2 - 22, 0);
                }

                if (AutoBot.useTdlt) {
                    Font.infoFont.drawString(graphics, "", 12, GameCanvas.halfHeight * 3 / 2 - 33, 0);
                }
            } else {
                // In the wide layout the titles sit at the top from x 165, and the auto-buy lines
                // are pinned 85 pixels from the right edge.
                Font.titleFont.drawString(graphics, labels[1], 165, 4, 0);
                Font.titleFont.drawString(graphics, PacketReader.unscramble(labels[2]), 165, 15, 0);
                if (AutoBot.buyingTdltEnabled) {
                    Font.infoFont.drawString(graphics, "" + AutoBot.tdltBought + "" + AutoBot.tdltTarget, GameCanvas.screenWidth - 85, 40, 0);
                }

                if (visible) {
                    Font.infoFont.drawString(graphics, "" + Stats.mapId + "" + Stats.zoneId, 12, GameCanvas.halfHeight / 2 + 30, 0);
                    Font.infoFont.drawString(graphics, "" + PacketReader.current() + "" + PacketReader.unscramble(PacketReader.current()) + "" + PacketReader.detail(PacketReader.current()) + "", 12, GameCanvas.halfHeight / 2 + 41, 0);
                    Font.titleFont.drawString(graphics, "" + Engine.getInstance().x + "" + Engine.getInstance().y, 12, GameCanvas.halfHeight / 2 + 52, 0);
                    // Unlike the narrow branch, these two status lines only appear while visible
                    // is set.
                    if (AutoBot.autoBuyTdlt) {
                        Font.infoFont.drawString(graphics, "", GameCanvas.screenWidth - 85, 60, 0);
                    }

                    if (AutoBot.useTdlt) {
                        Font.infoFont.drawString(graphics, "", GameCanvas.screenWidth - 85, 71, 0);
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
