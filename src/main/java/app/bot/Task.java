/*
 * Holds a task's text, options, progress and reward. isFinished and isActive read status, with 3
 * meaning finished and 2 active.
 */
package app.bot;

public final class Task {
    public String[] lines;
    public int state;
    public int progress;
    public int status;
    public String title;
    public String description;
    public int reward;
    public byte kind;
    public Record[] options;

    public final boolean isFinished() {
        return this.status == 3;
    }

    public final boolean isActive() {
        return this.status == 2;
    }
}
