package unnamed;

/** Offline play: attacks are not sent. */
public class ClientState {
    public static boolean offline;
}
