/*
 * Wraps one GLES 2.0 shader program and the state renderers share while drawing. It uploads named
 * uniforms and keeps a stack of world matrices whose top is mirrored in uWorldMatrix. It also
 * draws textured rectangles from shared buffers. Renderers push a matrix, draw, then pop to
 * restore the previous one, and restore any flag uniform (projection, texturing, lighting) they
 * change. Reusable 16-float scratch arrays, keyed by index, can be handed to several callers in
 * turn.
 */
package hu.elbera.hpls.renderers;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import hu.elbera.hpls.misc.Camera;
import hu.elbera.hpls.misc.Misc;
import hu.elbera.hpls.misc.ResourceManager;
import hu.elbera.hpls.misc.ResourceManager.BufferType;

import java.util.HashMap;
import java.util.Stack;

public class RenderContext {

	public static final int COORDS_PER_VERTEX = 3;
	public static final int NORMALS_PER_VERTEX = 3;
	public static final int TEX_COORDS_PER_VERTEX = 2;
	private float viewRatio = 1;

	private Context ctx;
	private int mProgram;
	private Stack<float[]> worldMatrices = new Stack<float[]>();
	private int worldMatrixHandle = 0;
	private float[] mMVPMatrix;
	
	private HashMap<Integer, float[]> tmpMatrices = new HashMap<Integer, float[]>();

	/**
	 * The uniform uploads go to whichever program is current in GL, so mProgram should already be
	 * in use. The first world matrix becomes the stack's permanent bottom entry, and its uniform
	 * location is cached for later pushes and pops. The context starts with projection and
	 * texturing on and lighting off.
	 */
	public RenderContext(Context ctx, int mProgram, float[] worldMatrix, float[] mvpMatrix, float viewRatio, Camera camera) {
		this.ctx = ctx;
		this.viewRatio = viewRatio;
		this.mProgram = mProgram;
		this.mMVPMatrix = mvpMatrix;
		this.camera = camera;

		worldMatrixHandle = setMatrix4("uWorldMatrix", worldMatrix);
		worldMatrices.push(worldMatrix);
		
		setMatrix4("uMVPMatrix", mvpMatrix);

		enableProjection();

		enableTexturing();
		disableLighting();
	}

	private Camera camera = null;

	public Camera getCamera() {
		return camera;
	}

	public void setAlphaWeight(float aw) {
		setFloat("alphaWeight", aw);
	}
	
	public float getViewRatio() {
		return viewRatio;
	}
	
	public int getShaderProgram() {
		return mProgram;
	}
	
	/**
	 * Stores the array itself, not a copy, so later changes to m change the stack entry; the new
	 * top is uploaded at once.
	 */
	public void pushWorldMatrix(float[] m) {
		worldMatrices.push(m);
		GLES20.glUniformMatrix4fv(worldMatrixHandle, 1, false, m, 0);
		Misc.checkGlError("glUniformMatrix4fv");
	}
	
	public void popWorldMatrix() {
		// The constructor's bottom entry is never popped, so an extra pop is ignored and
		// uWorldMatrix keeps that matrix.
		if (worldMatrices.size() > 1) {
            worldMatrices.pop();
			GLES20.glUniformMatrix4fv(worldMatrixHandle, 1, false, worldMatrices.peek(), 0);
			Misc.checkGlError("glUniformMatrix4fv");
		}
	}

	/**
	 * Each setter looks the location up by name on every call and returns it; a name the program
	 * lacks gives -1, which GL ignores on upload.
	 */
	public int setMatrix4(String uName, float[] m) {
		int handle = GLES20.glGetUniformLocation(mProgram, uName);
		Misc.checkGlError("glGetUniformLocation");
		GLES20.glUniformMatrix4fv(handle, 1, false, m, 0);
		Misc.checkGlError("glUniformMatrix4fv");
		return handle;
	}
	
	public int setMatrix3(String uName, float[] m) {
		int handle = GLES20.glGetUniformLocation(mProgram, uName);
		Misc.checkGlError("glGetUniformLocation");
		GLES20.glUniformMatrix3fv(handle, 1, false, m, 0);
		Misc.checkGlError("glUniformMatrix3fv");
		return handle;
	}

