package unnamed;

/** A text input with its title and message, shown while active (the form dialog's single field). */
public class Session {
    public Options input = new Options();
    public String title;
    public String message;
    public boolean active;
    /** The talk entries on offer (Player's interact hint shows while there are any). */
    public EntityList entries = new EntityList("entries");
}
