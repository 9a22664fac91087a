package hu.elbera.hpls.misc;

import android.opengl.GLES20;
import android.util.Log;

/**
 * Logging, GL error reporting and the small vector sums the map code shares.
 */
public class Misc {

	private static final String TAG = "hpls";

	private Misc() {
	}

	public static void log(String msg) {
		Log.d(TAG, msg);
	}

	/**
	 * Logs every GL error pending after the given operation.
	 */
	public static void checkGlError(String op) {
		int error;
		// glGetError returns one pending flag per call, so it loops until none is left.
		while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
			Log.e(TAG, op + ": glError " + error);
		}
	}

	/**
	 * Dot product of the first three components.
	 */
	public static float dot3(float[] a, float[] b) {
		return a[0] * b[0] + a[1] * b[1] + a[2] * b[2];
	}

	/**
	 * Distance of the two points in the XY plane.
	 */
	public static float distance2(float[] a, float[] b) {
		float dx = a[0] - b[0];
		float dy = a[1] - b[1];
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	/**
	 * Distance of the two points in space.
	 */
	public static float distance3(float[] a, float[] b) {
		float dz = a[2] - b[2];
		// Squaring the planar distance back gives the full distance: a difference of (3, 4, 12)
		// gives 13.
		float d2 = distance2(a, b);
		return (float) Math.sqrt(d2 * d2 + dz * dz);
	}
}
