package app.ui2;

/**
 * Callback that receives a state code and an associated data object.
 */
public interface ValueListener {

    public void onEvent(int state, Object data);
}
