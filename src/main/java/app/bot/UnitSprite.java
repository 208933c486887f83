/*
 * Draws a map object as an icon, with a row of pip images, a caption and an optional looping
 * animation. It keeps a registered Panel label showing a count and a countdown. update runs every
 * frame: it counts timerSec down in whole seconds and decides when to send a refresh request. It
 * also rebuilds the label text when labelDirty is set and removes pips one per frame while
 * removing is set. The shared pip image is loaded when the class is first used and dropped by
 * clears.
 */
package app.bot;

import game.main.Game;
import javax.microedition.lcdui.Image;

public final class UnitSprite extends Command2 implements CommandListener2
{
	public int unitType;
	public int stopPips;
	public int currentPips;
	public int timerSec;
	public int maxPips;
	public int[] pipX;
	public int[] pipY;
	public String caption;
	public long lastTickMs;
	public long now;
	public boolean locked;
	public boolean labelDirty;
	public boolean removing;
	/**
	 * Registered at construction. Its button reports to onEvent on this object with id 1.
	 */
	private Panel label = new Panel("", 0, 0);
	private int refreshDelay = 0;
	private boolean refreshDue;
	private static Image beanImage;
	public static boolean texturesReady;
	
	public UnitSprite(final int left, final int top, final int width, final int height, final int type, final int id) {
        super(left, top, width, height, type, id);
        label.action = new Button(null, this, 1, null);
        Panel.register(label);
    }
	
	@Override
	public final void onEvent(final int id, final Object param) {
        // Only id 1, the label's button, sends a request. Every other id is ignored.
        if (id == 1) {
            Network.getInstance().sendBeanTree((byte)1);
        }
	}
	
	@Override
	public final void paint(final ScaledGraphics g) {
        // A unitType of 0 draws nothing. Otherwise, entry 4 of the icon's dimensions sets how far
        // above y the arrow, caption and pips sit.
        if (unitType != 0) {
            Icon.draw(g, unitType, x, y, 0, Colors.bottomCenter);
            // When the player's focus is on this object, an arrow is drawn and the caption moves
            // up from y minus 17 to y minus 20 to make room for it.
            if (Character.getPlayer().focused != null && Character.getPlayer().focused.equals(this)) {
                g.drawRegionScaled(Enemy.arrowImage, 0, 0, 9, 6, 0, x, y - Icon.dimensions[unitType][4] - 1, 0x21);
                if (caption != null) {
                    Fonts.textFont.drawOutlined(g, caption, x, y - Icon.dimensions[unitType][4] - 20, 2, Fonts.outlineColor);
                }
            }
            else if (caption != null) {
                Fonts.textFont.drawOutlined(g, caption, x, y - Icon.dimensions[unitType][4] - 17, 2, Fonts.outlineColor);
            }
            try {
                // Each pip is drawn at its pipX and pipY offset, shifted left by half of dimension
                // entry 3. Offset arrays shorter than currentPips, or a missing image, throw, and
                // the catch swallows that so the rest still paints.
                for (int i = 0; i < currentPips; ++i) {
                    g.drawImageAt(beanImage, x + pipX[i] - Icon.dimensions[unitType][3] / 2, y + pipY[i] - Icon.dimensions[unitType][4], 0);
                }
            }
            catch (final Exception ignored) {}
            // The animation plays only in state 0. It moves one frame every second game frame and
            // wraps back to frame 0.
            if (animFrame >= 0 && animation != null && state == 0) {
                Icon.draw(g, animation.frames[animFrame].iconId, x + animation.frames[animFrame].offsetX + Icon.dimensions[unitType][3] / 2 + 5, y - 15 + animation.frames[animFrame].offsetY, 0, 3);
                if (Game.frameCount % 2 == 0) {
                    animFrame++;
                    if (animFrame >= animation.frames.length) {
                        animFrame = 0;
                    }
                }
            }
        }
	}
	
