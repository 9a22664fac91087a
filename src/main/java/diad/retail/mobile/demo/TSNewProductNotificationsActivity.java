/*
 * Lets the user pick product notifications from a temporary list held by the main manager, and
 * stores the choice back there on save. onCreate builds a TSComponentSelectionList from that list
 * inside the scroll view. The save button replaces the manager's temporary list with the
 * component's result list and returns RESULT_OK. The top bar or back leave the list unchanged and
 * return RESULT_CANCELED.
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

public class TSNewProductNotificationsActivity extends Activity
{
	private TSComponentSelectionList		_productNotificationListComponent;
	
	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        // Without the main manager the list cannot be loaded, so the user is sent back to the
        // start activity and this one finishes.
        if(((GlobalContainer)getApplication()).getBLMainManager() == null)
        {
			Intent i = new Intent(this, TSStartAppActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
        }
        else
        {
	        setContentView(R.layout.ts_selection);
	        
	        // Cancel is the default result; only the save button changes it to RESULT_OK.
	        setResult(RESULT_CANCELED);
	        
	        TextView etHeaderTextBottom = (TextView)findViewById(R.id.ts_selection_tvHeaderTextBottom);
	        etHeaderTextBottom.setText(getResources().getString(R.string.ts_selection_product_notifications_header_text_bottom));
	        
	        Button bSave = (Button)findViewById(R.id.ts_selection_bSave);
	        bSave.setOnClickListener(new MenuButtonsListener(this));
	        
			// The component gets both the scroll view and the list, and is then added as the
			// scroll view's child.
			List<CCouponPreferencesOrProductNotificationSelectionItem> productNotificationList = ((GlobalContainer)getApplication()).getBLMainManager().getTemporaryProductNotificationList();
			
			ScrollView svProductNotificationList = (ScrollView)findViewById(R.id.ts_selection_svSelectionMenuItems);
			_productNotificationListComponent = new TSComponentSelectionList(svProductNotificationList, productNotificationList);
			svProductNotificationList.addView(_productNotificationListComponent);
			
			View rlTopBar = findViewById(R.id.ts_selection_rlTop);
			rlTopBar.setOnClickListener(new View.OnClickListener() 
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
			switch(v.getId())
			{
				case R.id.ts_selection_bSave:
					// The manager's temporary list is replaced only when the component exists.
					// RESULT_OK is set either way.
					if(_productNotificationListComponent != null)
						((GlobalContainer)getApplication()).getBLMainManager().setTemporaryProductNotificationList(_productNotificationListComponent.GetResultSelectionList());
					
					setResult(RESULT_OK);
					finish();
					break;
			}
		}
    }
}
