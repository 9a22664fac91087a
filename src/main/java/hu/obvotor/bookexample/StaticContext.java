package hu.obvotor.bookexample;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import diad.retail.mobile.demo.R;

import hu.elbera.hpls.anim.VectorTranslateAnimation;
import hu.elbera.hpls.misc.Camera;
import hu.elbera.hpls.misc.MSTouchListener;
import hu.elbera.hpls.misc.MSTouchListener.TouchEvent;
import hu.elbera.hpls.misc.MSTouchListener.TouchInfo;
import hu.elbera.hpls.misc.Misc;
import hu.elbera.hpls.misc.Ray;
import hu.elbera.hpls.misc.ResourceManager;
import hu.elbera.hpls.model.Area;
import hu.elbera.hpls.model.Floor;
import hu.elbera.hpls.model.MapObject;
import hu.elbera.hpls.model.POI;
import hu.elbera.hpls.model.Site;
import hu.elbera.hpls.model.Struct;
import hu.elbera.hpls.renderers.AreaRenderer;
import hu.elbera.hpls.renderers.POIRenderer;
import hu.elbera.hpls.renderers.RenderContext;
import hu.elbera.hpls.renderers.vr.StructRenderer;
import hu.elbera.hpls.renderers.vr.VRRenderContext;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * Drawing and interaction context of one floor. Each frame it draws the floor's areas, walls and
 * POIs through their renderers; it keeps the camera, which looks north and 45 degrees down, and
 * turns touches into panning (one finger), zoom and turning (two fingers) and POI picking (a tap).
 * Moving the view to a position is animated over the next frames.
 */
public class StaticContext implements RContext, MSTouchListener.TouchInteractionHandler {

	/**
	 * Z is up: the floor is the plane z = 0 and heights are z values.
	 */
	private static final float[] UP = { 0f, 0f, 1f };
	private static final float NEAR_Z = 1f;
	private static final float FAR_Z = 500f;
	/**
	 * Pinch zoom keeps the eye height within these bounds.
	 */
	private static final float MIN_HEIGHT = 5f;
	private static final float MAX_HEIGHT = 200f;
	private static final long MOVE_DURATION = 800;

	private final Context ctx;
	private final Floor floor;
	private final float defaultCameraHeight;

	private final Camera camera = new Camera();
	private final MSTouchListener touchListener = new MSTouchListener();
	private final AreaRenderer areaRenderer = new AreaRenderer();
	private final StructRenderer structRenderer = new StructRenderer();
	private final POIRenderer poiRenderer = new POIRenderer();

	private final float[] worldMatrix = new float[16];
	private final float[] mvpMatrix = new float[16];
	private int program = 0;
	private int viewWidth = 0;
	private int viewHeight = 0;
	private float viewRatio = 1f;

	/**
	 * The running move of the view, applied to the eye frame by frame.
	 */
	private VectorTranslateAnimation moveAnimation = null;

	public StaticContext(Context ctx, Site site, Floor floor, int defaultCameraHeight) {
		this.ctx = ctx;
		this.floor = floor;
		this.defaultCameraHeight = defaultCameraHeight;
		// The eye starts above the origin, so at height 100 the centre line meets the floor at (0,
		// 100). UP is cloned so the camera never holds the shared constant.
		camera.set(new float[] { 0f, 0f, defaultCameraHeight }, new float[] { 0f, 1f, -1f }, UP.clone());
		touchListener.setTouchInteractionHandler(this);
	}

	@Override
	public float getDefaultCameraHeight() {
		return defaultCameraHeight;
	}

	/**
	 * Moves the eye along the line of sight to the given height, so the point looked at stays.
	 */
	@Override
	public synchronized void setCameraHeight(float height) {
		// Needs a downward view, as placeEye divides by the negated z of the direction.
		placeEye(lookAt(0f), height);
	}

	public synchronized void setCameraXYZ(float x, float y, float z) {
		camera.set(new float[] { x, y, z }, camera.getDir(), camera.getUp());
	}

	/**
	 * Runs on the GL thread when the surface gets its size.
	 */
	@Override
	public synchronized void setView(int width, int height) {
		viewWidth = width;
		viewHeight = height;
		// Expects a non-zero height; 1080 by 1920 gives 0.5625.
		viewRatio = (float) width / height;
		GLES20.glViewport(0, 0, width, height);
		// The current vertical field of view is passed back, so only the aspect and clip planes
		// follow the new size.
		camera.set(camera.getFovY(), NEAR_Z, FAR_Z, viewRatio);
	}

