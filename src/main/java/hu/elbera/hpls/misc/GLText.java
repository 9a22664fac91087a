/*
 * Turns a string into an OpenGL ES 2.0 texture and draws it as a textured rectangle. fromString
 * paints the text with a Paint into a power-of-two bitmap and uploads it through ResourceManager.
 * It also stores the text's measured size and centre next to the bitmap size. Each render method
 * scales the shared rectangle buffer so the text part is heightInPixels tall at its own aspect
 * ratio, offsets it by the text centre, pushes that as the world matrix and draws with the
 * context's shader. renderToScreen first moves to a given coordinate, while render builds on
 * whatever the temporary matrix already holds.
 */
package hu.elbera.hpls.misc;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.Matrix;

import hu.elbera.hpls.renderers.RenderContext;

public class GLText
{

	/**
	 * Boxed, so releaseTexture can clear it; drawing after that would fail when unboxing null.
	 */
	private Integer texture;
	private int centerX, centerY;
	private int bitmapWidth, bitmapHeight;
	private int width, height;

	private GLText()
	{
	};

	public static GLText fromString(String s,
	                                int color,
	                                float fontSize)
	{
		GLText text = new GLText();

		Paint textPaint = new Paint();
		textPaint.setColor(color);
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Paint.Align.LEFT);
		textPaint.setTextSize(fontSize);

		Rect txtRect = new Rect();
		textPaint.getTextBounds(s, 0, s.length(), txtRect);
		text.centerX = txtRect.width() / 2;
		text.centerY = txtRect.height() / 2;

		// Rounds each side up to a power of two. Text 300 px wide gives log2 300 ≈ 8.2, so the
		// width is 512. Font size 40 plus 10 gives 50, so the height is 64. Empty text has zero
		// width and so yields no valid bitmap size.
		int pw = (int) Math.ceil(Math.log(txtRect.width()) / Math.log(2));
		int ph = (int) Math.ceil(Math.log(textPaint.getTextSize() + 10) / Math.log(2));

		int bWidth = (int) Math.pow(2, pw);
		int bHeight = (int) Math.pow(2, ph);

		Bitmap cuttedBitmap = Bitmap.createBitmap(bWidth, bHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(cuttedBitmap);
		// The baseline sits at y = font size, so the glyphs start at the bitmap's left edge.
		canvas.drawText(s, 0, textPaint.getTextSize(), textPaint);

		Integer texture = ResourceManager.createTexture(cuttedBitmap);

		text.bitmapHeight = bHeight;
		text.bitmapWidth = bWidth;
		text.width = txtRect.width();
		text.height = txtRect.height();
		text.texture = texture;

		return text;
	}

