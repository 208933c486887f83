/*
 * Holds one task's text, progress and child records; state 2 counts as active and state 3 as
 * finished.
 */
package app.ui;

public final class Task {
    public ItemRecord[] children;
    public String title;
    public String name;
    public String[] lines;
    public int level;
    public int state;
    public int maxHp;
    public int hp;
    public byte flags;

    public final boolean isFinished() {
        return this.state == 3;
    }

    public final boolean isActive() {
        return this.state == 2;
    }
}
