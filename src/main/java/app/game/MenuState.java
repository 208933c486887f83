/*
 * Holds a menu's state code and display data; state 2 reads as waiting and state 3 as finished.
 */
package app.game;

public final class MenuState {
    public int state;
    public int cursor;
    public int timer;
    public String title;
    public String subtitle;
    public int count;
    public String[] lines;
    public byte kind;
    public SaveRecord[] children;

    public final boolean isFinished() {
        return this.state == 3;
    }

    public final boolean isWaiting() {
        return this.state == 2;
    }
}
