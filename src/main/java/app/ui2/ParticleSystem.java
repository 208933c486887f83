/*
 * The class does two things. An instance is a one-off burst: the (x, y) constructor places 72
 * particles at one point with random sizes and palette colours, and each paint call moves them
 * outward. The static part holds one screen marker (position, flags, phase, timer). selectTarget,
 * advanceSelection and updateTarget point it at a message box, a monster or the current GameCore,
 * and clears resets it.
 */
package app.ui2;

import main.App;

import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

public final class ParticleSystem
{
	public ParticleSystem()
	{
	}
	
	public ParticleSystem(int x, int y)
	{
		random = new Random();
		particles = new Vector();
		palette = new int[8];
		palette[0] = 0xFF0000;
		palette[1] = 0xffff00;
		palette[2] = 0x00ff00;
		palette[3] = 0xffffff;
		palette[4] = 0x0000ff;
		palette[5] = 0x00ffff;
		palette[6] = 0xf0f0f0;
		palette[7] = 0xc0c0c0;
		for(int i = 0; i < 72; i++)
		{
			// nextInt() % 8 lies in -7..7, so the absolute value plus 3 gives a size from 3 to 10.
			int size = Math.abs(random.nextInt() % 8) + 3;
			// i runs 0..71, so the angles cover 0 to 355 degrees in 5-degree steps.
			int angle = i * 5;
			int color = palette[Math.abs(random.nextInt() % palette.length)];
			particles.addElement(new Particle(x, y, size, angle, color));
		}

	}
	
	/** One frame of the burst: the particles fly out from the start; false once it is over. */
	public boolean paint(ScaledGraphics g)
	{
		++age;
		for (int i = 0; i < particles.size(); i++) {
			Particle p = (Particle) particles.elementAt(i);
			double angle = Math.toRadians(p.angle);
			// Each particle sits age × size pixels from the start along its angle and is drawn as
			// a 2×2 square; e.g. size 4 at age 5 is 20 pixels out.
			g.fillRectColored(p.x + (int) (Math.cos(angle) * age * p.size), p.y + (int) (Math.sin(angle) * age * p.size), 2, 2, p.color);
		}
		// age is 1 on the first call, so 14 calls return true and the 15th draws once more and
		// returns false.
		return age < 15;
	}

	public static void selectTarget(int index)
	{
		if(App.menu.enabled)
			return;

		if((MessageBox3.boxes.size() - 1) < index)
			return;
		
		MessageBox3 box  = (MessageBox3)MessageBox3.boxes.elementAt(index);
		// The marker goes to the box's horizontal centre, 30 pixels below its top. It is shown
		// only for an open, visible box and never while hints are off.
		posX = box.x + (box.width / 2);
		posY = box.y + 30;
		if((!box.closed) && (box.visible))
			showMarker = true;
		else
			showMarker = false;
		phase = 0;
		active = true;
		timer = 0;
		if(!App.hintsEnabled)
			showMarker = false;
	}
	
	public static void advanceSelection()
	{
		phase = 1;
		if(App.menu.enabled)
			showMarker = false;
		Mob mob;
        // is any unit awake already
        boolean anyAwake = false;
        // This first pass only learns whether any monster is awake; the second pass depends on it.
        for (int i = 0; i < Level.monsters.size(); i++) {
            if (((Mob) Level.monsters.elementAt(i)).awake) {
                anyAwake = true;
                break;
            }
        }

        for (int i = 0; i < Level.monsters.size(); i++) {
            mob = (Mob) Level.monsters.elementAt(i);
            
            // The first awake monster gets the marker, 5 pixels below its position. If its ready
            // count is 0 it is put back to sleep, so a later call moves on.
            if (mob.awake) {
                posX = mob.x;
                posY = mob.y + 5;
                active = true;
                if (mob.ready == 0)
                    mob.awake = false;
                break;
            } else if (!anyAwake) {
                if (mob.ready != 0) {
                    mob.awake = true;
                    return;
                }
                mob.awake = false;
            }
        }
	}
	
	public static InputStream load(String file)
	{
		// Resolves the path through String's class, so a relative name is looked up under
		// java/lang and an absolute one from the classpath root.
		return "".getClass().getResourceAsStream(file);
	}
	
	public static void updateTarget()
	{
		if(App.menu.enabled)
			showMarker = false;	
		// With no current GameCore the method returns before position, timer or phase change.
		if(GameCore.current() == null)
            return;
		
        posX = GameCore.current().x;
		posY = GameCore.current().y;
		timer = 0;
		active = true;
		if(App.hintsEnabled)
			phase = 1;
		else
			phase = 0;
	}
	
	public static void cinitclone()
	{		
	}
	
	public static void clears()
	{
		showMarker = false;
		finished = false;
        connected = false;
		active = false;
		fading = false;
		flashing = false;
		paused = false;
		timer = 0;
		phase = 0;
		counter = 0;

		posX = 0;
		posY = 0;
	}

	private int age;
	private int[] palette;
	private Random random;
	Vector particles;
	public static int phase;
	public static int timer;
	public static int counter;
	public static boolean paused;
	public static boolean active;
	public static boolean finished;
	public static boolean showMarker;
	public static boolean connected;
	public static boolean fading;
	public static boolean flashing;
	public static int posX;
	public static int posY;

	static {
		// When the class first loads, it registers with Static and then runs cinitclone, which is
		// empty here.
		Static.regClass(55);
		cinitclone();
	}
	
}
