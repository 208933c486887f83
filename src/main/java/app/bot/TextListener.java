package app.bot;

/** Receives the text box's result. */
public interface TextListener {
    void onSubmit(String text, String pending);

    void onCancel();
}
