package hu.elbera.hpls.misc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.EnumMap;
import java.util.HashMap;

/**
 * GL textures of the drawables, kept per resource id, and the shared vertex buffers of the unit
 * shapes.
 */
public class ResourceManager {

	/**
	 * The unit shapes. Positions have 3 floats a vertex, the texture coordinates 2; both
	 * rectangles list their corners in the order of the texture coordinates.
	 */
	public enum BufferType {
		XYRectangle(GLES20.GL_TRIANGLE_STRIP, 3, 0, 0, 0, 1, 0, 0, 0, 1, 0, 1, 1, 0),
		XYCenteredRectangle(GLES20.GL_TRIANGLE_STRIP, 3,
				-.5f, -.5f, 0, .5f, -.5f, 0, -.5f, .5f, 0, .5f, .5f, 0),
		Texture(GLES20.GL_TRIANGLE_STRIP, 2, 0, 0, 1, 0, 0, 1, 1, 1),
		XZRectangle(GLES20.GL_TRIANGLE_STRIP, 3, 0, 0, 0, 1, 0, 0, 0, 0, 1, 1, 0, 1),
		/**
		 * Its corners run around the edge for the line loop, unlike the strip order of
		 * XZRectangle.
		 */
		XZLineRectangle(GLES20.GL_LINE_LOOP, 3, 0, 0, 0, 1, 0, 0, 1, 0, 1, 0, 0, 1);

		private final int drawMode;
		private final float[] data;
		private final int verticesCount;

		/**
		 * Vertex count is the data length over the floats per vertex: 12 floats at 3 per vertex
		 * give 4.
		 */
		private BufferType(int drawMode, int floatsPerVertex, float... data) {
			this.drawMode = drawMode;
			this.data = data;
			this.verticesCount = data.length / floatsPerVertex;
		}

		public int getDrawMode() {
			return drawMode;
		}

		public int getVerticesCount() {
			return verticesCount;
		}
	}

	/**
	 * Draw mode and vertex count that all the rectangle shapes share.
	 */
	public static final int RECTANGLE_BUFFER_DRAW_MODE = GLES20.GL_TRIANGLE_STRIP;
	public static final int RECTANGLE_BUFFER_VERT_COUNT = 4;

	/**
	 * Both caches are shared by all callers; getBuffer, getTexture and clearTextures lock the
	 * class.
	 */
	private static final EnumMap<BufferType, Buffer> buffers = new EnumMap<BufferType, Buffer>(BufferType.class);
	private static final HashMap<Integer, Integer> textures = new HashMap<Integer, Integer>();

	private ResourceManager() {
	}

	/**
	 * A direct float buffer in native order, made on first use.
	 */
	public static synchronized Buffer getBuffer(BufferType type) {
		Buffer b = buffers.get(type);
		if (b == null) {
			// GL vertex attributes need direct memory in native byte order, at 4 bytes a float;
			// position 0 makes GL read from the first float.
			b = ByteBuffer.allocateDirect(type.data.length * 4).order(ByteOrder.nativeOrder())
					.asFloatBuffer().put(type.data).position(0);
			buffers.put(type, b);
		}
		return b;
	}

	/**
	 * Uploads the bitmap into a new GL texture and returns its name.
	 */
	public static int createTexture(Bitmap bitmap) {
		int[] names = new int[1];
		// Needs a current GL context, so it must run on the GL thread.
		GLES20.glGenTextures(1, names, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, names[0]);
		// Parameters apply to the bound texture, so binding comes first. Linear filters without
		// mipmaps and clamp to edge let GLES 2.0 take bitmaps whose sides are not powers of two.
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		Misc.checkGlError("texImage2D");
		return names[0];
	}

	/**
	 * The texture of the drawable, uploaded unscaled on first use.
	 */
	public static synchronized int getTexture(Context ctx, int resId) {
		Integer texture = textures.get(resId);
		if (texture == null) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// Off keeps the drawable's own pixel size instead of scaling it to the screen density.
			opts.inScaled = false;
			Bitmap bitmap = BitmapFactory.decodeResource(ctx.getResources(), resId, opts);
			texture = createTexture(bitmap);
			// The pixels are in GL now, so the bitmap's memory can go.
			bitmap.recycle();
			textures.put(resId, texture);
		}
		return texture;
	}

	/**
	 * Forgets the textures, which a new GL context no longer holds.
	 */
	public static synchronized void clearTextures() {
		// No texture is deleted here; the next getTexture of each id uploads again.
		textures.clear();
	}
}
