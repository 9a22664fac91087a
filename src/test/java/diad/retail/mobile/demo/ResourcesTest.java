package diad.retail.mobile.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.graphics.drawable.Drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void generatedAndFixedIdsResolveToTheAppsResources() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Retail Demo", context.getString(R.string.app_name));
        // The library's R id and the app's R id must resolve to the same merged string.
        assertEquals(context.getString(R.string.nfc_not_available),
                context.getString(diad.client.R.string.nfc_not_available));
        assertEquals("poi_book", context.getResources().getResourceEntryName(hu.elbera.hpls.R.drawable.poi_book));
        Drawable selection = context.getResources().getDrawable(hu.elbera.hpls.R.drawable.selection, null);
        assertNotNull(selection);
        // This width is in pixels at the test's default density.
        assertEquals(32, selection.getIntrinsicWidth());
    }
}
