package app.ui2;

/** The frames of an animation. */
public final class Animation {
    public Frame[] frames = new Frame[0];
}
