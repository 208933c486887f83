package game;

/** Receives the text of the in-canvas text entry. */
public interface InputCallback {
    void onSubmit(String text, String target);

    void onClose();
}
