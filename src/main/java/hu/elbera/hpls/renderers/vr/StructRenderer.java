/*
 * Draws a Struct as a flat rectangle stretched between its from and to points, first filled at
 * partial alpha and then outlined fully opaque, in a fixed blue. Structs of the invisible type
 * draw nothing. It turns texturing off and pushes its own world matrix, then restores both so the
 * shared RenderContext is left as it was.
 */
package hu.elbera.hpls.renderers.vr;

import android.opengl.GLES20;

import hu.elbera.hpls.misc.ResourceManager;
import hu.elbera.hpls.misc.ResourceManager.BufferType;
import hu.elbera.hpls.model.Struct;
import hu.elbera.hpls.renderers.ObjectRenderer;
import hu.elbera.hpls.renderers.RenderContext;

public class StructRenderer implements ObjectRenderer<Struct> {

	/**
	 * RGBA; only the alpha entry changes between the fill and outline passes.
	 */
	private float[] color = {0,0,1,0.8f};
	
	@Override
	public void render(Struct obj, RenderContext ctx) {
		if (obj.getType() == Struct.StructType.invisible)
			return;

        ctx.disableTexturing();

		float[] from = obj.getFrom();
		float[] to = obj.getTo();

		// Column-major: the rectangle's x axis maps onto the from-to segment, y stays unit, z is
		// stretched by 3, and the origin moves to from. Example: from (1,0,0) and to (4,0,2) send
		// local x=1 to (4,0,2).
		float[] m = ctx.getTmpMatrix(0);
		m[0] = to[0] - from[0];
		m[1] = to[1] - from[1];
		m[2] = to[2] - from[2];
		m[3] = 0;

		m[4] = 0;
		m[5] = 1;
		m[6] = 0;
		m[7] = 0;

		m[8] = 0;
		m[9] = 0;
		m[10] = 3;
		m[11] = 0;

		m[12] = from[0];
		m[13] = from[1];
		m[14] = from[2];
		m[15] = 1;

        ctx.pushWorldMatrix(m);

		// get handle to vertex shader's vPosition member
		int mPositionHandle = GLES20.glGetAttribLocation(ctx.getShaderProgram(), "vPosition");

		GLES20.glLineWidth(4.f);

		// Enable a handle to the rectangle vertices
		GLES20.glEnableVertexAttribArray(mPositionHandle);

		// Prepare the rectangle coordinate data
		GLES20.glVertexAttribPointer(mPositionHandle, RenderContext.COORDS_PER_VERTEX, GLES20.GL_FLOAT, false,
				RenderContext.COORDS_PER_VERTEX * 4, ResourceManager.getBuffer(BufferType.XZRectangle));
		
		color[3] = .6f;
		ctx.setVec4("vColor", color);

		// Draw rectangle
		GLES20.glDrawArrays(BufferType.XZRectangle.getDrawMode(), 0, BufferType.XZRectangle.getVerticesCount());

		GLES20.glDisableVertexAttribArray(mPositionHandle);

		GLES20.glEnableVertexAttribArray(mPositionHandle);

		// Prepare the rectangle coordinate data
		GLES20.glVertexAttribPointer(mPositionHandle, RenderContext.COORDS_PER_VERTEX, GLES20.GL_FLOAT, false,
				RenderContext.COORDS_PER_VERTEX * 4, ResourceManager.getBuffer(BufferType.XZLineRectangle));
		
		color[3] = 1f;
		ctx.setVec4("vColor", color);

		// Draw rectangle
		GLES20.glDrawArrays(BufferType.XZLineRectangle.getDrawMode(), 0, BufferType.XZLineRectangle.getVerticesCount());

		// Disable vertex array
		GLES20.glDisableVertexAttribArray(mPositionHandle);

		ctx.popWorldMatrix();

        ctx.enableTexturing();
	}

	public static void preRender(RenderContext ctx) {
	}

}
