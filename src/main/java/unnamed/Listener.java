package unnamed;

/** Receives the press of a Bar or a MenuItem: the id and the data the button carries. */
public interface Listener {
    void onEvent(int id, Object data);
}
