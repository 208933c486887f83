package game;

import javax.microedition.lcdui.Image;

/** The touch joystick's mode (0 off) and images, and the selected target on the map. */
public final class Level {
    public static int joystickMode;
    public static Image crosshairImage = ImageLoader.blank(24, 24);
    public static Image shotImage = ImageLoader.blank(12, 12);

    /** The selected mob's place on the map (the arrow is drawn there), or null. */
    public static Target getSelected() {
        for (int i = 0; i < Config.monsters.size(); i++) {
            Monster m = (Monster) Config.monsters.elementAt(i);
            if (m.selected) {
                Target t = new Target();
                t.x = m.x;
                t.y = m.y;
                return t;
            }
        }
        return null;
    }

    public static final class Target {
        public int x;
        public int y;
    }
}
