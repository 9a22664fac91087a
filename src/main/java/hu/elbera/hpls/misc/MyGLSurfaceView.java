/*
 * A GLSurfaceView that sends every touch event to the listener given to setOnTouchListener, and
 * uses the default handling while no listener is set.
 */
package hu.elbera.hpls.misc;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

public class MyGLSurfaceView extends GLSurfaceView {

    private OnTouchListener touchListener = null;

    public MyGLSurfaceView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchListener == null ? super.onTouchEvent(event) :
                touchListener.onTouch(this, event);
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        super.setOnTouchListener(l);
        // Kept so onTouchEvent can call the listener directly; the listener's boolean becomes the
        // event's result.
        touchListener = l;
    }
}
