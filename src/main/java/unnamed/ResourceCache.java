package unnamed;

import java.util.Hashtable;

/**
 * The attack sprite sets asked of the server, by id: an entry goes in when it is asked for, and
 * its sprites are null until they arrive. Mount strips come through getAnimation.
 */
public class ResourceCache {
    public static Hashtable cache = new Hashtable();
    public short[] sprites;

    public static FrameAnimation getAnimation(String name) {
        return ImageLoader.loadPattern(name);
    }
}