	@Override
	public final void update()
	{
		label.visible = texturesReady;
		now = System.currentTimeMillis();
		// timerSec drops by 1 on each update that finds at least 1000 ms since the last tick, so a
		// pause of several seconds still counts as one. It never goes below 0.
		if (now - lastTickMs >= 1000L) {
			timerSec--;
			lastTickMs = now;

			if (timerSec < 0) {
				timerSec = 0;
			}
		}
		// When unlocked, a refresh is due if timerSec is 0 and the pips are not full. When locked,
		// timerSec reaching 0 both unlocks and schedules a refresh.
		if (!locked) {
			if (currentPips < maxPips && timerSec == 0) {
				refreshDue = true;
			}
		} else if (timerSec == 0) {
			locked = false;
			refreshDue = true;
		}
		if (refreshDue) {
			// The request goes out on the 20th update after refreshDue is set: a packet of type
			// -34 carrying the byte 2. The counter then resets.
			if (++refreshDelay == 20) {
				refreshDelay = 0;
				refreshDue = false;

				final Network network = Network.getInstance();

				Packet packet = null;

				try {
					packet = new Packet((byte)-34);
					packet.getOutput().writeByte(2);
					network.connection.send(packet);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					packet.closeStreams();
				}
			}
		}
		if (labelDirty) {
			labelDirty = false;
			// For example, with 3 of 5 pips and no lock, the label reads "3/5" over the formatted
			// time. When full and unlocked, it shows the full label over "5/5". Other states leave
			// the label text unchanged.
			if ((timerSec >= 0 && currentPips < maxPips) || (timerSec >= 0 && locked) || removing) {
				String first;

				if (!locked) {
					first = new StringBuffer(String.valueOf(currentPips)).append("/").append(maxPips).toString();
				} else {
					first = Strings.cooldownLabel;
				}

				final String second = TimeFormat.format(timerSec);
				 label.show(new String[]
						{
							first, second
						}, x, y - 20 - Icon.dimensions[unitType][4]);
			} else if (currentPips == maxPips && !locked) {
				final String first = Strings.fullLabel;
				final String second = new StringBuffer(String.valueOf(currentPips)).append("/").append(maxPips).toString();
				 label.show(new String[]
						{
							first, second
						}, x, y - 20 - Icon.dimensions[unitType][4]);
			}
		}
		if ((timerSec >= 0 && currentPips < maxPips) || (timerSec >= 0 && locked)) {
			// The time on the label's last line is refreshed on every update while counting down.
			// This relies on label.lines already holding text.
			label.lines[label.lines.length - 1] = TimeFormat.format(timerSec);
		}
		if (removing) {
			label.visible = false;
			// Removes one pip per update, with an effect drawn at the current top pip. For
			// example, going from 5 down to stopPips 2 takes three updates, with effects at
			// indexes 4, 3 and 2, and then the label is rebuilt. currentPips must be above
			// stopPips when removing starts.
			Effects.spawn(98, x + pipX[currentPips - 1] - Icon.dimensions[unitType][3] / 2, y + pipY[currentPips - 1] - Icon.dimensions[unitType][4], 1);
			currentPips--;
			if (Game.frameCount % 2 == 0) {
				Repaint.request();
			}
			if (currentPips == stopPips) {
				label.visible = true;
				labelDirty = true;
				removing = false;
			}
		}
		// Base-class updating runs after the bookkeeping above, so it sees this frame's values.
		super.update();
	}
	
	public static void clears()
	{
		beanImage = null;
		// With texturesReady false, the next update hides the label.
		texturesReady = false;
	}
	
	static
	{
		// Runs once, when the class is first used: it registers the class and then loads the
		// shared image.
		Static.regClass(46);
		cinitclone();
	}

	public static void cinitclone()
	{
		beanImage = Clock.loadImage("/mainImage/myTexture2dhatdau.png");
        texturesReady = true;
	}
	
}
