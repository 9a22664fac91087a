package hu.elbera.hpls.misc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import hu.elbera.hpls.model.test.POI;
import hu.elbera.hpls.renderers.POIRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {

    private static final float[] FLOOR = { 0, 0, 0 };
    private static final float[] UP = { 0, 0, 1 };

    private static Camera downFrom10() {
        Camera c = new Camera();
        // The eye is at height 10, looking straight down, with +y as up.
        c.set(new float[] { 0, 0, 10 }, new float[] { 0, 0, -1 }, new float[] { 0, 1, 0 });
        c.set(90f, 1f, 100f, 1f);
        return c;
    }

    @Test
    public void screenRaysHitTheFloorAndPickTheIconUnderThem() {
        Camera c = downFrom10();
        // The middle of a 100 by 100 screen looks straight down, so the ray meets the floor at the
        // origin.
        assertArrayEquals(new float[] { 0, 0, 0, 1 }, c.getRay(50, 50, 100, 100).planeIntersect(FLOOR, UP), 1e-4f);
        // The top right corner is 45 degrees off the axis both ways: 10 units out at 10 below.
        Ray corner = c.getRay(100, 0, 100, 100);
        float[] hit = corner.planeIntersect(FLOOR, UP);
        assertEquals(10f, hit[0], 1e-3f);
        assertEquals(10f, hit[1], 1e-3f);
        // This ray starts above the floor and heads upward, so it never meets the floor and the
        // result is null.
        assertNull(new Ray(new float[] { 0, 0, 1 }, new float[] { 0, 0, 10 }).planeIntersect(FLOOR, UP));

        // Icons stand at z = 1, where the corner ray passes (9, 9); a hit is within 1 unit.
        POIRenderer renderer = new POIRenderer();
        // At z = 1 the ray passes (9, 9). (9, 9.5) is 0.5 away, a hit; (9, 10.5) is 1.5 away, a
        // miss.
        assertTrue(renderer.intersects(new POI("near", new float[] { 9f, 9.5f }), corner, c));
        assertFalse(renderer.intersects(new POI("far", new float[] { 9f, 10.5f }), corner, c));
    }

    @Test
    public void goForwardAndTurnMoveTheView() {
        Camera c = downFrom10();
        // Moving 4 along the direction (0, 0, -1) takes the eye from z = 10 to z = 6.
        c.goForward(4);
        assertArrayEquals(new float[] { 0, 0, 6 }, c.getEye(), 1e-5f);
        // turn(90) rotates up about the viewing direction, so up changes and the direction stays
        // the same.
        c.turn(90);
        assertArrayEquals(new float[] { 1, 0, 0 }, c.getUp(), 1e-5f);
        assertArrayEquals(new float[] { 0, 0, -1 }, c.getDir(), 1e-5f);
    }
}
