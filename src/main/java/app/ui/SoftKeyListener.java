package app.ui;

/**
 * Receives selections and toggles each of the three soft-key positions.
 */
public interface SoftKeyListener
{
    public abstract void onSelect(Message msg);
    public abstract void setLeftEnabled(boolean b);
    public abstract void setRightEnabled(boolean b);
    public abstract void setCenterEnabled(boolean b);
}
