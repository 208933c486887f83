package unnamed;

/** The task panel is open. */
public class TaskPanel {
    public static boolean open;
}
