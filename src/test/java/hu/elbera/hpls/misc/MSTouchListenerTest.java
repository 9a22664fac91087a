package hu.elbera.hpls.misc;

import static hu.elbera.hpls.misc.MSTouchListener.TouchEvent.CLICK;
import static hu.elbera.hpls.misc.MSTouchListener.TouchEvent.DOUBLE;
import static hu.elbera.hpls.misc.MSTouchListener.TouchEvent.LONG_CLICK;
import static hu.elbera.hpls.misc.MSTouchListener.TouchEvent.START_DOUBLE;
import static hu.elbera.hpls.misc.MSTouchListener.TouchEvent.START_TRANSLATE;
import static hu.elbera.hpls.misc.MSTouchListener.TouchEvent.STOP_DOUBLE;
import static hu.elbera.hpls.misc.MSTouchListener.TouchEvent.STOP_TRANSLATE;
import static hu.elbera.hpls.misc.MSTouchListener.TouchEvent.TRANSLATE;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import hu.elbera.hpls.misc.MSTouchListener.TouchEvent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MSTouchListenerTest {

    private final MSTouchListener listener = new MSTouchListener();
    private final List<TouchEvent> events = new ArrayList<>();
    private final List<Boolean> reasonable = new ArrayList<>();

    {
        // JUnit makes a new instance for each test, so this runs again and every test starts with
        // empty lists. reasonable grows in step with events, index for index.
        listener.setTouchInteractionHandler((type, ti) -> {
            events.add(type);
            reasonable.add(ti.reasonableDist);
        });
    }

    /** A motion event with one pointer per coordinate pair. */
    public static MotionEvent ev(int action, float... xy) {
        // An odd count leaves the last value unused. Pointer ids are 0 to n-1, in pair order.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Every event has down and event time 0, so no elapsed time passes between these events.
        return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private void touch(MotionEvent... sequence) {
        for (MotionEvent e : sequence) {
            // The view argument is null, so these tests hold only while onTouch leaves it unused.
            listener.onTouch(null, e);
        }
    }

    @Test
    public void aTapUnderTheThresholdIsAClick() {
        // The move is 3 across and 4 down, 5 units in all. It still reports a TRANSLATE, yet the
        // gesture ends as a click.
        touch(ev(MotionEvent.ACTION_DOWN, 10, 10), ev(MotionEvent.ACTION_MOVE, 13, 14), ev(MotionEvent.ACTION_UP, 13, 14));
        assertEquals(Arrays.asList(START_TRANSLATE, TRANSLATE, CLICK), events);
    }

    @Test
    public void aDragTranslatesAndIsReasonableOnceItHasMoved() {
        touch(ev(MotionEvent.ACTION_DOWN, 10, 10), ev(MotionEvent.ACTION_MOVE, 10, 30),
                ev(MotionEvent.ACTION_MOVE, 10, 50), ev(MotionEvent.ACTION_UP, 10, 50));
        assertEquals(Arrays.asList(START_TRANSLATE, TRANSLATE, TRANSLATE, STOP_TRANSLATE), events);
        // Both moves are 20 units long, but only the second, 40 from the down point, reports
        // reasonableDist. The flag follows the distance from where the drag began.
        assertEquals(Arrays.asList(false, false, true, false), reasonable);
    }

    @Test
    public void twoFingersAreADoubleAndLiftingOneEndsInADrag() {
        // The pointer index sits in the action's upper bits. Index 1 is the second finger, the one
        // added here and lifted later.
        touch(ev(MotionEvent.ACTION_DOWN, 10, 10),
                ev(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 10, 50, 50),
                ev(MotionEvent.ACTION_MOVE, 5, 5, 60, 60),
                ev(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 5, 5, 60, 60),
                ev(MotionEvent.ACTION_UP, 5, 5));
        // No new START_TRANSLATE follows STOP_DOUBLE. The translate begun by the first finger
        // stays open until ACTION_UP.
        assertEquals(Arrays.asList(START_TRANSLATE, START_DOUBLE, DOUBLE, STOP_DOUBLE, STOP_TRANSLATE), events);
    }

    @Test
    public void holdingStillIsALongClick() {
        touch(ev(MotionEvent.ACTION_DOWN, 10, 10));
        // Idling the main looper for 800 ms is enough for LONG_CLICK. No further touch event is
        // sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals(Arrays.asList(START_TRANSLATE, LONG_CLICK), events);
    }

    @Test
    public void aCancelledGestureLeavesTheNextTapAClick() {
        touch(ev(MotionEvent.ACTION_DOWN, 10, 10), ev(MotionEvent.ACTION_CANCEL, 10, 10),
                ev(MotionEvent.ACTION_DOWN, 40, 40), ev(MotionEvent.ACTION_UP, 40, 40));
        // ACTION_CANCEL reports nothing, yet the next down still starts a fresh translate and ends
        // as a click.
        assertEquals(Arrays.asList(START_TRANSLATE, START_TRANSLATE, CLICK), events);

        events.clear();
        touch(ev(MotionEvent.ACTION_DOWN, 10, 10),
                ev(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 10, 50, 50),
                ev(MotionEvent.ACTION_CANCEL, 10, 10, 50, 50),
                ev(MotionEvent.ACTION_DOWN, 40, 40), ev(MotionEvent.ACTION_UP, 40, 40));
        // A cancel during a double gives no STOP_DOUBLE or STOP_TRANSLATE either.
        assertEquals(Arrays.asList(START_TRANSLATE, START_DOUBLE, START_TRANSLATE, CLICK), events);
    }
}
