/*
 * Stand-in for the zxing Barcode Scanner's CaptureActivity (an Android app, not a Maven jar). This
 * machine has no camera, so the scan ends at once as cancelled (RESULT_CANCELED, no SCAN_RESULT),
 * as the real scanner does when the user backs out. A test plays a scan back as Android would: it
 * hands the starting screen RESULT_OK with SCAN_RESULT / SCAN_RESULT_FORMAT.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
