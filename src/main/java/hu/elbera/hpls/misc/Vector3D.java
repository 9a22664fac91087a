package hu.elbera.hpls.misc;

/**
 * A 3-D vector; normalize, multiply and add change it in place.
 */
public class Vector3D {

	private final float[] v = new float[3];

	/**
	 * Takes the first three components of the array.
	 */
	public Vector3D(float[] v) {
		// Longer arrays, such as the four components from Matrix3D, are fine; shorter ones throw.
		this(v[0], v[1], v[2]);
	}

	public Vector3D(float x, float y, float z) {
		v[0] = x;
		v[1] = y;
		v[2] = z;
	}

	public float X() {
		return v[0];
	}

	public float Y() {
		return v[1];
	}

	public float Z() {
		return v[2];
	}

	/**
	 * A copy of the components, {x, y, z}.
	 */
	public float[] get() {
		// A copy, so callers cannot change this vector through it.
		return v.clone();
	}

	/**
	 * Scales to unit length; the zero vector stays as it is.
	 */
	public void normalize() {
		float len = (float) Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]);
		// The guard avoids 1 / 0, which would turn every component into NaN.
		if (len > 0) {
			multiply(1f / len);
		}
	}

	public void multiply(float s) {
		v[0] *= s;
		v[1] *= s;
		v[2] *= s;
	}

	public void add(Vector3D o) {
		v[0] += o.v[0];
		v[1] += o.v[1];
		v[2] += o.v[2];
	}

	/**
	 * This minus o, as a new vector.
	 */
	public Vector3D subtract(Vector3D o) {
		return subtract(this, o);
	}

	public static Vector3D subtract(Vector3D a, Vector3D b) {
		return new Vector3D(a.v[0] - b.v[0], a.v[1] - b.v[1], a.v[2] - b.v[2]);
	}

	public static Vector3D cross(Vector3D a, Vector3D b) {
		// Right-handed: the cross of (1, 0, 0) and (0, 1, 0) is (0, 0, 1).
		return new Vector3D(a.v[1] * b.v[2] - a.v[2] * b.v[1],
				a.v[2] * b.v[0] - a.v[0] * b.v[2],
				a.v[0] * b.v[1] - a.v[1] * b.v[0]);
	}
}
