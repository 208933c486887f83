package app.bot;

/** The view of the map that the disabled screen would show. */
public final class Camera {
}
