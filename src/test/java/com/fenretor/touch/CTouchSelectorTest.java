/*
 * Drives the touch selector with two synthetic strokes and checks that each is reported once as a
 * swipe in its vertical direction, Up then Down.
 */
package com.fenretor.touch;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CTouchSelectorTest {

  @Test
  public void aSwipeIsReportedInTheDirectionTheFingerMoved() {
    final List<ITouchSelector.ESwipDirection> swipes = new ArrayList<>();
    CTouchSelector selector = new CTouchSelector(RuntimeEnvironment.getApplication());
    // The listener records each swipe direction and returns add's true; every other callback
    // declines the event.
    selector.SetonTouchSelector(new ITouchSelector() {
      public boolean onSwipe(View v, ESwipDirection direction) { return swipes.add(direction); }
      public boolean onSingleClick(View v) { return false; }
      public boolean onDoubleClick(View v) { return false; }
      public boolean onLongClick(View v) { return false; }
      public boolean onMovedMaxDist(View v) { return false; }
    });
    View view = new View(RuntimeEnvironment.getApplication());
    // screen y grows downward: 600 to 100 is upward, 100 to 600 downward
    int[][] strokes = { { 600, 100 }, { 100, 600 } };
    for (int[] stroke : strokes) {
      // Each stroke is a down then an up at x 100, both with times 0, moving 500 px along y.
      selector.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, stroke[0], 0));
      selector.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, stroke[1], 0));
    }
    // The list order follows the stroke order, so the first stroke must map to Up.
    assertEquals(Arrays.asList(ITouchSelector.ESwipDirection.ESD_Up, ITouchSelector.ESwipDirection.ESD_Down), swipes);
  }
}
