/*
 * Loads the site from a raw resource and renders its first floor in an OpenGL ES 2.0 surface
 * driven by one AppManager. It also exposes the floor's "bookcategory" POIs. goToCategory moves
 * the view to a chosen category, then after a delay lowers the camera in timed steps. Both the
 * delay and the steps are posted on one Handler.
 */
package hu.obvotor.bookexample;

import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import diad.retail.mobile.demo.R;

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
import java.util.Iterator;
import java.util.List;

import org.apache.thrift.TException;

public class D3MapFragment extends Fragment {

	private Floor mFloor;

	private AppManager applicationManager = null;
	/**
	 * Created with the fragment, so it posts to the looper of the thread that builds the fragment;
	 * both the start delay and every zoom step go through it.
	 */
	private final Handler zoomHandler = new Handler();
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

		
		mFloor = site.getFloor(0);
		applicationManager = new AppManager(getActivity(), site,mFloor);

		mGLSurface = new MyGLSurfaceView(getActivity());
		mGLSurface.setEGLContextClientVersion(2);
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
		long ts = System.currentTimeMillis();
		// Open the site descriptor from resources.
		InputStream is = getResources().openRawResource(resId);

		// Loading the site descriptor.
		Site s = THSite.fromInputStream(is);
		Misc.log("Load map from thrift: " + (System.currentTimeMillis() - ts));

		return s;
	}
	
	public List getBookCategories(){
		List bookCategories = getPOIsByType(mFloor.getObjects(), "bookcategory");
		
		return bookCategories;
	}
	
	
	public void goToCategory(POI bookCategory){
		applicationManager.navigateToSelection(bookCategory);
		// After the 999 ms wait the zoom starts from a camera height of 107 and heads toward 19.
		zoomHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				zoom(107, 19);
				
			}
		}, 999);
	}
	
	// Lowers the camera step by step until it reaches the target height.
	private void zoom(final float ch, final float target) {

		zoomHandler.postDelayed(new Runnable() {

			
			@Override
			public void run() {

				// Each tick sets ch - 3 and then recurses with nch - 3, so the applied height
				// drops by 6 every 33 ms. From 107 it sets 104, 98, …, 26, 20, then zoom(17, 19)
				// does nothing, leaving the camera at 20.
				if (ch > target) {
					float nch = ch - 3;
					applicationManager.setCameraHeight(nch);

					if (nch > target) {
						zoom(nch - 3, target);
					}
				}
			}
		}, 33);
	}
	
	private List getPOIsByType(List objects, String type) {
		List pois = new ArrayList();
		Iterator iterator = objects.iterator();
		while (iterator.hasNext()) {
			MapObject o = (MapObject) iterator.next();
			if (o instanceof POI) {
				// The type must match exactly, and the result is an empty list when no POI
				// matches.
				if(((POI)o).getType().equals(type)){
					pois.add((POI)o);
				}
			}
		}
		return pois;
	}

}