	public int setVec3(String uName, float[] m) {
		int handle = GLES20.glGetUniformLocation(mProgram, uName);
		Misc.checkGlError("glGetUniformLocation");
		GLES20.glUniform3fv(handle, 1, m, 0);
		Misc.checkGlError("glUniform3fv");
		return handle;
	}

	public int setVec4(String uName, float[] m) {
		int handle = GLES20.glGetUniformLocation(mProgram, uName);
		Misc.checkGlError("glGetUniformLocation");
		GLES20.glUniform4fv(handle, 1, m, 0);
		Misc.checkGlError("glUniform4fv");
		return handle;
	}

	public int setFloat(String uName, float m) {
		int handle = GLES20.glGetUniformLocation(mProgram, uName);
		Misc.checkGlError("glGetUniformLocation");
		GLES20.glUniform1f(handle, m);
		Misc.checkGlError("glUniform1f");
		return handle;
	}

	public int setBoolean(String uName, boolean b) {
		int handle = GLES20.glGetUniformLocation(mProgram, uName);
		Misc.checkGlError("glGetUniformLocation");
		GLES20.glUniform1i(handle, b ? 1 : 0);
		Misc.checkGlError("glUniform1i");
		return handle;
	}

	public void enableProjection() {
		setBoolean("projEnabled", true);
	}

	public void disableProjection() {
		setBoolean("projEnabled", false);
	}

	public void enableTexturing() {
		setBoolean("hasTexture", true);
	}

	public void disableTexturing() {
		setBoolean("hasTexture", false);
	}

	public void enableLighting() {
		setBoolean("lightEnabled", true);
		setBoolean("lightEnabledFrag", true);
	}

	public void disableLighting() {
		setBoolean("lightEnabled", false);
		setBoolean("lightEnabledFrag", false);
	}
	
	/**
	 * p must hold four values (x, y, z, w) and is overwritten: it is transformed by the top world
	 * matrix, then by the MVP matrix, then divided by w. Example: a result of (4, 2, 0, 2) becomes
	 * (2, 1, 0, 1).
	 */
	public float[] project(float[] p) {
		Matrix.multiplyMV(p, 0, worldMatrices.peek(), 0, p, 0);
		Matrix.multiplyMV(p, 0, mMVPMatrix, 0, p, 0);
		p[0] /= p[3];
		p[1] /= p[3];
		p[2] /= p[3];
		p[3] = 1;
		return p;
	}
	
	/**
	 * Returns the same array for a given index every time, unzeroed, so callers sharing index 0
	 * overwrite each other's contents.
	 */
	public float[] getTmpMatrix(int i) {
		float[] m = tmpMatrices.get(i);
		if (m == null) {
			m = new float[16];
			tmpMatrices.put(i, m);
		}
		return m;
	}
	
	/**
	 * Copies m into nm (nm must be no longer than m) and zeroes the translation (12-14) and bottom
	 * row (3, 7, 11). Setting 15 to 1 keeps only the upper-left 3x3 part, whose inverse transpose
	 * is returned in nm.
	 */
	public float[] getNormalMatrix(float[] m, float[] nm) {
		for (int i = 0; i < nm.length; i++) {
			nm[i] = m[i];
		}
		nm[14] = 0;
		nm[13] = 0;
		nm[12] = 0;
		nm[11] = 0;
		nm[7] = 0;
		nm[3] = 0;
		nm[15] = 1;
		Matrix.invertM(nm, 0, nm, 0);
		Matrix.transposeM(nm, 0, nm, 0);
		return nm;
	}
	
	public int getTexture(int resId) {
		return ResourceManager.getTexture(ctx, resId);
	}

