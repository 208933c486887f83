package app.ui2;

import unnamed.Player;

public final class ActorData
{
	public String label;
	public int hp;
	public int mp;
	
	public Player target;
	public long timeStart;
	public long timeEnd;
	public boolean active;
	public boolean visible;
	
	public ActorData()
	{
	}
	
	public ActorData(String label)
	{
		hp = 70;
		this.label = label;
		hp = 20;
	}
}
