/*
 * Starts the headless host once, then checks the RMS helper end to end. A second save under one
 * name replaces the first. A negative byte comes back unchanged. A deleted store reads back as
 * null, and a store never written reads back as -1.
 */
package lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.game.RecordStorage;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;

/** The build's base: a part's RMS helper saves and reads back through the host's RMS. */
public class RecordStoreTest {

    @BeforeClass
    public static void startHost() {
        Headless.main(new String[] {"--appclassloader", "system"});
    }

    @Test
    public void savesReadsBackAndDeletesThroughTheHostRms() {
        // The load returns only the second array, {4, 5}, not the earlier {1, 2, 3}.
        RecordStorage.saveBytes("base", new byte[] {1, 2, 3});
        RecordStorage.saveBytes("base", new byte[] {4, 5});
        assertArrayEquals(new byte[] {4, 5}, RecordStorage.loadBytes("base"));
        RecordStorage.saveByte("flag", -3);
        assertEquals(-3, RecordStorage.loadByte("flag"));
        RecordStorage.deleteStore("base");
        assertNull(RecordStorage.loadBytes("base"));
        assertEquals(-1, RecordStorage.loadByte("missing"));
    }
}
