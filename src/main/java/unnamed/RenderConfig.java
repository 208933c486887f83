package unnamed;

/** How Player asks Draw to scale its overlay sprites (0 plain). */
public class RenderConfig {
    public static int overlayMode;
}
