package app.ui2;

/** The name the boxes and map labels use for a MenuItem. */
public final class Button extends MenuItem {

    public Button(String label, ValueListener listener, int action, Object data) {
        super(label, listener, action, data);
    }
}
