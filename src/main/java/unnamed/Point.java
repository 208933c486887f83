package unnamed;

/** The key a skill is looked up by. */
public class Point {
    public int id;
}
