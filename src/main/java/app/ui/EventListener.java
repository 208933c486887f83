/*
 * Callback that receives an event id and an optional parameter object.
 */
package app.ui;

public interface EventListener
{
    public abstract void onEvent(int id, Object param);
}