	/**
	 * Moves the view over the next frames until its centre line passes through pos {x, y, z}.
	 */
	@Override
	public synchronized void setPosition(float[] pos) {
		// The start is where the centre line crosses the target's height, so the move ends with
		// that line through pos.
		float[] from = lookAt(pos[2]);
		// Only x and y move; the eye keeps its height.
		moveAnimation = new VectorTranslateAnimation(MOVE_DURATION,
				new float[] { from[0], from[1] }, new float[] { pos[0], pos[1] });
		moveAnimation.setInterpolator(new DecelerateInterpolator());
		// A new move replaces any running one.
		moveAnimation.start();
	}

	public synchronized void setSelectedPOI(POI poi) {
		poiRenderer.setSelectedPOI(poi);
	}

	/**
	 * Draws the floor: areas, walls, then POIs, in the order of the floor's objects.
	 */
	@Override
	public synchronized void render(float width) {
		// Zero means no program yet: the first frame, or the first frame after release.
		if (program == 0) {
			program = createProgram();
		}
		GLES20.glUseProgram(program);
		// Later objects are blended over earlier ones by their alpha, so draw order matters.
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

		// The move steps before the camera matrix is read, so this frame shows the moved eye.
		stepMove();
		// The world matrix is the identity, so floor coordinates are world coordinates.
		Matrix.setIdentityM(worldMatrix, 0);
		camera.getCameraMatrix(mvpMatrix);
		RenderContext rc = new VRRenderContext(ctx, program, camera, worldMatrix, mvpMatrix, viewRatio);
		AreaRenderer.preRender(rc);
		StructRenderer.preRender(rc);
		poiRenderer.preRender();
		// Objects draw in list order, later ones over earlier ones.
		for (MapObject o : floor.getObjects()) {
			if (o instanceof Area) {
				// Areas are plain colour; the other renderers expect texturing on.
				rc.disableTexturing();
				areaRenderer.render((Area) o, rc);
				rc.enableTexturing();
			} else if (o instanceof Struct) {
				structRenderer.render((Struct) o, rc);
			} else if (o instanceof POI) {
				poiRenderer.render((POI) o, rc);
			}
		}
	}

