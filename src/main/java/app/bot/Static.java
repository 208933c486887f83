/*
 * Registry and dispatcher for per-class static setup and reset hooks. A class calls regClass with
 * its own number from its static initializer, as MessageBox does with 9, and that number is
 * appended to one shared vector; constructing a Static hands that vector to the Stack superclass.
 * cinitclones and clears map a number back to a class's cinitclone or clears method through two
 * switches that use the same numbering, 0 to 73. A number outside that range does nothing in
 * either switch.
 */
package app.bot;

import game.main.Game;
import game.main.GameMidlet;

import java.util.Vector;

import lib.Stack;

public final class Static extends Stack {
    /**
     * Shared by every Static instance. Its entries are boxed Integers, in the order in which the
     * registering classes were initialized.
     */
    private static Vector staticvector;

    static {
        // Filled in by Static's own static initializer. A class's first regClass call initializes
        // Static first, so the vector already exists when the first number is added.
        Static.staticvector = new Vector();
    }

    /**
     * Every instance passes the same vector object to Stack.
     */
    public Static() {
        super(Static.staticvector);
    }

    /**
     * Java runs each class's static initializer once, so a class that calls this from its static
     * block adds its number once. Nothing here rejects a number that is added twice.
     */
    public static void regClass(final int n) {
        Static.staticvector.addElement(new Integer(n));
    }

