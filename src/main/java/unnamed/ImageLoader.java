package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Images and frame strips from the jar, each loaded once. A missing image is a blank
 * placeholder; a missing strip is null (nothing is drawn).
 */
public class ImageLoader {
    private static Hashtable images = new Hashtable();
    private static Hashtable patterns = new Hashtable();

    public static Image loadImage(String path) {
        Image image = (Image) images.get(path);
        if (image == null) {
            try {
                image = Image.createImage(path);
            } catch (Exception e) {
                // a placeholder as large as the largest sheet Player draws from (three 60 px frames)
                image = app.ui2.Images.blank(60, 180);
            }
            images.put(path, image);
        }
        return image;
    }

    public static Image load(String path) {
        return loadImage(path);
    }

    public static void preloadImage(String path) {
        loadImage(path);
    }

    /** The strip "/" + name + ".png": square frames stacked top to bottom. */
    public static Pattern loadPattern(String name) {
        if (!patterns.containsKey(name)) {
            try {
                patterns.put(name, new Pattern(Image.createImage("/" + name + ".png")));
            } catch (Exception e) {
                patterns.put(name, name);
            }
        }
        Object pattern = patterns.get(name);
        return pattern instanceof Pattern ? (Pattern) pattern : null;
    }

    public static long now() {
        return System.currentTimeMillis();
    }
}
