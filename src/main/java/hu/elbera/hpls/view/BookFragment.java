/*
 * Loads a site map from a bundled raw resource, takes its first floor, and shows it in an OpenGL
 * ES 2.0 surface whose renderer and touch listener are one AppManager. The lifecycle callbacks
 * forward resume and pause to both the manager and the surface. The public methods let a host list
 * the floor's "bookcategory" POIs and send the view to one of them. Those methods need
 * onCreateView to have run first, because it sets mFloor and applicationManager.
 */
package hu.elbera.hpls.view;

import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hu.elbera.hpls.R;
import hu.obvotor.bookexample.AppManager;
import hu.elbera.hpls.misc.Misc;
import hu.elbera.hpls.misc.MyGLSurfaceView;
import hu.elbera.hpls.model.Floor;
import hu.elbera.hpls.model.MapObject;
import hu.elbera.hpls.model.POI;
import hu.elbera.hpls.model.Site;
import hu.elbera.hpls.model.thrift.THSite;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.TException;

public class BookFragment extends Fragment {

	private Floor mFloor;

	private AppManager applicationManager = null;
	private Site site = null;

	private GLSurfaceView mGLSurface;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		try {
			site = loadMap(R.raw.out);
		} catch (Exception e) {
			e.printStackTrace();
		}

		
		// Only floor index 0 is shown, and every later category lookup reads this floor.
		mFloor = site.getFloor(0);
		applicationManager = new AppManager(getActivity(), site,mFloor);

		mGLSurface = new MyGLSurfaceView(getActivity());
		mGLSurface.setEGLContextClientVersion(2);
		// Asks for 8 bits per RGBA channel, a 16-bit depth buffer and no stencil buffer; the depth
		// buffer is what the GL_DEPTH_BUFFER_BIT clear in AppManager.onDrawFrame works on.
		mGLSurface.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		mGLSurface.getHolder().setFormat(PixelFormat.OPAQUE);
		mGLSurface.setRenderer(applicationManager);
		mGLSurface.setOnTouchListener(applicationManager);
		
		return mGLSurface;
	}
	
	@Override
	public void onResume() {

		super.onResume();
		applicationManager.resume();
		mGLSurface.onResume();
		// AppManager.release forwards to its current draw context, here after the surface has
		// resumed.
		applicationManager.release();
	}

	@Override
	public void onPause() {
		super.onPause();
		applicationManager.pause();
		applicationManager.release();
		mGLSurface.onPause();
	}
	
	private Site loadMap(int resId) throws Resources.NotFoundException, IOException,
	TException {
		// Start time, used only to log how many milliseconds the Thrift load took.
		long ts = System.currentTimeMillis();
		// Open the site descriptor from resources.
		InputStream is = getResources().openRawResource(resId);

		// Loading the site descriptor.
		Site s = THSite.fromInputStream(is);
		Misc.log("Load map from thrift: " + (System.currentTimeMillis() - ts));

		return s;
	}
	
	public List<POI> getBookCategories(){
		List<POI> bookCategories = getPOIsByType(mFloor.getObjects(), "bookcategory");
		
		return bookCategories;
	}
	
	
	public void goToCategory(POI bookCategory){
		applicationManager.navigateToSelection(bookCategory);
	}
	
	/**
	 * Keeps only objects that are POIs whose type equals the given string exactly, in the floor's
	 * list order, and returns an empty list when none match.
	 */
	private List<POI> getPOIsByType(List<MapObject> objects, String type) {
		List<POI> pois = new ArrayList<POI>();
		for (MapObject o : objects) {
			if (o instanceof POI) {
				if(((POI)o).getType().equals(type)){
					pois.add((POI)o);
				}
			}
		}
		return pois;
	}

}
