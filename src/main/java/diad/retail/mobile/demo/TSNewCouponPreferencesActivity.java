/*
 * Shows the coupon-preference choices from the business-logic manager's temporary list and lets
 * the user save an edited selection back into it. Save writes the list component's result through
 * setTemporaryCouponPreferenceList and finishes with RESULT_OK. Tapping the top area finishes at
 * once with RESULT_CANCELED and does not write the result back. Without a manager the app goes
 * back to the start activity.
 */
package diad.retail.mobile.demo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import diad.client.bl.elements.CCouponPreferencesOrProductNotificationSelectionItem;
import diad.retail.mobile.demo.gui.TSComponentSelectionList;

import java.util.List;

public class TSNewCouponPreferencesActivity extends Activity
{	
	private TSComponentSelectionList _couponPreferencesListComponent;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		// Without the manager, the app restarts at TSStartAppActivity with the activities above it
		// cleared, and this screen finishes.
		if (((GlobalContainer)getApplication()).getBLMainManager() == null)
		{
        	Intent i = new Intent(this, TSStartAppActivity.class);
        	i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	startActivity(i);
        	finish();
		}
		else
		{
			setContentView(R.layout.ts_selection);

			// Preset so that leaving by the top area or back reports cancel to the caller.
			setResult(RESULT_CANCELED);
		    		
			TextView etHeaderTextBottom = (TextView)findViewById(R.id.ts_selection_tvHeaderTextBottom);
			etHeaderTextBottom.setText(getResources().getString(R.string.ts_selection_coupon_preferences_header_text_bottom));

			Button bSave = (Button)findViewById(R.id.ts_selection_bSave);
			bSave.setOnClickListener(new MenuButtonsListener(this));

			List<CCouponPreferencesOrProductNotificationSelectionItem> couponPreferencesList = 
				((GlobalContainer)getApplication()).getBLMainManager().getTemporaryCouponPreferencesList();
			
			ScrollView svCouponPreferencesList = (ScrollView) findViewById(R.id.ts_selection_svSelectionMenuItems);
			// The component is built from the scroll view and the manager's temporary list, then
			// added as the scroll view's child.
			_couponPreferencesListComponent = new TSComponentSelectionList(svCouponPreferencesList, couponPreferencesList);
			
			svCouponPreferencesList.addView(_couponPreferencesListComponent);
			
			// no save or exit confirmation alerts - exit
			View rlTop = findViewById(R.id.ts_selection_rlTop);
			// No confirmation: the screen closes with RESULT_CANCELED and the component's result
			// is not written back.
			rlTop.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					finish();
				}
			});
		}
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
    }

	@Override
	protected void onPause() 
	{	
		super.onPause();
   }
	
	/**
	 * This class contains all menu buttons event listeners
	 */
	private class MenuButtonsListener implements View.OnClickListener
	{
		private Context _context;

		public MenuButtonsListener(Context context) 
		{
			_context = context;
		}
		
		@Override
		public void onClick(View v) 
		{
			// Only the save button acts; it writes the component's result list into the manager
			// before reporting RESULT_OK, and other views are ignored.
			switch(v.getId())
			{
			case R.id.ts_selection_bSave:
				if (_couponPreferencesListComponent != null)
					((GlobalContainer)getApplication()).getBLMainManager().setTemporaryCouponPreferenceList(_couponPreferencesListComponent.GetResultSelectionList());

				setResult(RESULT_OK);
				finish();
				break;
			default:
				break;
			}
		}
	}


}