	public void renderToScreen(RenderContext ctx,
	                    float[] screenCrd,
	                    float heightInPixels)
	{
		// Float width along bitmap width
		float bwRatio = (float)bitmapWidth / width;
		// Example: 300x30 text in a 512x64 bitmap gives bwRatio ≈ 1.71, bhRatio ≈ 2.13 and
		// txtRatio 10. The text area then ends up 10h wide and h tall, where h = heightInPixels.
		float bhRatio = (float)bitmapHeight / height;
		float txtRatio = (float)width/height;

		float[] m = ctx.getTmpMatrix(0);
		Matrix.setIdentityM(m, 0);
		
		Matrix.translateM(m, 0, screenCrd[0], screenCrd[1], screenCrd[2]);
		// The negative Y scale flips the image vertically.
		Matrix.scaleM(m, 0, bwRatio * txtRatio * heightInPixels, -bhRatio * heightInPixels, 1f);
		// Matrix calls post-multiply, so this offset acts first, in bitmap-fraction units, and
		// centres the text on the translated point.
		Matrix.translateM(m, 0, -(float) centerX / bitmapWidth, -(float) centerY / bitmapHeight, 0f);
		
		ctx.pushWorldMatrix(m);

		// Locations are looked up on every draw, so the context's shader must declare vPosition,
		// vTextureCrd and uTexture.
		int mPositionHandle = GLES20.glGetAttribLocation(ctx.getShaderProgram(), "vPosition");
		int mTextureCrdHandle = GLES20.glGetAttribLocation(ctx.getShaderProgram(), "vTextureCrd");
		int mTextureHandle = GLES20.glGetUniformLocation(ctx.getShaderProgram(), "uTexture");
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
		GLES20.glUniform1i(mTextureHandle, 0);
		GLES20.glEnableVertexAttribArray(mPositionHandle);
		GLES20.glEnableVertexAttribArray(mTextureCrdHandle);
		// The strides are 12 bytes for three position floats and 8 bytes for two texture floats.
		GLES20.glVertexAttribPointer(mPositionHandle, 3, GLES20.GL_FLOAT, false, 12,
				ResourceManager.getBuffer(ResourceManager.BufferType.XYRectangle));
		GLES20.glVertexAttribPointer(mTextureCrdHandle, 2, GLES20.GL_FLOAT, false, 8,
				ResourceManager.getBuffer(ResourceManager.BufferType.Texture));
		GLES20.glDrawArrays(ResourceManager.RECTANGLE_BUFFER_DRAW_MODE, 0,
				ResourceManager.RECTANGLE_BUFFER_VERT_COUNT);
		GLES20.glDisableVertexAttribArray(mTextureCrdHandle);
		GLES20.glDisableVertexAttribArray(mPositionHandle);
		


		ctx.popWorldMatrix();
	}
	
	public void render(RenderContext ctx,
	                   float heightInPixels)
	{
		// Float width along bitmap width
		float bwRatio = (float) bitmapWidth / width;
		float bhRatio = (float) bitmapHeight / height;
		float txtRatio = (float) width/height;

		// m is not reset here, so the scale and offset compose onto its current contents.
		float[] m = ctx.getTmpMatrix(0);

		Matrix.scaleM(m, 0, bwRatio * txtRatio * heightInPixels, -bhRatio * heightInPixels, 1f);
		Matrix.translateM(m, 0, -(float) centerX / bitmapWidth, -(float) centerY / bitmapHeight, 0f);
		
		
		
		ctx.pushWorldMatrix(m);

		int mPositionHandle = GLES20.glGetAttribLocation(ctx.getShaderProgram(), "vPosition");
		int mTextureCrdHandle = GLES20.glGetAttribLocation(ctx.getShaderProgram(), "vTextureCrd");
		int mTextureHandle = GLES20.glGetUniformLocation(ctx.getShaderProgram(), "uTexture");
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
		GLES20.glUniform1i(mTextureHandle, 0);
		GLES20.glEnableVertexAttribArray(mPositionHandle);
		GLES20.glEnableVertexAttribArray(mTextureCrdHandle);
		GLES20.glVertexAttribPointer(mPositionHandle, 3, GLES20.GL_FLOAT, false, 12,
				ResourceManager.getBuffer(ResourceManager.BufferType.XYRectangle));
		GLES20.glVertexAttribPointer(mTextureCrdHandle, 2, GLES20.GL_FLOAT, false, 8,
				ResourceManager.getBuffer(ResourceManager.BufferType.Texture));
		GLES20.glDrawArrays(ResourceManager.RECTANGLE_BUFFER_DRAW_MODE, 0,
				ResourceManager.RECTANGLE_BUFFER_VERT_COUNT);
		GLES20.glDisableVertexAttribArray(mTextureCrdHandle);
		GLES20.glDisableVertexAttribArray(mPositionHandle);
		
		ctx.popWorldMatrix();
	}

	public void releaseTexture()
	{
		// Deletes the GL texture, which needs the GL context current on the calling thread.
		GLES20.glDeleteTextures(1,
				new int[] { texture },
				0);
		Misc.log("GLText texture released : " + texture);
		texture = null;
	}
}
