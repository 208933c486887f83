/*
 * Holds the data of one selectable item; a state of 3 counts as done and a state of 2 as paused.
 */
package app.ui2;

public final class ChoiceItem {
  public String[] labels;
  public String name;
  public int index;
  public int state;
  public Frame[] parts;
  public byte category;
  public int count;
  public String description;
  public int cost;

  public final boolean isDone() {
    return this.state == 3;
  }

  public final boolean isPaused() {
    return this.state == 2;
  }
}
