package unnamed;

/** The task menu command is offered. */
public class QuestMenu {
    public static boolean enabled;
}
