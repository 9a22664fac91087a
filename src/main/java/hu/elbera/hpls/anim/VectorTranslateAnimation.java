package hu.elbera.hpls.anim;

/**
 * This {@link Animation} can translate a vector into an another one.
 * It uses the Interpolator to modify the translation.
 */
public class VectorTranslateAnimation extends Animation{
    /// Start and end vectors of the animation.
    private float from[]=null,to[]=null;
    
    /// Store the actual state.
    private float act[]=null;

    // Store the previous value 
    private float mPreviousValue[];
    
    /**
     * Constructor.
     * @param duration The duration of the animation.
     * @param from The starting vector.
     * @param to The ending vector.
     */
    public VectorTranslateAnimation(long duration, float from[], float to[]) {
        // The arrays from and to are kept by reference and must have equal length. act is reused
        // and overwritten on every call.
        super(duration);
        this.from=from;
        this.to=to;    
        this.act=new float[from.length];
        mPreviousValue = new float[from.length];
        System.arraycopy(from, 0, mPreviousValue, 0, from.length);
    }
    
    /**
     * Constructor.
     * @param duration The duration of the animation.
     * @param from The starting vector.
     * @param to The ending vector.
     * @param delay The delay of the animation.
     */
    public VectorTranslateAnimation(long duration, float from[], float to[], long delay) {
        super(duration, delay);
        this.from=from;
        this.to=to;    
        this.act=new float[from.length];
        mPreviousValue = new float[from.length];
        System.arraycopy(from, 0, mPreviousValue, 0, from.length);
    }
    
    /**
     * @return The actual vector state.
     */
    public float[] getVector() {
        final float t=animStep();
        for(int i=0;i<from.length;i++)
            act[i]=from[i]+(to[i]-from[i])*t;
        return act;
    }
    
    /**
     * @return The delta vector
     */
    public float[] getDeltaValue() {
        float[] actualVector = getVector();
        // Only the first two components are returned, so vectors must have at least two
        // components.
        float[] deltaVector = new float[]{
                actualVector[0] - mPreviousValue[0],
                actualVector[1] - mPreviousValue[1],
        };
        // Stores the full vector so the next delta is measured from this one.
        System.arraycopy(actualVector, 0, mPreviousValue, 0, actualVector.length);
        return deltaVector;
    }
    
    /**
     * @return <code>True</code> if the animation is not finished.
     * <code>False</code> otherwise.
     */
    public boolean animating(){
        return isRunning();
    }
}
