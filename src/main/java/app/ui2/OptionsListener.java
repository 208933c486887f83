/*
 * Callbacks for an options screen: a chosen packet, plus music, sound and vibration switches.
 */
package app.ui2;

public interface OptionsListener {

    public void onOptionChosen(Packet p);

    public void setMusic(boolean enabled);

    public void setSound(boolean enabled);

    public void setVibration(boolean enabled);
}
