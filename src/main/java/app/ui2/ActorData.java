/*
 * Plain holder for an actor's label, frame and second counts, source player, time span, and active
 * and visible flags.
 */
package app.ui2;

import unnamed.Player;

public final class ActorData
{
	public String label;
	public int frames;
	public int seconds;
	
	public Player source;
	public long timeStart;
	public long timeEnd;
	public boolean active;
	public boolean visible;
	
	public ActorData()
	{
	}
	
	public ActorData(String label)
	{
		frames = 70;
		this.label = label;
		frames = 20;
	}
}
