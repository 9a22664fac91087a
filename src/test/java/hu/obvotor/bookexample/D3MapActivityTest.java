package hu.obvotor.bookexample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static hu.elbera.hpls.misc.MSTouchListenerTest.ev;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.opengl.Matrix;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import diad.client.bl.elements.SBasketListItem;
import diad.retail.mobile.demo.GlobalContainer;
import diad.retail.mobile.demo.R;
import diad.retail.mobile.demo.TSProductPageActivity;

import hu.elbera.hpls.misc.Camera;
import hu.elbera.hpls.misc.Ray;
import hu.elbera.hpls.model.Floor;
import hu.elbera.hpls.model.MapObject;
import hu.elbera.hpls.model.POI;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class D3MapActivityTest {

    private static final float[] FLOOR = { 0, 0, 0 };
    private static final float[] UP = { 0, 0, 1 };

    private D3MapFragment fragment;
    private StaticContext sc;
    private Camera camera;

    /** The intent that the product page's map button starts for a product at the given place. */
    private static Intent mapButtonIntent(String placeCode) {
        GlobalContainer app = (GlobalContainer) RuntimeEnvironment.getApplication();
        app.CreateBLMainManager("");
        SBasketListItem item = new SBasketListItem();
        item.image = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        item.product.placeCode = placeCode;
        app.getBLMainManager().setTemporaryProductToShowDetail(item);
        Robolectric.buildActivity(TSProductPageActivity.class).setup().get()
                .findViewById(R.id.ts_product_page_bMap).performClick();
        // Robolectric records the started activity instead of launching it, so open() builds the
        // map from this intent.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Opens the map with the intent and gives its surface an 800x480 size. */
    private void open(Intent intent) {
        D3MapActivity activity = Robolectric.buildActivity(D3MapActivity.class, intent).setup().get();
        fragment = (D3MapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.d3map_fragment);
        // These reflective reads name private fields. Renaming those fields breaks the test, not
        // the compile.
        AppManager app = ReflectionHelpers.getField(fragment, "applicationManager");
        // The GL argument is null, and 800x480 is the size the pixel maths below assume.
        app.onSurfaceChanged(null, 800, 480);
        sc = ReflectionHelpers.getField(app, "staticContext");
        camera = ReflectionHelpers.getField(sc, "camera");
    }

    private POI selected() {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(sc, "poiRenderer"), "selectedPOI");
    }

    @Test
    public void theProductPagesMapButtonOpensTheMapZoomedOntoACategory() throws InterruptedException {
        Intent intent = mapButtonIntent("K-12");
        assertEquals(D3MapActivity.class.getName(), intent.getComponent().getClassName());
        open(intent);
        List<POI> categories = fragment.getBookCategories();
        POI expected = categories.get(Math.abs("K-12".hashCode()) % categories.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Thread.sleep(900); // the move runs on the wall clock
        // Steps the camera move once by hand, after the wall-clock wait has let it run its time.
        sc.stepMove();
        assertSame(expected, selected());
        assertEquals(20f, camera.getEye()[2], 1e-3f);
        float[] target = expected.getLocations().get(0);
        // The view centres on the point where the line of sight meets the plane at the category's
        // height, not the floor plane.
        float[] centre = new Ray(camera.getDir(), camera.getEye())
                .planeIntersect(new float[] { 0, 0, expected.getHeight() }, UP);
        assertEquals(target[0], centre[0], 1e-3f);
        assertEquals(target[1], centre[1], 1e-3f);
    }

    @Test
    public void touchesOnTheMapPickPanAndZoom() {
        open(new Intent(RuntimeEnvironment.getApplication(), D3MapActivity.class).putExtra("PLACE_CODE", "K-12"));
        View view = ReflectionHelpers.getField(fragment, "mGLSurface");

        // A tap on the information icon (drawn at z = 1) selects it.
        POI info = null;
        Floor floor = ReflectionHelpers.getField(fragment, "mFloor");
        for (MapObject o : floor.getObjects()) {
            // With several information icons, the last one in the list is tapped.
            if (o instanceof POI && ((POI) o).getType().equals("information")) {
                info = (POI) o;
            }
        }
        float[] m = new float[16];
        camera.getCameraMatrix(m);
        float[] p = new float[4];
        float[] loc = info.getLocations().get(0);
        Matrix.multiplyMV(p, 0, m, 0, new float[] { loc[0], loc[1], 1, 1 }, 0);
        // Clip space runs from -1 to 1. x maps to 0..800, and y is flipped because screen y grows
        // downward. For example, (0, 0) becomes pixel (400, 240).
        float px = (p[0] / p[3] + 1) / 2 * 800;
        float py = (1 - p[1] / p[3]) / 2 * 480;
        view.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, px, py));
        view.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, px, py));
        assertSame(info, selected());

        // A drag keeps the grabbed floor point under the finger.
        float[] grabbed = camera.getRay(400, 240, 800, 480).planeIntersect(FLOOR, UP);
        view.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 400, 240));
        view.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 430, 300));
        view.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 430, 300));
        float[] under = camera.getRay(430, 300, 800, 480).planeIntersect(FLOOR, UP);
        // This is a looser tolerance than the zoom checks below.
        assertEquals(grabbed[0], under[0], 1e-2f);
        assertEquals(grabbed[1], under[1], 1e-2f);

        // Spreading two fingers to twice their distance halves the height over the same point.
        float[] looked = new Ray(camera.getDir(), camera.getEye()).planeIntersect(FLOOR, UP);
        float height = camera.getEye()[2];
        view.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 350, 240));
        view.dispatchTouchEvent(ev(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                350, 240, 450, 240));
        // The fingers go from 100 to 200 pixels apart. Their midpoint stays at (400, 240), so no
        // pan mixes into the zoom.
        view.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 300, 240, 500, 240));
        // No ACTION_UP is sent; the zoom must already apply on the move.
        assertEquals(height / 2, camera.getEye()[2], 1e-3f);
        float[] now = new Ray(camera.getDir(), camera.getEye()).planeIntersect(FLOOR, UP);
        assertEquals(looked[0], now[0], 1e-3f);
        assertEquals(looked[1], now[1], 1e-3f);
    }
}