	/**
	 * Moves the eye by the step of the running move since the last frame.
	 */
	synchronized void stepMove() {
		if (moveAnimation != null) {
			float[] d = moveAnimation.getDeltaValue();
			float[] eye = camera.getEye();
			// The step is added to the current eye instead of setting a position.
			setCameraXYZ(eye[0] + d[0], eye[1] + d[1], eye[2]);
			// The last step is applied before the move is dropped.
			if (!moveAnimation.animating()) {
				moveAnimation = null;
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Not locked here; the handler callbacks lock this context, as render does on the GL
		// thread.
		return touchListener.onTouch(v, event);
	}

	@Override
	public synchronized void onInteractionTouchEvent(TouchEvent type, TouchInfo ti) {
		switch (type) {
		case START_TRANSLATE:
			// The user takes the view over from a running move.
			moveAnimation = null;
			break;
		case TRANSLATE:
			pan(ti.prevX, ti.prevY, ti.X, ti.Y);
			break;
		case DOUBLE:
			zoomAndTurn(ti);
			break;
		case CLICK:
			pick(ti.X, ti.Y);
			break;
		default:
			break;
		}
	}

	/**
	 * Forgets the GL objects (the program, the textures and the labels) so that they are made again
	 * in the next GL context.
	 */
	@Override
	public synchronized void release() {
		poiRenderer.releaseSubtitles();
		ResourceManager.clearTextures();
		// Zero makes the next render link a new program.
		program = 0;
	}

	@Override
	public void contextChanged() {
		release();
	}

	/**
	 * Drags the floor: the floor point under the previous touch moves under the current one.
	 */
	private void pan(float prevX, float prevY, float x, float y) {
		float[] from = floorPoint(prevX, prevY);
		float[] to = floorPoint(x, y);
		// A touch above the horizon gives null, and then the drag is ignored.
		if (from != null && to != null) {
			float[] eye = camera.getEye();
			// The eye moves against the floor delta: a drag from (0, 10) to (3, 10) moves the eye
			// 3 units toward negative x.
			setCameraXYZ(eye[0] - (to[0] - from[0]), eye[1] - (to[1] - from[1]), eye[2]);
		}
	}

	/**
	 * Spreading the fingers lowers the eye by the ratio of the finger distances; turning them turns
	 * the view about the point looked at.
	 */
	private void zoomAndTurn(TouchInfo ti) {
		float prevDist = (float) Math.hypot(ti.prevX2 - ti.prevX, ti.prevY2 - ti.prevY);
		float dist = (float) Math.hypot(ti.X2 - ti.X, ti.Y2 - ti.Y);
		float height = camera.getEye()[2];
		// Fingers at one point keep the height and avoid dividing by zero.
		if (prevDist > 0 && dist > 0) {
			// Height 100 with the fingers 200 apart, then 400 apart, gives 50; the result is
			// clamped to 5..200.
			height = Math.max(MIN_HEIGHT, Math.min(MAX_HEIGHT, height * prevDist / dist));
		}
		double turn = Math.atan2(ti.Y2 - ti.Y, ti.X2 - ti.X) - Math.atan2(ti.prevY2 - ti.prevY, ti.prevX2 - ti.prevX);
		// The look point is taken before the turn, so the view pivots about it.
		float[] look = lookAt(0f);
		camera.turn((float) -Math.toDegrees(turn));
		placeEye(look, height);
	}

	/**
	 * Selects the first POI whose icon the tap hits.
	 */
	private void pick(float x, float y) {
		Ray ray = camera.getRay(x, y, viewWidth, viewHeight);
		// The first hit in object order wins, not the nearest one.
		for (MapObject o : floor.getObjects()) {
			if (o instanceof POI && poiRenderer.intersects((POI) o, ray, camera)) {
				poiRenderer.setSelectedPOI((POI) o);
				// A tap that hits no POI keeps the current selection.
				return;
			}
		}
	}

	/**
	 * Where the view's centre line crosses the horizontal plane at height z.
	 */
	private float[] lookAt(float z) {
		return new Ray(camera.getDir(), camera.getEye()).planeIntersect(new float[] { 0f, 0f, z }, UP);
	}

	/**
	 * The floor point under the screen point, or null above the horizon.
	 */
	private float[] floorPoint(float x, float y) {
		return camera.getRay(x, y, viewWidth, viewHeight).planeIntersect(new float[] { 0f, 0f, 0f }, UP);
	}

	/**
	 * Puts the eye at the given height on the line of sight through the floor point look.
	 */
	private void placeEye(float[] look, float height) {
		float[] dir = camera.getDir();
		// Needs dir z below 0. For the 45-degree view at height 50, the eye sits 50 units behind
		// the look point horizontally.
		float t = height / -dir[2];
		camera.set(new float[] { look[0] - dir[0] * t, look[1] - dir[1] * t, height }, dir, camera.getUp());
	}

	private int createProgram() {
		int prog = GLES20.glCreateProgram();
		GLES20.glAttachShader(prog, loadShader(GLES20.GL_VERTEX_SHADER, R.raw.ar_vxshader));
		GLES20.glAttachShader(prog, loadShader(GLES20.GL_FRAGMENT_SHADER, R.raw.ar_fgshader));
		GLES20.glLinkProgram(prog);
		int[] status = new int[1];
		GLES20.glGetProgramiv(prog, GLES20.GL_LINK_STATUS, status, 0);
		// Link errors are only logged; the program is returned either way.
		if (status[0] == 0) {
			Misc.log("Shader program not linked: " + GLES20.glGetProgramInfoLog(prog));
		}
		return prog;
	}

	private int loadShader(int type, int resId) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, readRaw(resId));
		GLES20.glCompileShader(shader);
		int[] status = new int[1];
		GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
		if (status[0] == 0) {
			Misc.log("Shader not compiled: " + GLES20.glGetShaderInfoLog(shader));
		}
		return shader;
	}

	private String readRaw(int resId) {
		try (InputStream is = ctx.getResources().openRawResource(resId);
				Scanner s = new Scanner(is, "UTF-8")) {
			// \A matches only at the start, so next() returns the whole resource; an empty one
			// throws NoSuchElementException.
			return s.useDelimiter("\\A").next();
		} catch (IOException e) {
			// Only closing the stream declares IOException here, and it is rethrown unchecked.
			throw new IllegalStateException(e);
		}
	}
}
