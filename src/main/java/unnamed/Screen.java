package unnamed;

/** The view a disabled screen stands in for. */
public final class Screen {
}
