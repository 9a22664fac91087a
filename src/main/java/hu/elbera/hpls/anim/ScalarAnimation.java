package hu.elbera.hpls.anim;

/**
 * Simple animation to an arbitrary value. (0..maxValue) with a basic interpolation.
 * This animation is using {@link android.view.animation.LinearInterpolator} in default.
 */
public class ScalarAnimation extends Animation {
    /// The maximum scalar value where the animation ends
    private float mScalarValue;
    
    //Save previous value
    private float mPreviousValue;
  
    /**
     * Constructor.
     * @param duration The duration in millisec.
     * @param scalar The scalar value between 0 and this value.
     */
    public ScalarAnimation(long duration, float scalar) {
        super(duration);        
        this.mScalarValue = scalar;
        this.mPreviousValue = 0;
    }
    
    /**
     * @return <code>True</code> if the animation has not finished. <code>False</code> instead.
     */
    public boolean animating() {
        return isRunning();
    }
    
    /**
     * @return The actual value of the animation. For the easiest usage.
     */
    public float getValue() {
        // Scales the interpolated progress: scalar 10 at state 0.5 with a linear interpolator
        // gives 5.
        return animStep() * mScalarValue;
    }
    
    /**
     * Method return the delta of the actual and previous value.
     * This is calculated with the interpolator.
     * @return Returns the delta value of the actual. 
     */
    public float getDeltaValue() {
        // Advances the animation, so each call consumes a step. Summing the deltas gives the total
        // value.
        float actualValue = getValue();
        float deltaValue = actualValue - mPreviousValue;
        mPreviousValue = actualValue;
        return deltaValue;
    }
}
