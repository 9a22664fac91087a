/*
 * Turns a View's raw MotionEvents into gestures and reports each one to a single
 * TouchInteractionHandler as a TouchEvent with a TouchInfo. The gestures are click, long click,
 * one-finger drag and two-finger move. A three-state machine drives this. IDLE waits for a first
 * finger. SINGLE_TOUCH follows a drag and sums its squared steps. DOUBLE_TOUCH follows two
 * pointers until one lifts. That sum decides between CLICK and STOP_TRANSLATE and also gates the
 * LONG_CLICK fired by an 800 ms timer. onTouch stores each event and its time after handling it,
 * so reported speeds span the gap since the previous event.
 */
package hu.elbera.hpls.misc;

import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;

public class MSTouchListener implements View.OnTouchListener
{

    public interface TouchInteractionHandler
    {

        public void onInteractionTouchEvent(TouchEvent type, TouchInfo ti);
    }

    /**
     * Fields a given event does not supply stay NaN. dt and the speeds are filled only by the
     * timestamped constructor.
     */
    public class TouchInfo
    {

        public float X = Float.NaN;
        public float Y = Float.NaN;
        public float prevX = Float.NaN;
        public float prevY = Float.NaN;
        public float speedX = Float.NaN;
        public float speedY = Float.NaN;
        // For double touch
        public float X2 = Float.NaN;
        public float Y2 = Float.NaN;
        public float prevX2 = Float.NaN;
        public float prevY2 = Float.NaN;

        /**
         * Set only by onTranslate, once the summed squared movement passes REASONABLE_DISTANCE.
         */
        public boolean reasonableDist = false; // This means that the whole "thing" has not been a mistake

        public float dt = 0; // unit: seconds

        public TouchInfo(float X, float Y)
        {
            this.X = X;
            this.Y = Y;
        }

        public TouchInfo(float prevX, float prevY, float X, float Y)
        {
            this.X = X;
            this.Y = Y;
            this.prevX = prevX;
            this.prevY = prevY;


        }

        public TouchInfo(float prevX, float prevY, float X, float Y, float prevX2, float prevY2, float X2, float Y2)
        {
            this.X = X;
            this.Y = Y;
            this.prevX = prevX;
            this.prevY = prevY;
            this.X2 = X2;
            this.Y2 = Y2;
            this.prevX2 = prevX2;
            this.prevY2 = prevY2;


        }

        public TouchInfo(float prevX, float prevY, long prevTs, float X, float Y, long ts)
        {
            this.X = X;
            this.Y = Y;
            this.prevX = prevX;
            this.prevY = prevY;

            // Timestamps are in milliseconds. A 16 ms gap gives dt = 0.016, and a 4 px step then
            // gives a speed of 250 px/s. A zero gap produces NaN or infinity, which is reset to 0
            // below.
            dt = (ts - prevTs) / 1000f;

            speedX = (X - prevX) / ((ts - prevTs) / 1000f);
            speedY = (Y - prevY) / ((ts - prevTs) / 1000f);
            if (Float.isInfinite(speedX) || Float.isNaN(speedX)) {
                speedX = 0f;
            }
            if (Float.isInfinite(speedY) || Float.isNaN(speedY)) {
                speedY = 0f;
            }
        }
    }

    public enum TouchEvent
    {

        CLICK,
        START_TRANSLATE,
        TRANSLATE,
        STOP_TRANSLATE,
        START_DOUBLE,
        STOP_DOUBLE,
        DOUBLE,
        LONG_CLICK

    }

    private enum HandlerStateEnum
    {

        IDLE,
        SINGLE_TOUCH,
        DOUBLE_TOUCH;
    }
	/** Moves under this distance square will be treated as no movement */
	private final static int REASONABLE_DISTANCE = 40;
	/** Moves under this distance square will be treated as no movement */
	private final static int REASONABLE_DISTANCE_LONG = 40;
    /**
     * prevX/prevY hold the last single-finger position. pprevX/pprevY hold the position before it,
     * which STOP_TRANSLATE uses as its start point.
     */
    private float prevX = 0;
    private float prevY = 0;
    private float pprevX = 0;
    private float pprevY = 0;
	/** Distance of the user moves/drags in his/her session */
	private float moveDistanceSq = 0;
    /**
     * Holds pointer 0 and pointer 1 from the last two-finger event, in the order x0, y0, x1, y1.
     */
    private float[] prevPointers = new float[4];

    private long touchDownStart = 0;
    /**
     * Updated in onTouch only after the gesture callbacks run, so TouchInfo speeds cover the gap
     * between consecutive events.
     */
    private long lastEventTs = 0;

    /**
     * Holds the result of onActionDown and is passed to onActionLongUp when the timer fires.
     */
    private Object focusedObject = null;
    private CountDownTimer timer = null;
    /**
     * The long-click timer reads this to get the finger position at the moment it fires.
     */
    private MotionEvent lastMostionEvent = null;

