package hu.elbera.hpls.anim;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * Simple animation class to handle TIME-LINE animations easily.
 */
public abstract class Animation {
    
    /// The start time of the animation in milliseconds.
    protected long startTime = 0l;        
    
    /// The duration of the animation.
    protected long duration;
   
    /// The delay of the animation.
    protected long delay;
    
    /**
     * Set only by start() and cleared when the state reaches 1.
     */
    protected boolean running= false;
    
    protected Interpolator interpolator= new LinearInterpolator(); //DEFAULT interpolation
    
    protected AnimationListener l= null;
    
    public interface AnimationListener 
    {

        /**
         * This is called when this animation finishes.
         * @param anim The finished animation.
         */
        void onAnimationReady(Animation anim);
    }
    
    /**
     * Tag to store custom objects in animation. Can be used for {@link AnimationListener} callback reference identifier etc...
     */
    protected Object tag=null;
    
    /**
     * This stores the latest animation-progress (the value before interpolation).
     */
    protected float lastT=0f;
    
    /**
     * Simple constructor.
     * <p>
     * @param duration The duration in milliseconds.
     */
    public Animation(long duration) {
        this.duration = duration;
        this.delay = 0l;
    }       
    
    /**
     * Simple constructor.
     * @param duration The duration in milliseconds.
     * @param delay The delay in milliseconds.
     *
     */
    public Animation(long duration, long delay) {
        this.duration = duration;
        this.delay = delay;
    }
    
    /**
     * Starts the animation.
     */
    public void start(){
        running= true;
        startTime = System.currentTimeMillis();
    }
    
    /**
     * @return <code>true</code> if the animation is running.
     */
    public boolean isRunning() {
        return running;
    }
    
    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }
        
    /**
     * @return Returns the current state of the animation from 0 to 1.
     */
    public float getState() {
        // Progress with the delay applied. Example: duration 1000, delay 200 and 700 ms elapsed
        // give 0.5. Values are clamped to 0..1. A duration of 0 gives Infinity or NaN.
        final float t= (float)(System.currentTimeMillis() - (startTime + delay)) / duration;
        return t < 0 ? 0 : (t>=1f ? 1 : t);        
    }
    
    /**
     * This is called when the animation was ready.
     * In default it calls the callback {@link AnimationListener#onAnimationReady(Animation)} 
     * if exists.
     */
    protected void onAnimationReady(){
        // Clears running before the callback, so the listener can call start() again.
        running= false;
        if(l != null)l.onAnimationReady(this);
    }
    
    /**
     * This checks its state, and processes the step of it, updating the {@link #lastT} value.
     * 
     * @return The calculated interpolation state step while running, otherwise the last animation-t
     */
    protected float animStep(){
        if(running){
            final float t=getState();
            
            if(t==1f)onAnimationReady(); 
            
            lastT=t;
            
            return interpolator.getInterpolation(t);
        }else{
            return lastT;
        }
    }
    
    public Object getTag() {
        return tag;
    }
    
    public void setTag(Object tag) {
        this.tag = tag;
    }
    
    public void setAnimationListener(AnimationListener listener) {
        this.l = listener;
    }
}
