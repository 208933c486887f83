/*
 * Instances are one-shot particle bursts: the constructor places particles around a point and
 * paint pushes them outward each frame. The static fields hold a shared pointer target that
 * selectTarget, advanceTarget and syncFromCurrent aim at a caption, a list entry or the focused
 * object. clears resets them all.
 */
package app.game;

import game.main2.GameCanvas;

import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

// Target pointer state, and a burst of coloured particles.
public final class Effects2 {
	public static boolean ready;
	public static boolean showArrow;
	public static boolean hasTarget;
	public static boolean fired;
	public static boolean blink;
	public static int targetX;
	public static int targetY;
	public static int mode;
	public static boolean gameOver;
	public static int score;
	public static boolean running;
	public static int tick;
	private int[] colors;
	private Random random;
	Vector particles;
	private int age;

	static {
		Static.regClass(55);
		cinitclone();
	}

	public static void cinitclone() {
	}

	public Effects2() {
	}

	public Effects2(int x, int y) {
		this.random = new Random();
		this.particles = new Vector();
		this.colors = new int[]{16711680, 16776960, 65280, 16777215, 255, 65535, 15790320, 12632256};

		// At angle index*5, the 72 particles cover 0 to 355 degrees evenly, and the size factor
		// Math.abs(nextInt() % 8) + 3 lies in 3..10.
		for (int index = 0; index < 72; ++index) {
			this.particles.addElement(new Particle(x, y, Math.abs(this.random.nextInt() % 8) + 3, index * 5, this.colors[Math.abs(this.random.nextInt() % this.colors.length)]));
		}

	}

	// draws the burst one frame further out; false once it has burnt out
	public boolean paint(GraphicsUtil g) {
		++this.age;
		for (int index = 0; index < this.particles.size(); ++index) {
			Particle p = (Particle) this.particles.elementAt(index);
			double angle = Math.toRadians(p.angle);
			// Offset is direction times age times size. At angle 0, size 4 and age 10, a particle
			// sits 40 pixels right of its start.
			g.fillRectColored(p.x + (int) (Math.cos(angle) * this.age * p.size), p.y + (int) (Math.sin(angle) * this.age * p.size), 2, 2, p.color);
		}
		// Age is raised before drawing, so calls return true at ages 1 to 14 and false on the
		// fifteenth frame.
		return this.age < 15;
	}

	// points the target at the caption with the given index
	public static void selectTarget(int index) {
		// Skipped while the popup shows or when index is past the end of Caption.all.
		if (!GameCanvas.popup.visible && Caption.all.size() - 1 >= index) {
			Caption caption = (Caption) Caption.all.elementAt(index);
			targetX = caption.x + caption.width / 2;
			targetY = caption.y + 30;
			// The arrow shows only for an open, active caption and only when hints are on.
			showArrow = !caption.closed && caption.active;
			mode = 0;
			hasTarget = true;
			tick = 0;
			if (!GameCanvas.showHints) {
				showArrow = false;
			}
		}

	}

	// points the target at the selected entry of Game2's list
	public static void advanceTarget() {
		mode = 1;
		if (GameCanvas.popup.visible) {
			showArrow = false;
		}

		int index;
		boolean anySelected = false;

		for (index = 0; index < Game2.targets.size(); ++index) {
			if (((Sprites) Game2.targets.elementAt(index)).selected) {
				anySelected = true;
				break;
			}
		}

		// If some entry is selected, unselected ones are skipped until it is reached and targeted,
		// and it is deselected once its countLeft is zero. With none selected, the first entry
		// whose countLeft is non-zero is selected, but the target stays put until the next call.
		for (index = 0; index < Game2.targets.size(); ++index) {
			Sprites entry = (Sprites) Game2.targets.elementAt(index);
			if (!entry.selected) {
				if (anySelected) {
					continue;
				}

				if (entry.countLeft != 0) {
					entry.selected = true;
					break;
				}

				entry.selected = false;
			} else {
				targetX = entry.x;
				targetY = entry.y + 5;
				hasTarget = true;
				if (entry.countLeft == 0) {
					entry.selected = false;
				}
				break;
			}
		}

	}

	public static InputStream loadResource(String path) {
		return "".getClass().getResourceAsStream(path);
	}

	public static void syncFromCurrent() {
		if (GameCanvas.popup.visible) {
			showArrow = false;
		}

		if (Game2.getFocused() != null) {
			targetX = Game2.getFocused().posX;
			targetY = Game2.getFocused().posY;
			tick = 0;
			hasTarget = true;
			// Mode is 1 with hints on, otherwise 0.
			mode = GameCanvas.showHints ? 1 : 0;
		}

	}

	public static void clears() {
		ready = false;
		showArrow = false;
		hasTarget = false;
		fired = false;
		blink = false;
		targetX = 0;
		targetY = 0;
		mode = 0;
		gameOver = false;
		score = 0;
		running = false;
		tick = 0;
	}
}
