package unnamed;

/** A task line spoken by an NPC: shown in the message box. */
public class ChatPopup {
    public static void show(String text, Pet2 speaker) {
        main.App.showDialog(text);
    }
}
