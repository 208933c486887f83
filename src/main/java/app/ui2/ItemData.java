package app.ui2;

/**
 * Plain holder; callers set the fields directly.
 */
public final class ItemData {

    public String title;  // title of item
    public String subtitle; // subtitle of item
    public boolean enabled; // enabled/disabled
    public short priority;
}
