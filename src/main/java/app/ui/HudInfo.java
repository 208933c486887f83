/*
 * A static HUD overlay that draws entries 1 and 2 of `labels`, the second passed through
 * `GameUtil.describe`. It adds auto-buy counters when the `AutoPlayer` flags are set, and debug
 * lines with map and zone, status and player coordinates when `showDetails` is true. Layout
 * depends on screen width: below 240 px everything stacks on the left near 3/2 of `centerY`,
 * otherwise the title lines sit at x 165 near the top and the counters at 85 px from the right
 * edge. `cinitclone()` and `clears()` set up and reset the shared state.
 */
package app.ui;

import app.main.Game;

public final class HudInfo
{
    public static String[] labels;
    public static boolean showDetails;

    static
    {
        Static.regClass(35);
        cinitclone();
    }

    public static void cinitclone()
    {
        // `showDetails` is read from `ClientFlags` once, at class initialisation or
        // re-initialisation.
        showDetails = ClientFlags.isEnabled("");
        // Three slots, although `render` reads only indices 1 and 2.
        labels = (new String[] {
            "", "", ""
        });
    }

    public static void render(ScaledGraphics g)
    {
        try
        {
            // Narrow screens anchor text at 3/2 of `centerY`; with `centerY` 160 the two title
            // lines land at y 229 and 240, and the counter at 213.
            if(Game.screenWidth < 240)
            {
                Font.titleFont.drawString(g, labels[1], 12, (Game.centerY * 3) / 2 - 11, 0);
                Font.titleFont.drawString(g, GameUtil.describe(labels[2]), 12, (Game.centerY * 3) / 2, 0);
                if(AutoPlayer.buyTdlt)
                    Font.smallFont.drawString(g, (new StringBuffer("")).append(AutoPlayer.boughtCount).append("").append(AutoPlayer.buyTarget).toString(), 12, (Game.centerY * 3) / 2 - 27, 0);
                if(showDetails)
                {
                    // The debug lines sit 11 px apart at `centerY/2 + 30`, `+41` and `+52`, the
                    // same in both layouts.
                    Font.smallFont.drawString(g, (new StringBuffer()).append(MapState.mapId).append("").append(MapState.zoneId).toString(), 12, Game.centerY / 2 + 30, 0);
                    // `GameUtil.getStatus()` is called three times, once for the raw value and
                    // once for each description.
                    Font.smallFont.drawString(g, (new StringBuffer("")).append(GameUtil.getStatus()).append("").append(GameUtil.describe(GameUtil.getStatus())).append("").append(GameUtil.describeDetail(GameUtil.getStatus())).append("").toString(), 12, Game.centerY / 2 + 41, 0);
                    Font.smallFont.drawString(g, (new StringBuffer("")).append(Player.getInstance().x).append("").append(Player.getInstance().y).toString(), 12, Game.centerY / 2 + 52, 0);
                }
                if(AutoPlayer.autoBuyTdlt)
                    Font.smallFont.drawString(g, "", 12, (Game.centerY * 3) / 2 - 22, 0);
                if(AutoPlayer.useTdlt)
                    Font.smallFont.drawString(g, "", 12, (Game.centerY * 3) / 2 - 33, 0);
            } else
            {
                Font.titleFont.drawString(g, labels[1], 165, 4, 0);
                Font.titleFont.drawString(g, GameUtil.describe(labels[2]), 165, 15, 0);
                if(AutoPlayer.buyTdlt)
                    Font.smallFont.drawString(g, (new StringBuffer("")).append(AutoPlayer.boughtCount).append("").append(AutoPlayer.buyTarget).toString(), Game.screenWidth - 85, 40, 0);
                if(showDetails)
                {
                    Font.smallFont.drawString(g, (new StringBuffer()).append(MapState.mapId).append("").append(MapState.zoneId).toString(), 12, Game.centerY / 2 + 30, 0);
                    Font.smallFont.drawString(g, (new StringBuffer("")).append(GameUtil.getStatus()).append("").append(GameUtil.describe(GameUtil.getStatus())).append("").append(GameUtil.describeDetail(GameUtil.getStatus())).append("").toString(), 12, Game.centerY / 2 + 41, 0);
                    // In the wide layout the coordinates use `titleFont`, whereas the narrow
                    // layout uses `smallFont`.
                    Font.titleFont.drawString(g, (new StringBuffer("")).append(Player.getInstance().x).append("").append(Player.getInstance().y).toString(), 12, Game.centerY / 2 + 52, 0);
                }
                if(AutoPlayer.autoBuyTdlt)
                    Font.smallFont.drawString(g, "", Game.screenWidth - 85, 60, 0);
                if(AutoPlayer.useTdlt)
                    Font.smallFont.drawString(g, "", Game.screenWidth - 85, 71, 0);
            }
            return;
        }
        catch(Exception exception)
        {
            // Any failure, including null `labels` after `clears()`, ends the frame's HUD
            // silently.
            return;
        }
    }

    public static void clears()
    {
        // Resets the state that `cinitclone()` sets; rendering afterwards draws nothing until it
        // is called again.
        showDetails = false;
        labels = null;
    }
}
