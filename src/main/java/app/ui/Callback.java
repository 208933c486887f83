/*
 * Callback interface reporting a result, as an id and a session id, or a cancellation.
 */
package app.ui;

public interface Callback {
    void onResult(String id, String sessionId);
    void onCancel();
}
