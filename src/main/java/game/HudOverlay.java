/*
 * Draws a text HUD over the game screen in one of two layouts, chosen by screen width, using
 * entries 1 and 2 of the static lines array, optional AutoFarm counters and, when enabled is set,
 * a block of diagnostic text. All state is static. The static initializer registers the class and
 * fills the fields through cinitclone, and clears resets them. Any exception thrown while drawing
 * is caught, which ends that frame's HUD at the point where it was thrown.
 */
package game;

import game.main3.GameCore;

public final class HudOverlay {
    public static boolean enabled;
    public static String[] lines;

    static {
        Static.regClass(35);
        cinitclone();
    }

    public static void cinitclone() {
        HudOverlay.enabled = GameState.getFlag("");
        // Three slots are allocated, but drawHud reads only indices 1 and 2.
        HudOverlay.lines = new String[]{"","",""};
    }

    public HudOverlay() {
    }

    public static void drawHud(ScaledGraphics graphics) {
        try {
            if (GameCore.screenWidth < 240) {
                Fonts.large.drawString(graphics, lines[1], 12, (GameCore.centerY * 3) / 2 - 11, 0);
                Fonts.large.drawString(graphics, PacketSender.unscramble(lines[2]), 12, (GameCore.centerY * 3) / 2, 0);
                if (AutoFarm.buyingTdlt) {
                    // Placed above the two main lines; with centerY 100 this is y = 123.
                    Fonts.small.drawString(graphics, "" + AutoFarm.tdltBoughtCount + "" + AutoFarm.tdltTarget, 12, (GameCore.centerY * 3) / 2 - 27, 0);
                }

                if (HudOverlay.enabled) {
                    // The diagnostic block sits in the upper half of the screen, starting at
                    // centerY / 2 + 30 and stepping down 11 pixels per row (30, 41, 52).
                    Fonts.small.drawString(graphics, "" + ItemList.mapId + "" + ItemList.areaId, 12, GameCore.centerY / 2 + 30, 0);
                    Fonts.small.drawString(graphics, "" + Commands.current() + "" + PacketSender.unscramble(Commands.current()) + "" + Commands.describe(Commands.current()) + "", 12, GameCore.centerY / 2 + 41, 0);
                    Fonts.small.drawString(graphics, "" + World.getPlayer().x + "" + World.getPlayer().y + "", 12, GameCore.centerY / 2 + 52, 0);
                }

                if (AutoFarm.restockTdlt) {
                    Fonts.small.drawString(graphics, "", 12, (GameCore.centerY * 3) / 2 - 22, 0);
                }

                if (AutoFarm.useTDLT) {
                    Fonts.small.drawString(graphics, "", 12, (GameCore.centerY * 3) / 2 - 33, 0);
                }
            } else {
                // 240px and above

                Fonts.large.drawString(graphics, lines[1], 165, 4, 0);
                Fonts.large.drawString(graphics, PacketSender.unscramble(lines[2]), 165, 15, 0);
                // In the wide layout the counters sit 85 pixels in from the right edge, so they
                // follow the screen width. The main lines use fixed coordinates.
                if (AutoFarm.buyingTdlt) {
                    Fonts.small.drawString(graphics, "" + AutoFarm.tdltBoughtCount + "" + AutoFarm.tdltTarget, GameCore.screenWidth - 85, 40, 0);
                }

                if (HudOverlay.enabled) {
                    Fonts.small.drawString(graphics, "" + ItemList.mapId + "" + ItemList.areaId, 12, GameCore.centerY / 2 + 30, 0);
                    Fonts.small.drawString(graphics, "" + Commands.current() + "" + PacketSender.unscramble(Commands.current()) + "" + Commands.describe(Commands.current()) + "", 12, GameCore.centerY / 2 + 41, 0);
                    Fonts.large.drawString(graphics, "" + World.getPlayer().x + "" + World.getPlayer().y + "", 12, GameCore.centerY / 2 + 52, 0);

                    // Here the restock and use markers are nested inside the enabled check, while
                    // in the narrow layout they are drawn independently of it.
                    if (AutoFarm.restockTdlt) {
                        Fonts.small.drawString(graphics, "", GameCore.screenWidth - 85, 60, 0);
                    }

                    if (AutoFarm.useTDLT) {
                        Fonts.small.drawString(graphics, "", GameCore.screenWidth - 85, 71, 0);
                    }
                }
            }
        } catch (Exception ex) {
            // ignored
        }
    }

    /**
     * After this, drawHud draws nothing until cinitclone runs again, because both layouts start by
     * indexing the null array inside the caught block.
     */
    public static void clears() {
        HudOverlay.enabled = false;
        HudOverlay.lines = null;
    }
}
