package app.game;

/** Gets the text of the input dialog (send) or its closing (clear on an empty field). */
public interface InputListener {
    void onSubmit(String text, String dest);

    void onCancel();
}
