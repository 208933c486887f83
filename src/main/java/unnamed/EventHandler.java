package unnamed;

/** The listener under the name the message box implements. */
public interface EventHandler extends Listener {
}