    private HandlerStateEnum handlerState = HandlerStateEnum.IDLE;

    // Handler
    private TouchInteractionHandler biHandler = null;

    public void setTouchInteractionHandler(TouchInteractionHandler biHandler)
    {
        this.biHandler = biHandler;
    }

    @Override
    public boolean onTouch(View v, MotionEvent me)
    {
        // Handling runs before lastMostionEvent and lastEventTs are updated, so the callbacks
        // still see the previous event's time.
        boolean ret = onMyTouch(v, me);
        lastMostionEvent = me;
        lastEventTs = System.currentTimeMillis();
        return ret;
    }

    public boolean onMyTouch(View v, MotionEvent me)
    {


        // Masking strips the pointer-index bits, so ACTION_POINTER_DOWN and ACTION_POINTER_UP
        // match whichever finger caused them.
        int actionCode = me.getAction() & MotionEvent.ACTION_MASK;


        if (handlerState == HandlerStateEnum.IDLE) {

            if (actionCode == MotionEvent.ACTION_DOWN) {

                prevX = me.getX();
                prevY = me.getY();
				// Each new gesture resets the summed movement and the start time.
				moveDistanceSq = 0f;
				touchDownStart = System.currentTimeMillis();

                focusedObject = onActionDown(me.getX(), me.getY());

                // One-shot after 800 ms. It reports a long click only if the gesture is still in
                // SINGLE_TOUCH and the summed squared movement is below REASONABLE_DISTANCE_LONG.
                timer = new CountDownTimer(800, 800) {

                    @Override
                    public void onTick(long millisUntilFinished)
                    {
                    }

                    @Override
                    public void onFinish()
                    {
						if (moveDistanceSq < REASONABLE_DISTANCE_LONG
								&& handlerState == HandlerStateEnum.SINGLE_TOUCH) {
                            onActionLongUp(focusedObject, lastMostionEvent.getX(), lastMostionEvent.getY());
                        }
                    }
                }.start();

                handlerState = HandlerStateEnum.SINGLE_TOUCH;
                return true;
            }

        } else if (handlerState == HandlerStateEnum.SINGLE_TOUCH) {
            // A second finger leaves SINGLE_TOUCH, so the pending long-click check no longer
            // matches.
            if (actionCode == MotionEvent.ACTION_POINTER_DOWN) {
                handlerState = HandlerStateEnum.DOUBLE_TOUCH;
                prevPointers[0] = me.getX(0);
                prevPointers[1] = me.getY(0);
                prevPointers[2] = me.getX(1);
                prevPointers[3] = me.getY(1);

                onDoubleDown(me.getX(0), me.getY(0), me.getX(1), me.getY(1));

                return true;
            } else if (actionCode == MotionEvent.ACTION_UP) {

                long l = System.currentTimeMillis() - touchDownStart;
                timer.cancel();

                // Below the threshold this is a click from the last move position to the up
                // position. Otherwise STOP_TRANSLATE starts from the position one step earlier.
                if (moveDistanceSq < REASONABLE_DISTANCE) {
                    onClick(null, prevX, prevY, me.getX(), me.getY());
                } else {
                    onActionUp(null, pprevX, pprevY, me.getX(), me.getY());
                }
                handlerState = HandlerStateEnum.IDLE;
                return true;
            } else if (actionCode == MotionEvent.ACTION_CANCEL) {
                // The timer is cancelled so that no long click fires after the gesture has been
                // aborted.
                timer.cancel();
                handlerState = HandlerStateEnum.IDLE;
                return true;
            } else if (actionCode == MotionEvent.ACTION_MOVE) {
                // TRANSLATE is sent before this step is added, so reasonableDist reflects movement
                // only up to the previous event.
                onTranslate(prevX, prevY, me.getX(), me.getY());


				float dX = me.getX() - prevX;
				float dY = me.getY() - prevY;
				// Squared step lengths are summed instead of squaring the total distance. Two 4 px
				// steps give 16 + 16 = 32, which still ends as a click, while one 7 px step gives
				// 49.
				moveDistanceSq += dX * dX + dY * dY;

                // pprev keeps the position from before this move, for STOP_TRANSLATE.
                pprevX = prevX;
                pprevY = prevY;
                prevX = me.getX();
                prevY = me.getY();
                return true;
            }
        } else if (handlerState == HandlerStateEnum.DOUBLE_TOUCH) {

            if (actionCode == MotionEvent.ACTION_POINTER_UP) {
                // Only a lift from exactly two fingers is handled. With three or more fingers down
                // the event falls through and returns false.
                if (me.getPointerCount() == 2) {


                    handlerState = HandlerStateEnum.SINGLE_TOUCH;
                    // Using the threshold itself means the later ACTION_UP ends as STOP_TRANSLATE,
                    // because 40 is not below 40. It also keeps the long click from firing.
                    moveDistanceSq = REASONABLE_DISTANCE;

                    // Extracts the lifting pointer's value from the action bits. If it matches
                    // pointer 0, the finger that stays down is pointer 1, and the drag resumes
                    // from that finger's position.
                    int pointerId = me.getAction() >> MotionEvent.ACTION_POINTER_ID_SHIFT;

                    if (me.getPointerId(0) == pointerId) {
                        prevX = me.getX(1);
                        prevY = me.getY(1);
                        pprevX = prevX;
                        pprevY = prevY;
                    } else {
                        prevX = me.getX(0);
                        prevY = me.getY(0);
                        pprevX = prevX;
                        pprevY = prevY;
                    }

                    // STOP_DOUBLE reports both positions from this event, including the finger
                    // being lifted.
                    onDoubleUp(me.getX(0), me.getY(0), me.getX(1), me.getY(1));


                    return true;
                }
            } else if (actionCode == MotionEvent.ACTION_CANCEL) {
                timer.cancel();
                handlerState = HandlerStateEnum.IDLE;
                return true;
            } else if (actionCode == MotionEvent.ACTION_MOVE) {

                // Feeding in the stored positions makes each DOUBLE event carry a single step for
                // both fingers.
                onDouble(prevPointers[0], prevPointers[1], prevPointers[2], prevPointers[3], me.getX(0), me.getY(0), me.getX(1), me.getY(1));

                // The no-argument getX/getY read pointer 0, so prevX/prevY follow the first finger
                // here.
                prevX = me.getX();
                prevY = me.getY();
                prevPointers[0] = me.getX(0);
                prevPointers[1] = me.getY(0);
                prevPointers[2] = me.getX(1);
                prevPointers[3] = me.getY(1);

                return true;
            }
        }

        return false;
    }

