/*
 * Keeps a list of class ids and maps each id to that class's static set-up and reset. Classes add
 * their id through regClass from their own static blocks, and the list is handed to the lib.Stack
 * superclass. cinitclones and clears then take an id and call the matching class's set-up or reset
 * method. An id that no case matches does nothing in either method.
 */
package app.ui;

import app.main.Game;
import app.main.GameMidlet;

import java.util.Vector;

import lib.Stack;

/** Runs the static set-up and reset of the classes that register themselves here by id. */
public final class Static extends Stack {

  /**
   * Filled in order of class loading, so the ids appear in whatever order the registering classes
   * were first touched.
   */
  private static Vector registered = new Vector();

  public Static() {
    super(registered);
  }

  /**
   * Called from static initialisers, for example NetworkClient with 69 and PacketSender with 71; a
   * repeated id is added again.
   */
  public static void regClass(int id) {
    registered.addElement(new Integer(id));
  }

  /**
   * Runs the static set-up of one class; 71 has no case here, so PacketSender gets only a reset.
   */
  public final void cinitclones(int id) {
    switch (id) {
      case 12:
        Level.cinitclone();
        return;
      case 17:
        EffectManager.cinitclone();
        return;
      case 19:
        ScaledGraphics.cinitclone();
        return;
      case 21:
        Captcha.cinitclone();
        return;
      case 35:
        HudInfo.cinitclone();
        return;
      case 46:
        CountBar.cinitclone();
        return;
      case 49:
        SkillRegistry.initSkills();
        return;
      case 55:
        Particles.initStatics();
        return;
      case 56:
        MessageBox.cinitclone();
        return;
      case 57:
        Character.cinitclone();
        return;
      case 58:
        ScrollingText.cinitclone();
        return;
      case 59:
        AutoPlayer.cinitclone();
        return;
      case 62:
        CommandBar.cinitclone();
        return;
      case 63:
        GameMidlet.cinitclone();
        return;
      case 64:
        Game.cinitclone();
        return;
      case 69:
        NetworkClient.cinitclone();
        return;
      default:
        return;
    }
  }

  /**
   * Resets the statics of one class, so its singletons are rebuilt on next use;
   * NetworkClient.clears, for example, drops both connections.
   */
  public final void clears(int id) {
    switch (id) {
      case 12:
        Level.clears();
        return;
      case 17:
        EffectManager.clears();
        return;
      case 19:
        ScaledGraphics.clears();
        return;
      case 21:
        Captcha.clears();
        return;
      case 35:
        HudInfo.clears();
        return;
      case 46:
        CountBar.clears();
        return;
      case 49:
        SkillRegistry.reset();
        return;
      case 55:
        Particles.reset();
        return;
      case 56:
        MessageBox.clears();
        return;
      case 57:
        Character.clears();
        return;
      case 58:
        ScrollingText.clears();
        return;
      case 59:
        AutoPlayer.clears();
        return;
      case 62:
        CommandBar.clears();
        return;
      case 63:
        GameMidlet.clears();
        return;
      case 64:
        Game.clears();
        return;
      case 69:
        NetworkClient.clears();
        return;
      case 71:
        PacketSender.clears();
        return;
      default:
        return;
    }
  }
}
