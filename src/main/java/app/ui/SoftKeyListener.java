/*
 * Receives a selected message and switches the left, right and center soft keys on or off.
 */
package app.ui;

public interface SoftKeyListener
{
    public abstract void onSelect(Message msg);
    public abstract void setLeftEnabled(boolean enabled);
    public abstract void setRightEnabled(boolean enabled);
    public abstract void setCenterEnabled(boolean enabled);
}
