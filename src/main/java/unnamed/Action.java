package unnamed;

/** What a player does when it arrives where it walked to. */
public interface Action {
    void update();
}
