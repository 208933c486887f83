/*
 * Plain holder pairing a slot index with a mode byte.
 */
package game;

public final class Slot
{
 public int index;
 public byte mode;
}
