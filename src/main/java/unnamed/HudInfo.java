/*
 * Draws HUD text from static state: labels set elsewhere, auto-buy counters, and optional debug
 * lines for the map, the current command and the player position. drawInfo chooses one of two
 * layouts by screen width. clears nulls the labels, and after that drawInfo's swallowed exception
 * skips the text.
 */
package unnamed;

import app.ui2.Commands;
import app.ui2.GameState;
import app.ui2.MapInfo;

public final class HudInfo {
	public static boolean showDetails;
	public static String[] labels;

	static {
		Static.regClass(35);
		cinitclone();
	}

	public static void cinitclone() {
		HudInfo.showDetails = GameState.isSet("");
		HudInfo.labels = new String[] { "", "", "" };
	}

	public static void drawInfo(final ScaledGraphics scaledGraphics) {
		// The try covers the whole draw, so a failure such as null labels after clears drops the
		// rest of the HUD text for that frame.
		try {
			// Narrow screens stack the text at x 12, counting up from screenHeight*3/2. For
			// example, height 160 puts the labels at y 229 and 240 and the counter at 213.
			if (main.App.screenWidth < 240) {
				Fonts.boldFont.drawString(scaledGraphics, HudInfo.labels[1], 12, main.App.screenHeight * 3 / 2 - 11, 0);
				Fonts.boldFont.drawString(scaledGraphics, Commands.translate(HudInfo.labels[2]), 12, main.App.screenHeight * 3 / 2, 0);
				if (AutoBot.autoBuyTdlt) {
					Fonts.smallFont.drawString(scaledGraphics, new StringBuffer().append(AutoBot.boughtCount).append("").append(AutoBot.buyTotal).toString(), 12, main.App.screenHeight * 3 / 2 - 27, 0);
				}
				// The debug lines step 11 pixels from screenHeight/2+30, so height 320 gives y
				// 190, 201 and 212.
				if (HudInfo.showDetails) {
					Fonts.smallFont.drawString(scaledGraphics, new StringBuffer().append(MapInfo.mapId).append("").append(MapInfo.zoneId).toString(), 12, main.App.screenHeight / 2 + 30, 0);
					Fonts.smallFont.drawString(scaledGraphics, new StringBuffer().append(Commands.current()).append("").append(Commands.translate(Commands.current())).append("").append(Commands.details(Commands.current())).append("").toString(), 12, main.App.screenHeight / 2 + 41, 0);
					Fonts.smallFont.drawString(scaledGraphics, new StringBuffer().append(Player.getInstance().posX).append("").append(Player.getInstance().posY).toString(), 12, main.App.screenHeight / 2 + 52, 0);
				}
				if (AutoBot.autoBuyTdltWhenEmpty) {
					Fonts.smallFont.drawString(scaledGraphics, "", 12, main.App.screenHeight * 3 / 2 - 22, 0);
				}
				if (AutoBot.autoUseTdlt) {
					Fonts.smallFont.drawString(scaledGraphics, "", 12, main.App.screenHeight * 3 / 2 - 33, 0);
				}
			}
			else {
				// Wider screens put the labels at x 165 near the top and the counters 85 pixels
				// from the right edge. Here the two auto-flag lines appear only when showDetails
				// is set.
				Fonts.boldFont.drawString(scaledGraphics, HudInfo.labels[1], 165, 4, 0);
				Fonts.boldFont.drawString(scaledGraphics, Commands.translate(HudInfo.labels[2]), 165, 15, 0);
				if (AutoBot.autoBuyTdlt) {
					Fonts.smallFont.drawString(scaledGraphics, new StringBuffer().append(AutoBot.boughtCount).append("").append(AutoBot.buyTotal).toString(), main.App.screenWidth - 85, 40, 0);
				}
				if (HudInfo.showDetails) {
					Fonts.smallFont.drawString(scaledGraphics, new StringBuffer().append(MapInfo.mapId).append("").append(MapInfo.zoneId).toString(), 12, main.App.screenHeight / 2 + 30, 0);
					Fonts.smallFont.drawString(scaledGraphics, new StringBuffer().append(Commands.current()).append("").append(Commands.translate(Commands.current())).append("").append(Commands.details(Commands.current())).append("").toString(), 12, main.App.screenHeight / 2 + 41, 0);
					Fonts.boldFont.drawString(scaledGraphics, new StringBuffer().append(Player.getInstance().posX).append("").append(Player.getInstance().posY).toString(), 12, main.App.screenHeight / 2 + 52, 0);
					if (AutoBot.autoBuyTdltWhenEmpty) {
						Fonts.smallFont.drawString(scaledGraphics, "", main.App.screenWidth - 85, 60, 0);
					}
					if (AutoBot.autoUseTdlt) {
						Fonts.smallFont.drawString(scaledGraphics, "", main.App.screenWidth - 85, 71, 0);
					}
				}
			}
		}
		catch (Exception ex) {}
	}

	public static void clears() {
		HudInfo.showDetails = false;
		HudInfo.labels = null;
	}
}