    /**
     * Runs the static setup hook of the class registered under index. The switch only routes the
     * call; MessageBox's hook, reached at 9, has an empty body.
     */
    public final void cinitclones(final int index) {
        switch (index) {
            // The numbering must stay aligned with clears and with the number each class passes to
            // regClass. Changing a class's number in only one of those places would send its hooks
            // to another class.
            case 0: {
                GameState.cinitclone();
                break;
            }
            case 1: {
                PartyMember.cinitclone();
                break;
            }
            case 2: {
                Hud.cinitclone();
                break;
            }
            case 3: {
                GameScreen.cinitclone();
                break;
            }
            case 4: {
                Journal.cinitclone();
                break;
            }
            case 5: {
                Keyboard.cinitclone();
                break;
            }
            case 6: {
                Colors.cinitclone();
                break;
            }
            case 7: {
                Pets.cinitclone();
                break;
            }
            case 8: {
                Quests.cinitclone();
                break;
            }
            // 9 is MessageBox, matching the number its static block registers.
            case 9: {
                MessageBox.cinitclone();
                break;
            }
            case 10: {
                Weapons.cinitclone();
                break;
            }
            case 11: {
                Tooltips.cinitclone();
                break;
            }
            case 12: {
                Renderer.cinitclone();
                break;
            }
            case 13: {
                Effect.cinitclone();
                break;
            }
            case 14: {
                Armors.cinitclone();
                break;
            }
            case 15: {
                MapMover.cinitclone();
                break;
            }
            case 16: {
                SpeechQueue.cinitclone();
                break;
            }
            case 17: {
                EffectManager.cinitclone();
                break;
            }
            case 18: {
                Shops.cinitclone();
                break;
            }
            case 19: {
                ScaledGraphics.cinitclone();
                break;
            }
            case 20: {
                Vendors.cinitclone();
                break;
            }
            case 21: {
                CaptchaPanel.cinitclone();
                break;
            }
            case 22: {
                Bags.cinitclone();
                break;
            }
            case 23: {
                Widget.cinitclone();
                break;
            }
            case 24: {
                Button.cinitclone();
                break;
            }
            case 25: {
                Sounds.cinitclone();
                break;
            }
            case 26: {
                Fonts.cinitclone();
                break;
            }
            case 27: {
                Maps.cinitclone();
                break;
            }
            case 28: {
                Npcs.cinitclone();
                break;
            }
            case 29: {
                Command2.cinitclone();
                break;
            }
            case 30: {
                Arenas.cinitclone();
                break;
            }
            case 31: {
                Tables.cinitclone();
                break;
            }
            case 32: {
                Timers.cinitclone();
                break;
            }
            case 33: {
                StringUtil.cinitclone();
                break;
            }
            // Cases 34, 43, 47 and 50 onward are written without braces; they behave the same as
            // the braced cases.
            case 34:
                Vehicles.cinitclone();
                break;
            case 35: {
                InfoPanel.cinitclone();
                break;
            }
            case 36: {
                Lookup.cinitclone();
                break;
            }
            case 37: {
                Dungeons.cinitclone();
                break;
            }
            case 38: {
                Battles.cinitclone();
                break;
            }
            case 39: {
                Brushes.cinitclone();
                break;
            }
            case 40: {
                Bosses.cinitclone();
                break;
            }
            case 41: {
                Menu.cinitclone();
                break;
            }
            case 42: {
                Blobs.cinitclone();
                break;
            }
            case 43:
                Bombs.cinitclone();
                break;
            case 44: {
                Strings.cinitclone();
                break;
            }
            case 45: {
                Images.cinitclone();
                break;
            }
            case 46: {
                UnitSprite.cinitclone();
                break;
            }
            case 47:
                ImageLoader.cinitclone();
                break;
            case 48: {
                Bars.cinitclone();
                break;
            }
            case 49: {
                Bushes.cinitclone();
                break;
            }
            case 50:
                GameData.cinitclone();
                break;
            case 51:
                Packs.cinitclone();
                break;
            case 52:
                Bridges.cinitclone();
                break;
            case 53:
                Enemy.cinitclone();
                break;
            case 54:
                Boats.cinitclone();
                break;
            case 55:
                ParticleField.cinitclone();
                break;
            case 56:
                MessageBox2.cinitclone();
                break;
            // Character here is the game's own class with a cinitclone hook, not
            // java.lang.Character.
            case 57:
                Character.cinitclone();
                break;
            case 58:
                ScrollingText.cinitclone();
                break;
            case 59:
                AutoBot.cinitclone();
                break;
            case 60:
                Movement.cinitclone();
                break;
            case 61:
                Grids.cinitclone();
                break;
            case 62:
                SoftKeyBar.cinitclone();
                break;
            // 63 and 64 route to GameMidlet and Game, the two classes imported from game.main.
            case 63:
                GameMidlet.cinitclone();
                break;
            case 64:
                Game.cinitclone();
                break;
            case 65:
                Overlays.cinitclone();
                break;
            case 66:
                Painter.cinitclone();
                break;
            case 67:
                Scenes.cinitclone();
                break;
            case 68:
                Panel.cinitclone();
                break;
            case 69:
                Connection2.cinitclone();
                break;
            case 70:
                Wallets.cinitclone();
                break;
            case 71:
                Network.cinitclone();
                break;
            case 72:
                Repaint.cinitclone();
                break;
            case 73:
                MapInfo.cinitclone();
                break;
        }
    }

