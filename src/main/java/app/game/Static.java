package app.game;

import game.main2.GameCanvas;
import game.main2.GameMidlet;

import java.util.Vector;

import lib.Stack;

import unnamed.Options;

/** Runs the static set-up and reset of the classes that register themselves here by id. */
public final class Static extends Stack {

  /**
   * Ids are stored as Integer objects in registration order. Nothing checks for duplicates, so a
   * class registered twice appears twice.
   */
  private static Vector registered = new Vector();

  /**
   * Every instance is handed the same static vector, not a copy per instance.
   */
  public Static() {
    super(registered);
  }

  /**
   * Each class calls this from its static initializer with its own id. The id must equal the case
   * number that names that class in both cinitclones and clears, or another class's set-up or
   * reset runs instead.
   */
  public static void regClass(int id) {
    registered.addElement(new Integer(id));
  }

  /**
   * Runs the static set-up of the class with this id. Ids outside 0 to 73 match no case and do
   * nothing. A new class needs the same id added here and in clears.
   */
  public final void cinitclones(int id) {
    switch (id) {
      case 0:
        GameState.cinitclone();
        return;
      case 1:
        PartyMember.cinitclone();
        return;
      case 2:
        Timer.cinitclone();
        return;
      case 3:
        Options.cinitclone();
        return;
      case 4:
        Sound.cinitclone();
        return;
      case 5:
        Camera.cinitclone();
        return;
      case 6:
        Config.cinitclone();
        return;
      case 7:
        Inventory.cinitclone();
        return;
      case 8:
        Quest.cinitclone();
        return;
      case 9:
        InputDialog.cinitclone();
        return;
      case 10:
        Weather.cinitclone();
        return;
      case 11:
        Shop.cinitclone();
        return;
      case 12:
        Level.cinitclone();
        return;
      case 13:
        Effect.cinitclone();
        return;
      case 14:
        Npc.cinitclone();
        return;
      case 15:
        MapMover.cinitclone();
        return;
      case 16:
        MessageQueue.cinitclone();
        return;
      case 17:
        EffectManager.cinitclone();
        return;
      case 18:
        Game.cinitclone();
        return;
      case 19:
        GraphicsUtil.cinitclone();
        return;
      case 20:
        Bank.cinitclone();
        return;
      case 21:
        Mascot.cinitclone();
        return;
      case 22:
        Mail.cinitclone();
        return;
      case 23:
        Overlay.cinitclone();
        return;
      case 24:
        Button.cinitclone();
        return;
      case 25:
        AppController.cinitclone();
        return;
      case 26:
        Font.cinitclone();
        return;
      case 27:
        Guild.cinitclone();
        return;
      case 28:
        Pet.cinitclone();
        return;
      case 29:
        ActionRequest.cinitclone();
        return;
      case 30:
        Trade.cinitclone();
        return;
      case 31:
        Skill.cinitclone();
        return;
      case 32:
        Map.cinitclone();
        return;
      case 33:
        MathUtil.cinitclone();
        return;
      case 34:
        Chest.cinitclone();
        return;
      case 35:
        InfoOverlay.cinitclone();
        return;
      case 36:
        Lookup.cinitclone();
        return;
      case 37:
        Menu.cinitclone();
        return;
      case 38:
        Hud.cinitclone();
        return;
      case 39:
        Tooltip.cinitclone();
        return;
      case 40:
        Scoreboard.cinitclone();
        return;
      case 41:
        Stage.cinitclone();
        return;
      case 42:
        Arena.cinitclone();
        return;
      case 43:
        Ranking.cinitclone();
        return;
      case 44:
        Strings.cinitclone();
        return;
      case 45:
        Resources.cinitclone();
        return;
      case 46:
        StockBar.cinitclone();
        return;
      case 47:
        Clock.cinitclone();
        return;
      case 48:
        Rewards.cinitclone();
        return;
      case 49:
        Achievements.cinitclone();
        return;
      case 50:
        Game2.cinitclone();
        return;
      case 51:
        Notice.cinitclone();
        return;
      case 52:
        Friends.cinitclone();
        return;
      case 53:
        Sprites.cinitclone();
        return;
      case 54:
        ConfigFactory.cinitclone();
        return;
      case 55:
        Effects2.cinitclone();
        return;
      case 56:
        MessageDialog.cinitclone();
        return;
      case 57:
        Engine.cinitclone();
        return;
      case 58:
        MarqueeText.cinitclone();
        return;
      case 59:
        AutoBot.cinitclone();
        return;
      case 60:
        Movement.cinitclone();
        return;
      case 61:
        Cursor.cinitclone();
        return;
      case 62:
        CommandBar.cinitclone();
        return;
      case 63:
        // Ids 63 and 64 belong to classes in game.main2, and they share this single id table.
        GameMidlet.cinitclone();
        return;
      case 64:
        GameCanvas.cinitclone();
        return;
      case 65:
        Music.cinitclone();
        return;
      case 66:
        Painter.cinitclone();
        return;
      case 67:
        Shake.cinitclone();
        return;
      case 68:
        Caption.cinitclone();
        return;
      case 69:
        Displays.cinitclone();
        return;
      case 70:
        Loader.cinitclone();
        return;
      case 71:
        Game3.cinitclone();
        return;
      case 72:
        Display.cinitclone();
        return;
      case 73:
        Stats.cinitclone();
        return;
    }
  }

