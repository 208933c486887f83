package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

/** A monster's resource from the jar: its data file and its image. */
public class Resource {
    public byte[] data;
    public Image image;

    /** Reads the data file; a missing or unreadable one leaves data null. */
    public void loadData(String path) {
        InputStream in = getClass().getResourceAsStream(path);
        try {
            DataInputStream stream = new DataInputStream(in);
            data = new byte[stream.available()];
            stream.readFully(data);
            stream.close();
        } catch (Exception e) {
            data = null;
        }
    }
}
