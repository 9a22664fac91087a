package hu.elbera.hpls.anim;

/**
 * Scales from one factor to another over the duration, through the interpolator.
 */
public class ScaleAnimation extends Animation {

    private final float from;
    private final float to;

    public ScaleAnimation(long duration, float from, float to) {
        super(duration);
        this.from = from;
        this.to = to;
    }

    /**
     * The scale for now; reaching the end finishes the animation and notifies the listener.
     */
    public float getScale() {
        // With from 1, to 3 and a step of 0.25 the scale is 1.5; a to below from shrinks.
        return from + (to - from) * animStep();
    }
}