    /**
     * Resets the class registered under index through its clears hook. For 9, this drops
     * MessageBox's singleton so that the next getInstance builds a new one.
     */
    public final void clears(final int index) {
        switch (index) {
            // Uses the same numbering as cinitclones: 0 is GameState in both switches and 73 is
            // MapInfo in both.
            case 0: {
                GameState.clears();
                break;
            }
            case 1: {
                PartyMember.clears();
                break;
            }
            case 2: {
                Hud.clears();
                break;
            }
            case 3: {
                GameScreen.clears();
                break;
            }
            case 4: {
                Journal.clears();
                break;
            }
            case 5: {
                Keyboard.clears();
                break;
            }
            case 6: {
                Colors.clears();
                break;
            }
            case 7: {
                Pets.clears();
                break;
            }
            case 8: {
                Quests.clears();
                break;
            }
            // After MessageBox.clears sets its instance to null, the next instance runs its
            // constructor again and picks up the current screen width.
            case 9: {
                MessageBox.clears();
                break;
            }
            case 10: {
                Weapons.clears();
                break;
            }
            case 11: {
                Tooltips.clears();
                break;
            }
            case 12: {
                Renderer.clears();
                break;
            }
            case 13: {
                Effect.clears();
                break;
            }
            case 14: {
                Armors.clears();
                break;
            }
            case 15: {
                MapMover.clears();
                break;
            }
            case 16: {
                SpeechQueue.clears();
                break;
            }
            case 17: {
                EffectManager.clears();
                break;
            }
            case 18: {
                Shops.clears();
                break;
            }
            case 19: {
                ScaledGraphics.clears();
                break;
            }
            case 20: {
                Vendors.clears();
                break;
            }
            case 21: {
                CaptchaPanel.clears();
                break;
            }
            case 22: {
                Bags.clears();
                break;
            }
            case 23: {
                Widget.clears();
                break;
            }
            case 24: {
                Button.clears();
                break;
            }
            case 25: {
                Sounds.clears();
                break;
            }
            case 26: {
                Fonts.clears();
                break;
            }
            case 27: {
                Maps.clears();
                break;
            }
            case 28: {
                Npcs.clears();
                break;
            }
            case 29: {
                Command2.clears();
                break;
            }
            case 30: {
                Arenas.clears();
                break;
            }
            case 31: {
                Tables.clears();
                break;
            }
            case 32: {
                Timers.clears();
                break;
            }
            case 33: {
                StringUtil.clears();
                break;
            }
            case 34: {
                Vehicles.clears();
                break;
            }
            case 35: {
                InfoPanel.clears();
                break;
            }
            case 36: {
                Lookup.clears();
                break;
            }
            case 37: {
                Dungeons.clears();
                break;
            }
            case 38: {
                Battles.clears();
                break;
            }
            case 39: {
                Brushes.clears();
                break;
            }
            case 40: {
                Bosses.clears();
                break;
            }
            case 41: {
                Menu.clears();
                break;
            }
            case 42: {
                Blobs.clears();
                break;
            }
            case 43: {
                Bombs.clears();
                break;
            }
            case 44: {
                Strings.clears();
                break;
            }
            case 45: {
                Images.clears();
                break;
            }
            case 46: {
                UnitSprite.clears();
                break;
            }
            case 47: {
                ImageLoader.clears();
                break;
            }
            case 48: {
                Bars.clears();
                break;
            }
            case 49: {
                Bushes.clears();
                break;
            }
            case 50: {
                GameData.clears();
                break;
            }
            case 51: {
                Packs.clears();
                break;
            }
            case 52: {
                Bridges.clears();
                break;
            }
            case 53: {
                Enemy.clears();
                break;
            }
            case 54: {
                Boats.clears();
                break;
            }
            case 55: {
                ParticleField.clears();
                break;
            }
            case 56: {
                MessageBox2.clears();
                break;
            }
            case 57: {
                Character.clears();
                break;
            }
            case 58: {
                ScrollingText.clears();
                break;
            }
            case 59: {
                AutoBot.clears();
                break;
            }
            case 60: {
                Movement.clears();
                break;
            }
            case 61: {
                Grids.clears();
                break;
            }
            case 62: {
                SoftKeyBar.clears();
                break;
            }
            case 63: {
                GameMidlet.clears();
                break;
            }
            // Game and GameMidlet, at 64 and 63, are reset through the same hook name as the other
            // classes.
            case 64: {
                Game.clears();
                break;
            }
            case 65: {
                Overlays.clears();
                break;
            }
            case 66: {
                Painter.clears();
                break;
            }
            case 67: {
                Scenes.clears();
                break;
            }
            case 68: {
                Panel.clears();
                break;
            }
            case 69: {
                Connection2.clears();
                break;
            }
            case 70: {
                Wallets.clears();
                break;
            }
            case 71: {
                Network.clears();
                break;
            }
            case 72: {
                Repaint.clears();
                break;
            }
            case 73: {
                MapInfo.clears();
                break;
            }
        }
    }
}
