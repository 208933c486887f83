/*
 * Holds one task's text, progress and steps; state 3 counts as done and state 2 as waiting.
 */
package game;

public final class Task
{
 public String[] lines;
 public int index;
 public int progress;
 public int state;
 public String title;
 public String subtitle;
 public int rewardCount;
 public byte kind;
 public ItemRecord[] steps;

 public final boolean isDone()
 {
  boolean bool = false;
  if (this.state == 3)
   bool = true;
  return bool;
 }

 public final boolean isWaiting()
 {
  boolean bool = false;
  if (this.state == 2)
   bool = true;
  return bool;
 }
}
