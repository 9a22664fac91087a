/*
 * Builds a RenderContext from reordered arguments, then sets the alphaWeight uniform to 1.
 */
package hu.elbera.hpls.renderers.vr;

import android.content.Context;

import hu.elbera.hpls.misc.Camera;
import hu.elbera.hpls.renderers.RenderContext;

public class VRRenderContext extends RenderContext {

	public VRRenderContext(Context ctx, int mProgram, Camera camera, float[] worldMatrix, float[] mvpMatrix, float viewRatio) {
		super(ctx, mProgram, worldMatrix, mvpMatrix, viewRatio, camera);
		
		setFloat("alphaWeight", 1f);
	}

}
