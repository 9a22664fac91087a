package hu.obvotor.bookexample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import diad.retail.mobile.demo.R;

import hu.elbera.hpls.misc.Camera;
import hu.elbera.hpls.misc.Ray;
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

    @Test
    public void placeCodeSelectsACategoryAndTheViewZoomsOntoIt() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), D3MapActivity.class)
                .putExtra("PLACE_CODE", "K-12");
        D3MapActivity activity = Robolectric.buildActivity(D3MapActivity.class, intent).setup().get();
        D3MapFragment fragment = (D3MapFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.d3map_fragment);
        AppManager app = ReflectionHelpers.getField(fragment, "applicationManager");
        app.onSurfaceChanged(null, 800, 480);

        List<POI> categories = fragment.getBookCategories();
        POI expected = categories.get(Math.abs("K-12".hashCode()) % categories.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        StaticContext sc = ReflectionHelpers.getField(app, "staticContext");
        Thread.sleep(900); // the move runs on the wall clock
        sc.stepMove();
        assertSame(expected, ReflectionHelpers.getField(ReflectionHelpers.getField(sc, "poiRenderer"), "selectedPOI"));
        Camera camera = ReflectionHelpers.getField(sc, "camera");
        assertEquals(20f, camera.getEye()[2], 1e-3f);
        float[] target = expected.getLocations().get(0);
        float[] centre = new Ray(camera.getDir(), camera.getEye())
                .planeIntersect(new float[] { 0, 0, expected.getHeight() }, new float[] { 0, 0, 1 });
        assertEquals(target[0], centre[0], 1e-3f);
        assertEquals(target[1], centre[1], 1e-3f);
    }
}
