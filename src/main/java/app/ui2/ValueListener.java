package app.ui2;

/**
 * Callback that receives an event id and an associated data object.
 */
public interface ValueListener {

    public void onEvent(int id, Object data);
}