    private void onClick(Object object, float prevX, float prevY, float x, float y)
    {


        if (biHandler != null) {
            // The speed runs from the last event's time to now and ends at the up position.
            biHandler.onInteractionTouchEvent(TouchEvent.CLICK, new TouchInfo(prevX, prevY, lastEventTs, x, y, System.currentTimeMillis()));
        }


    }

    private void onDouble(float prevX0, float prevY0, float prevX1, float prevY1, float X0, float Y0, float X1, float Y1)
    {


        if (biHandler != null) {
            biHandler.onInteractionTouchEvent(TouchEvent.DOUBLE, new TouchInfo(prevX0, prevY0, X0, Y0, prevX1, prevY1, X1, Y1));
        }


    }

    private void onTranslate(float prevX, float prevY, float x, float y)
    {


        TouchInfo ti = new TouchInfo(prevX, prevY, lastEventTs, x, y, System.currentTimeMillis());
		if (moveDistanceSq > REASONABLE_DISTANCE) {
            ti.reasonableDist = true;
        }

        if (biHandler != null) {
            biHandler.onInteractionTouchEvent(TouchEvent.TRANSLATE, ti);
        }


    }

    private void onDoubleDown(float x0, float y0, float x1, float y1)
    {


        // The previous positions are zeros rather than NaN, because this constructor takes all
        // eight values.
        TouchInfo ti = new TouchInfo(0, 0, x0, y0, 0, 0, x1, y1);

        if (biHandler != null) {
            biHandler.onInteractionTouchEvent(TouchEvent.START_DOUBLE, ti);
        }


    }

    private void onDoubleUp(float x0, float y0, float x1, float y1)
    {

        TouchInfo ti = new TouchInfo(0, 0, x0, y0, 0, 0, x1, y1);


        if (biHandler != null) {
            biHandler.onInteractionTouchEvent(TouchEvent.STOP_DOUBLE, ti);
        }

    }

    private void onActionUp(Object object, float prevX, float prevY, float x, float y)
    {


        if (biHandler != null) {
            biHandler.onInteractionTouchEvent(TouchEvent.STOP_TRANSLATE, new TouchInfo(prevX, prevY, lastEventTs, x, y, System.currentTimeMillis()));
        }


    }

    private Object onActionDown(float x, float y)
    {




        if (biHandler != null) {
            biHandler.onInteractionTouchEvent(TouchEvent.START_TRANSLATE, new TouchInfo(x, y));
        }
        // Always returns null, so focusedObject is null for every gesture.
        return null;


    }

    private void onActionLongUp(Object focusedObject, float x, float y)
    {




        if (biHandler != null) {
            // LONG_CLICK carries only the position, so its prev and speed fields stay NaN.
            biHandler.onInteractionTouchEvent(TouchEvent.LONG_CLICK, new TouchInfo(x, y));
        }


    }
}
