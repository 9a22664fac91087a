package hu.obvotor.bookexample;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.View;

import hu.elbera.hpls.app.context.SelectionListener;
import hu.elbera.hpls.model.Area;
import hu.elbera.hpls.model.Floor;
import hu.elbera.hpls.model.POI;
import hu.elbera.hpls.model.Site;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer and touch listener that drives the map's drawing context.
 */
public class AppManager implements GLSurfaceView.Renderer, View.OnTouchListener {

	private Context context = null;

	/**
	 * Basic drawing context containing all the common accessible data in the
	 * app.
	 */
	private final StaticContext staticContext;

	/**
	 * Currently used draw context for rendering the given frame.
	 */
	private StaticContext actualContext = null;

	private SelectionListener selectionListener = null;

	private Object selectedObject = null;

	/**
	 * Default constructor for creating the basic objects.
	 *
	 * @param ctx
	 *            The Android environment.
	 * @param site
	 *            The actual site.
	 * @param floor
	 *            The floor to show.
	 */
	public AppManager(Context ctx, Site site, Floor floor) {
		super();

		this.context = ctx;

		// The basic static context with floor renderer etc.
		staticContext = new StaticContext(ctx, site, floor, 35);
		staticContext.setCameraHeight(staticContext.getDefaultCameraHeight());

		// Setting the actual context to the static context.
		actualContext = staticContext;

	}

	/**
	 * It releases the selected context.
	 */
	public void release() {
		actualContext.release();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {

	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {

		// Runs again whenever the surface size changes, so the camera is put back to 24, -113, 109
		// each time.
		actualContext.setView(width, height);
		staticContext.setCameraXYZ(24, -113, 109.0f);

	}
	
	public void setCameraHeight(float ch){
		staticContext.setCameraHeight(ch);
	}

	public void onDrawFrame(GL10 gl) {
		GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.f);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

		// Clears to opaque black first, so nothing from the previous frame remains.
		actualContext.render(1);
		GLES20.glFlush();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return actualContext.onTouch(v, event);
	}

	public void resume() {


	}

	public void pause() {


	}

	public void setPosition(float[] pos) {

		actualContext.setPosition(pos);
	}

	/**
	 * Reads the first location or area center of the selected POI but does not use it, so this
	 * leaves the view unchanged.
	 */
	public void navigateToSelection() {
		if (selectedObject instanceof POI) {
			POI poi = (POI) selectedObject;
			if (poi.getLocations() != null && poi.getLocations().size() > 0) {
				float[] crd = (float[]) (poi.getLocations()).get(0);
			} else if (poi.getAreas() != null && poi.getAreas().size() > 0) {
				((Area) poi.getAreas().get(0)).getCenter();
			}
		}
	}

	/**
	 * Only POIs of type "bookcategory" are handled; anything else is ignored. Without a location
	 * the position sent is 0, 0, 0, with the POI's height used only alongside a location.
	 */
	public void navigateToSelection(Object selected) {
		
		if (selected instanceof POI && ((POI)selected).getType().equals("bookcategory")) {
			POI poi = (POI) selected;
			actualContext.setSelectedPOI(poi);
			float[] toCrd = new float[3];
			if (poi.getLocations() != null && poi.getLocations().size() > 0) {
				toCrd[0] = ((float[]) (poi.getLocations()).get(0))[0];
				toCrd[1] = ((float[]) (poi.getLocations()).get(0))[1];
				toCrd[2] = poi.getHeight();
			}
			
			actualContext.setPosition(toCrd);
			
		}
	}

}
