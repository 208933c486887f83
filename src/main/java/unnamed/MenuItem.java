package unnamed;

/** The name the views and the bean tree's label use for a Bar; timer is how long a chat line stays. */
public class MenuItem extends Bar {
    public int timer;

    public MenuItem(String label, Listener listener, int id, Object data) {
        super(label, listener, id, data);
    }
}
