/*
 * Draws a static text overlay with title lines, auto-buy progress and toggle states from AutoBot,
 * and optional debug rows for map, command and player position. Loading the class registers it and
 * fills the fields through cinitclone. Calling clears empties them again, and draw must tolerate
 * that state.
 */
package app.bot;

import game.main.Game;

public final class InfoPanel
{
	public static boolean showDebug;
	public static String lines[];

	/**
	 * Runs once, when the class is first used: it registers the class and then fills its fields.
	 */
	static
	{
		Static.regClass(35);
		cinitclone();
	}

	public static void cinitclone()
	{
		// The debug flag is restored from saved GameState, so the choice persists between runs.
		// draw reads only indices 1 and 2 of lines.
		showDebug = GameState.loadFlag("");
		lines = new String[] {
		    "", "", ""
		};
	}
	
	public static void draw(final ScaledGraphics g)
	{
		// Any exception thrown while drawing is swallowed. For example, once clears has nulled
		// lines, lines[1] throws, nothing is drawn, and the frame continues.
		try 
		{
			// On screens narrower than 240 px, the text stacks at x 12 around one and a half times
			// centerY. With centerY 160, the titles land at y 229 and 240, and the status rows sit
			// above them at 213, 218 and 207.
			if(Game.screenWidth < 240)
			{
				Fonts.titleFont.drawString(g,lines[1],12, Game.centerY * 3 / 2 - 11,0);
				Fonts.titleFont.drawString(g, Util.decodeString(lines[2]), 12, Game.centerY * 3 / 2, 0);
				if(AutoBot.tdltAutoBuy)
				{
					Fonts.textFont.drawString(g, new StringBuffer("").append(AutoBot.tdltBought).append("").append(AutoBot.tdltTarget).toString(), 12, Game.centerY * 3 / 2 - 27, 0);
                }
				if(showDebug)
				{
					Fonts.textFont.drawString(g, new StringBuffer().append(MapInfo.mapId).append("").append(MapInfo.zoneId).toString(), 12, Game.centerY / 2 + 30, 0);
					Fonts.textFont.drawString(g,new StringBuffer("").append(Commands.current()).append("").append(Util.decodeString(Commands.current())).append("").append(Commands.describe(Commands.current())).append("").toString(), 12, Game.centerY / 2+41, 0);
					Fonts.textFont.drawString(g,new StringBuffer("").append(Character.getPlayer().x).append("").append(Character.getPlayer().y).toString(), 12, Game.centerY / 2+52, 0);
				}
				if(AutoBot.autoBuyTDLT)
				{
					Fonts.textFont.drawString(g,"", 12, Game.centerY*3/2-22, 0);
				}
				if(AutoBot.useTDLT)
				{
					Fonts.textFont.drawString(g,"", 12, Game.centerY*3/2-33, 0);
				}
			}
			else
			{
				// Wider screens put the titles at the top, starting at x 165, and right-align the
				// status rows 85 px from the right edge.
				Fonts.titleFont.drawString(g,lines[1],165, 4,0);
				Fonts.titleFont.drawString(g, Util.decodeString(lines[2]), 165, 15, 0);
				if(AutoBot.tdltAutoBuy)
				{
					Fonts.textFont.drawString(g, new StringBuffer("").append(AutoBot.tdltBought).append("").append(AutoBot.tdltTarget).toString(), Game.screenWidth-85, 40, 0);
                }
				if(showDebug)
				{
					// Both layouts place the debug rows at centerY/2 plus 30, 41 and 52, so each
					// row is 11 px below the one before.
					Fonts.textFont.drawString(g, new StringBuffer().append(MapInfo.mapId).append("").append(MapInfo.zoneId).toString(), 12, Game.centerY / 2 + 30, 0);
					Fonts.textFont.drawString(g,new StringBuffer("").append(Commands.current()).append("").append(Util.decodeString(Commands.current())).append("").append(Commands.describe(Commands.current())).append("").toString(), 12, Game.centerY / 2+41, 0);
					Fonts.titleFont.drawString(g,new StringBuffer("").append(Character.getPlayer().x).append("").append(Character.getPlayer().y).toString(), 12, Game.centerY / 2+52, 0);
				}
				if(AutoBot.autoBuyTDLT)
				{
					Fonts.textFont.drawString(g,"", Game.screenWidth-85, 60, 0);
				}
				if(AutoBot.useTDLT)
				{
					Fonts.textFont.drawString(g,"", Game.screenWidth-85, 71, 0);
				}
			}
		}
		catch (Exception ex) {}
	}
	
	public static void clears()
	{
		// After this call draw shows nothing until cinitclone runs again.
		lines = null;
		showDebug = false;
	}
}
