/*
 * Holds a camera's eye, view direction, up vector and perspective settings, and keeps the view and
 * projection matrices in step through the two set methods. Screen points become world-space rays
 * by un-projecting through the inverse of projection times view. Movement helpers compute new
 * vectors and pass them back through set, so the view matrix is rebuilt. The getters return the
 * internal arrays themselves, so writing into them changes the camera without updating its
 * matrices.
 */
package hu.elbera.hpls.misc;

import android.opengl.Matrix;

import java.util.Arrays;

public class Camera {

	private float[] eye;
	private float[] dir;
	private float[] up;

	private float fovY;
	private float nearZ;
	private float farZ;
	private float aspectRatio;

	private float[] mViewMatrix;
	private float[] mProjMatrix;

	public Camera() {

		eye = new float[] { 0f, 0f, 0f, 1f };
		dir = new float[] { 0f, 0f, 0f, 1f };
		up = new float[] { 0f, 0f, 0f, 1f };

		fovY = 45f;
		nearZ = 0f;
		farZ = 0f;
		aspectRatio = 0f;

		mViewMatrix = new float[16];
		mProjMatrix = new float[16];

		// The projection matrix stays unset until set(fovY, nearZ, farZ, aspectRatio) runs, so
		// camera matrices and rays need that call first.
		Matrix.setIdentityM(mViewMatrix, 0);

	}

	public float[] getEye() {
		return eye;
	}

	public float[] getDir() {
		return dir;
	}

	public float[] getUp() {
		return up;
	}

	public float getFovY() {
		return fovY;
	}

	public float getNearZ() {
		return nearZ;
	}

	public float getFarZ() {
		return farZ;
	}

	public float getAspectRatio() {
		return aspectRatio;
	}

	public void set(float[] eye, float[] dir, float[] up) {
		this.eye = eye;
		this.dir = dir;
		this.up = up;
		// The arrays are kept by reference. The view looks from eye toward eye + dir and reads
		// only the first three components of each array.
		Matrix.setLookAtM(mViewMatrix, 0, eye[0], eye[1], eye[2],
				eye[0] + dir[0], eye[1] + dir[1], eye[2] + dir[2], up[0],
				up[1], up[2]);
	}

	public void set(float fovY, float nearZ, float farZ, float aspectRatio) {
		this.fovY = fovY;
		this.nearZ = nearZ;
		this.farZ = farZ;
		this.aspectRatio = aspectRatio;
		Matrix.perspectiveM(mProjMatrix, 0, fovY, aspectRatio, nearZ, farZ);
	}

	public float[] getViewMatrix() {
		return mViewMatrix;
	}

	public float[] getProjectionMatrix() {
		return mProjMatrix;
	}

	public void getCameraMatrix(float[] dst) {
		Matrix.multiplyMM(dst, 0, mProjMatrix, 0, mViewMatrix, 0);
	}

	// Returns ray in world space
	// Input parameters accept coordinates in the relative range (-1.0 : 1.0)
	// with (-1,-1) being bottom left and (1, 1) top right corner
	public Ray getRay(float[] pointOnPlane) {
		float[] vInWorld = new float[] { 0, 0, 0, 1 };
		float[] vFront = new float[] { 0, 0, 0, 1 };
		// z = -1 puts the point on the near plane in normalised device coordinates.
		float[] vInEye = new float[] { pointOnPlane[0], pointOnPlane[1], -1, 1 };

		float[] mCameraMargin = new float[16];
		getCameraMatrix(mCameraMargin);
		Matrix.invertM(mCameraMargin, 0, mCameraMargin, 0);
		Matrix.multiplyMV(vInWorld, 0, mCameraMargin, 0, vInEye, 0);
		// Dividing by w undoes the perspective divide and gives a world-space point.
		vInWorld[0] /= vInWorld[3];
		vInWorld[1] /= vInWorld[3];
		vInWorld[2] /= vInWorld[3];
		vInWorld[3] = 1;

		// The direction runs from the eye to that near-plane point and is not normalised.
		vFront[0] = vInWorld[0] - eye[0];
		vFront[1] = vInWorld[1] - eye[1];
		vFront[2] = vInWorld[2] - eye[2];

		return new Ray(vFront, vInWorld);
	}

	// Input parameters accept absolute screen coordinates where (0,0) is top
	// left corner and (width,height) is bottom right
	public Ray getRay(float pixelX, float pixelY, int width, int height) {
		// Y is flipped. On a 1080x1920 screen, pixel (540, 0) gives (2*540/1080 - 1, 1) = (0, 1),
		// which is the top centre.
		float[] pointOnPlane = { 2 * pixelX / width - 1,
				-2 * pixelY / height + 1 };
		Misc.log("Relative crds: " + Arrays.toString(pointOnPlane));
		return getRay(pointOnPlane);
	}

	// Moves the eye along the view direction by the given amount
	public void goForward(float amount) {
		Vector3D v = new Vector3D(dir);
		Vector3D e = new Vector3D(eye);
		v.normalize();
		v.multiply(amount);
		e.add(v);
		set(e.get(), dir, up);
	}

	// Moves the eye along the view direction projected onto the XY plane,
	// Z remaining constant
	public void hoverXY(float amount) {
		// Dropping dir's Z before normalising keeps the eye's Z unchanged.
		Vector3D v = new Vector3D(dir[0], dir[1], 0f);
		Vector3D e = new Vector3D(eye);
		v.normalize();
		v.multiply(amount);
		e.add(v);
		set(e.get(), dir, up);
	}

	public void turn(float angle) {

		// Builds a rotation by -angle about the axis (0, 0, 1) and applies it to dir and up, while
		// the eye stays where it is.
		Matrix3D m = Matrix3D.createRotate(new Matrix3D(), -angle, 0, 0, 1);
		Vector3D d = new Vector3D(dir);
		Vector3D u = new Vector3D(up);

		d = m.multiply(d);
		u = m.multiply(u);

		set(eye, d.get(), u.get());

	}

	public Vector3D getEyetoLookAtOnPlaneXY(int screenWidth, int screenHeight) {
		// Casts the ray through the screen centre. Integer halving rounds down, so a width of 1081
		// gives pixel 540. The hit with the plane given by the origin and (0, 0, 1) is returned
		// relative to the eye.
		Ray r = getRay(screenWidth / 2, screenHeight / 2, screenWidth,
				screenHeight);
		float[] xyPlanePoint = new float[] { 0, 0, 0, 1 };
		float[] xyPlane = new float[] { 0, 0, 1, 1 };
		float[] interCrd = r.planeIntersect(xyPlanePoint, xyPlane);

		Vector3D interV = new Vector3D(interCrd);

		return interV.subtract(new Vector3D(eye));
	}
	
	/**
	 * Uses the same centre ray and plane as above, but returns the hit point itself.
	 */
	public Vector3D getLookAtPointOnXY(int screenWidth, int screenHeight) {
		Ray r = getRay(screenWidth / 2, screenHeight / 2, screenWidth,
				screenHeight);
		float[] xyPlanePoint = new float[] { 0, 0, 0, 1 };
		float[] xyPlane = new float[] { 0, 0, 1, 1 };
		float[] interCrd = r.planeIntersect(xyPlanePoint, xyPlane);

		Vector3D interV = new Vector3D(interCrd);

		return interV;
	}

}