  /**
   * Resets the static state of the class with this id, using the same id table as cinitclones.
   * Unknown ids are ignored.
   */
  public final void clears(int id) {
    switch (id) {
      case 0:
        GameState.clears();
        return;
      case 1:
        PartyMember.clears();
        return;
      case 2:
        Timer.clears();
        return;
      case 3:
        Options.clears();
        return;
      case 4:
        Sound.clears();
        return;
      case 5:
        Camera.clears();
        return;
      case 6:
        Config.clears();
        return;
      case 7:
        Inventory.clears();
        return;
      case 8:
        Quest.clears();
        return;
      case 9:
        InputDialog.clears();
        return;
      case 10:
        Weather.clears();
        return;
      case 11:
        Shop.clears();
        return;
      case 12:
        Level.clears();
        return;
      case 13:
        Effect.clears();
        return;
      case 14:
        Npc.clears();
        return;
      case 15:
        MapMover.clears();
        return;
      case 16:
        MessageQueue.clears();
        return;
      case 17:
        EffectManager.clears();
        return;
      case 18:
        Game.clears();
        return;
      case 19:
        GraphicsUtil.clears();
        return;
      case 20:
        Bank.clears();
        return;
      case 21:
        Mascot.clears();
        return;
      case 22:
        Mail.clears();
        return;
      case 23:
        Overlay.clears();
        return;
      case 24:
        Button.clears();
        return;
      case 25:
        AppController.clears();
        return;
      case 26:
        Font.clears();
        return;
      case 27:
        Guild.clears();
        return;
      case 28:
        Pet.clears();
        return;
      case 29:
        ActionRequest.clears();
        return;
      case 30:
        Trade.clears();
        return;
      case 31:
        Skill.clears();
        return;
      case 32:
        Map.clears();
        return;
      case 33:
        MathUtil.clears();
        return;
      case 34:
        Chest.clears();
        return;
      case 35:
        InfoOverlay.clears();
        return;
      case 36:
        Lookup.clears();
        return;
      case 37:
        Menu.clears();
        return;
      case 38:
        Hud.clears();
        return;
      case 39:
        Tooltip.clears();
        return;
      case 40:
        Scoreboard.clears();
        return;
      case 41:
        Stage.clears();
        return;
      case 42:
        Arena.clears();
        return;
      case 43:
        Ranking.clears();
        return;
      case 44:
        Strings.clears();
        return;
      case 45:
        Resources.clears();
        return;
      case 46:
        StockBar.clears();
        return;
      case 47:
        Clock.clears();
        return;
      case 48:
        Rewards.clears();
        return;
      case 49:
        Achievements.clears();
        return;
      case 50:
        Game2.clears();
        return;
      case 51:
        Notice.clears();
        return;
      case 52:
        Friends.clears();
        return;
      case 53:
        Sprites.clears();
        return;
      case 54:
        ConfigFactory.clears();
        return;
      case 55:
        Effects2.clears();
        return;
      case 56:
        MessageDialog.clears();
        return;
      case 57:
        Engine.clears();
        return;
      case 58:
        MarqueeText.clears();
        return;
      case 59:
        AutoBot.clears();
        return;
      case 60:
        Movement.clears();
        return;
      case 61:
        Cursor.clears();
        return;
      case 62:
        CommandBar.clears();
        return;
      case 63:
        GameMidlet.clears();
        return;
      case 64:
        GameCanvas.clears();
        return;
      case 65:
        Music.clears();
        return;
      case 66:
        Painter.clears();
        return;
      case 67:
        Shake.clears();
        return;
      case 68:
        Caption.clears();
        return;
      case 69:
        Displays.clears();
        return;
      case 70:
        Loader.clears();
        return;
      case 71:
        Game3.clears();
        return;
      case 72:
        Display.clears();
        return;
      case 73:
        Stats.clears();
        return;
    }
  }
}
