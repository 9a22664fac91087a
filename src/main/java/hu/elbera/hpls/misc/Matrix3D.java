package hu.elbera.hpls.misc;

import android.opengl.Matrix;

/**
 * A linear transform of 3-D vectors, kept as a 4x4 column-major GL matrix.
 */
public class Matrix3D {

	private final float[] m = new float[16];

	public Matrix3D() {
		Matrix.setIdentityM(m, 0);
	}

	/**
	 * Makes dst the rotation by angleDeg degrees about the axis (ax, ay, az) and returns it.
	 */
	public static Matrix3D createRotate(Matrix3D dst, float angleDeg, float ax, float ay, float az) {
		Matrix.setRotateM(dst.m, 0, angleDeg, ax, ay, az);
		return dst;
	}

	/**
	 * The transformed vector, as a new vector.
	 */
	public Vector3D multiply(Vector3D v) {
		float[] r = new float[4];
		// w is 0, so the translation column has no effect and v is turned as a direction.
		Matrix.multiplyMV(r, 0, m, 0, new float[] { v.X(), v.Y(), v.Z(), 0f }, 0);
		// Only the first three components are kept; w is dropped.
		return new Vector3D(r);
	}
}