	public void renderDrawableToScreen(int resId, float[] screenPos, float width, float height) {

		// translateM comes before scaleM, so the rectangle is scaled about its centre and then
		// moved to screenPos. Dividing by viewRatio keeps the aspect: width 0.5 with viewRatio 2
		// gives an x scale of 0.5. The negative y scale flips it vertically.
		float[] m = getTmpMatrix(0);
		Matrix.setIdentityM(m, 0);

		Matrix.translateM(m, 0, screenPos[0], screenPos[1], screenPos[2]);
		Matrix.scaleM(m, 0, 2 * width / viewRatio, -2 * height, 1);

		// Projection is off only for this draw and is switched back on at the end, after the pop
		// restores the caller's world matrix.
		disableProjection();
		pushWorldMatrix(m);

		// get handle to vertex shader's vPosition member
		int mPositionHandle = GLES20.glGetAttribLocation(getShaderProgram(), "vPosition");
		int mTextureCrdHandle = GLES20.glGetAttribLocation(getShaderProgram(), "vTextureCrd");
		int mTextureHandle = GLES20.glGetUniformLocation(getShaderProgram(), "uTexture");

		// bind the texture
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, getTexture(resId));
		GLES20.glUniform1i(mTextureHandle, 0);

		// Enable a handle to the rectangle vertices
		GLES20.glEnableVertexAttribArray(mPositionHandle);

		// Enable a handle to the texture coords
		GLES20.glEnableVertexAttribArray(mTextureCrdHandle);

		// Prepare the rectangle coordinate data
		GLES20.glVertexAttribPointer(mPositionHandle, RenderContext.COORDS_PER_VERTEX, GLES20.GL_FLOAT, false,
				RenderContext.COORDS_PER_VERTEX * 4, ResourceManager.getBuffer(BufferType.XYCenteredRectangle));

		// Prepare the rectangle textcoord data
		GLES20.glVertexAttribPointer(mTextureCrdHandle, RenderContext.TEX_COORDS_PER_VERTEX, GLES20.GL_FLOAT, false,
				RenderContext.TEX_COORDS_PER_VERTEX * 4, ResourceManager.getBuffer(BufferType.Texture));

		// Draw the rectangle
		GLES20.glDrawArrays(BufferType.XYCenteredRectangle.getDrawMode(), 0, BufferType.XYCenteredRectangle.getVerticesCount());

		// Disable vertex array
		GLES20.glDisableVertexAttribArray(mTextureCrdHandle);
		GLES20.glDisableVertexAttribArray(mPositionHandle);

		popWorldMatrix();
		enableProjection();
	}

	/**
	 * Draws the textured centred rectangle with the current world matrix and leaves texturing on;
	 * it changes neither the matrix stack nor projection.
	 */
	public void renderDrawable(int resId) {
		enableTexturing();

		// get handle to vertex shader's vPosition member
		int mPositionHandle = GLES20.glGetAttribLocation(getShaderProgram(), "vPosition");
		int mTextureCrdHandle = GLES20.glGetAttribLocation(getShaderProgram(), "vTextureCrd");
		int mTextureHandle = GLES20.glGetUniformLocation(getShaderProgram(), "uTexture");

		// bind the texture
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, getTexture(resId));
		GLES20.glUniform1i(mTextureHandle, 0);

		// Enable a handle to the rectangle vertices
		GLES20.glEnableVertexAttribArray(mPositionHandle);

		// Enable a handle to the texture coords
		GLES20.glEnableVertexAttribArray(mTextureCrdHandle);

		// Prepare the rectangle coordinate data
		GLES20.glVertexAttribPointer(mPositionHandle, RenderContext.COORDS_PER_VERTEX, GLES20.GL_FLOAT, false,
				RenderContext.COORDS_PER_VERTEX * 4, ResourceManager.getBuffer(BufferType.XYCenteredRectangle));

		// Prepare the rectangle textcoord data
		GLES20.glVertexAttribPointer(mTextureCrdHandle, RenderContext.TEX_COORDS_PER_VERTEX, GLES20.GL_FLOAT, false,
				RenderContext.TEX_COORDS_PER_VERTEX * 4, ResourceManager.getBuffer(BufferType.Texture));

		// Draw the rectangle
		GLES20.glDrawArrays(BufferType.XYCenteredRectangle.getDrawMode(), 0, BufferType.XYCenteredRectangle.getVerticesCount());

		// Disable vertex array
		GLES20.glDisableVertexAttribArray(mTextureCrdHandle);
		GLES20.glDisableVertexAttribArray(mPositionHandle);
	}
}
