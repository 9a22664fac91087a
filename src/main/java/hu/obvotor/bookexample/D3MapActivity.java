/*
 * Keeps the screen on, inflates a layout holding a D3MapFragment, and about one second later sends
 * the map to a book category chosen from the PLACE_CODE intent extra.
 */
package hu.obvotor.bookexample;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import diad.retail.mobile.demo.R;

import hu.elbera.hpls.model.POI;

import java.util.List;

public class D3MapActivity extends FragmentActivity  {

	private D3MapFragment mBookFragment;
	private List<POI> mCategories;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.d3map);
		mBookFragment = (D3MapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.d3map_fragment);
		mCategories = mBookFragment.getBookCategories();

		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				String placeCode = getIntent().getStringExtra("PLACE_CODE");
				// A given place code always picks the same category; for example, a hash of 7 with
				// 3 categories gives index 1.
				int hash = Math.abs(placeCode.hashCode());
				int index = hash % mCategories.size();
				mBookFragment.goToCategory(mCategories.get(index));
				
			}
		}, 999);

	}

	private void categorySelectButtonClick(){
		List<POI> categories = mBookFragment.getBookCategories();
		
		
		int index = 0;
		// Labels follow the getBookCategories order, so the position the dialog reports indexes
		// this same list.
		String[] labels = new String[categories.size()];
		for (POI c : categories) {
			labels[index++] = c.getLabel();
		}

		CategorySelecter selecter = new CategorySelecter();
		Bundle bundle = new Bundle();
		bundle.putStringArray(CategorySelecter.KEY_CATEGORIES, labels);
		selecter.setArguments(bundle);
		selecter.show(getSupportFragmentManager(), "selecter");
	}
}
