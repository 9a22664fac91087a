/*
 * Shows the loyalty profile menu and runs each profile change as a chain of screens and server
 * calls through a UserBOTaskManager whose Pre/Post callbacks land in UserBOTaskListener. Coupon,
 * notification, personal-data and PIN changes first check the PIN with GetUserInformation;
 * _callerIDOfGetUserInfo records which action asked, and OnPostGetUserInformation branches on it
 * to open the next screen or send ChangePIN. Selection screens exchange item lists through the BL
 * main manager's temporary lists. When a screen returns, onActivityResult sends the matching
 * change request, and its Pre callback turns the edited list into added/deleted ids. The PIN, the
 * last verified user information and the waiting dialog are shared across these steps, and the
 * dialog is shown and hidden through two Handlers.
 */
package diad.retail.mobile.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import diad.client.bl.BLCommon;
import diad.client.bl.elements.CCouponPreferencesOrProductNotificationSelectionItem;
import diad.client.bl.elements.SLoginInfo;
import diad.client.ws.userbo.IUserBOTaskListener;
import diad.client.ws.userbo.UserBOConstants;
import diad.client.ws.userbo.UserBOTaskManager;
import diad.client.ws.userbo.elements.couponType;
import diad.client.ws.userbo.elements.productCriteria;
import diad.client.ws.userbo.requests.changeCouponInterestInput;
import diad.client.ws.userbo.requests.changePINInput;
import diad.client.ws.userbo.requests.changePersonalCriteriaInput;
import diad.client.ws.userbo.requests.changePersonalDataInput;
import diad.client.ws.userbo.requests.extendedRegistrationInput;
import diad.client.ws.userbo.requests.registrationInput;
import diad.client.ws.userbo.requests.setUserInformationInput;
import diad.client.ws.userbo.responses.changeCouponInterestOutput;
import diad.client.ws.userbo.responses.changePINOutput;
import diad.client.ws.userbo.responses.changePersonalCriteriaOutput;
import diad.client.ws.userbo.responses.changePersonalDataOutput;
import diad.client.ws.userbo.responses.extendedRegistrationOutput;
import diad.client.ws.userbo.responses.getAllCouponTypeAndCriteriaOutput;
import diad.client.ws.userbo.responses.getLoyaltyCardNumberOutput;
import diad.client.ws.userbo.responses.getUserInformationOutput;
import diad.client.ws.userbo.responses.registrationOutput;
import diad.client.ws.userbo.responses.setUserInformationOutput;
import diad.retail.mobile.demo.gcm.GCM;
import diad.retail.mobile.demo.profile.CProfile;
import diad.retail.mobile.demo.profile.SProfile;
import diad.retail.mobile.demo.settings.SettingsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Needs the application's BL main manager for login info, the task manager and the temporary
 * selection lists, so onCreate leaves at once when it is missing.
 */
public class TSProfileActivity extends Activity {
		
	/**
	 * At most one progress dialog exists at a time; null means none is shown, and only the two
	 * dialog handlers read or change it.
	 */
	private ProgressDialog _waitingDialog = null;
	/**
	 * Set only from the new-password screen's result; ChangePIN sends it, and it is saved to
	 * preferences once the server accepts it.
	 */
	private String 				_newPinCode = "";
	/**
	 * The PIN sent with every server call. It comes from saved preferences, from the PIN screen,
	 * or from the old-PIN extra of the new-password screen, and is saved to preferences after
	 * GetUserInformation returns RESULT_OK.
	 */
	private String 				_actualPinCode = "";
	/**
	 * Holds one of the four GET_PROFILE_PASSWORD request-code ids, or -1 before any query. It is
	 * not reset after dispatch, so it keeps its value until the next query sets it.
	 */
	private int 				_callerIDOfGetUserInfo = -1;									//when somewhere call GetUserInfo the caller opreration call will be marked with this
	/**
	 * Created in onCreate; DisplayCodeHandler replaces every stored profile with one built from a
	 * card number.
	 */
	private CProfile 			_profileHandler = null;
	/**
	 * Created in onCreate; each server request goes through it, and its results come back on
	 * UserBOTaskListener.
	 */
	private UserBOTaskManager 	_UserBOTask = null;
	/**
	 * Starts as an empty output so later reads find an object; replaced only by a
	 * GetUserInformation response whose resultCode is RESULT_OK.
	 */
	private getUserInformationOutput 	_actualUserInformationOutput = new getUserInformationOutput();		//when needed the current user informations can be get from here.

	
	/**
	 * Reads a card number from the message bundle under the _CODE_CONTENT string key, shows it in
	 * the card-number field in the active colour, and stores it as the only profile. Any exception
	 * is swallowed, so the message is always passed on to super.
	 */
	private Handler DisplayCodeHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				Bundle bundle = msg.getData();
				String cardNumber = bundle.getString(getResources().getString(R.string._CODE_CONTENT));

				EditText etCardNumber = (EditText)findViewById(R.id.ts_login_etCardNumber);
				
				etCardNumber.setText(cardNumber);
				etCardNumber.setTextColor(TSProfileActivity.this.getResources().getColor(R.color.ts_active_font_color));
				
				// Clearing before adding leaves exactly one profile, named MAIN, whatever was
				// stored before.
				SProfile item = new SProfile("MAIN", cardNumber);
				
				TSProfileActivity.this._profileHandler.ClearAllProfiles();
				TSProfileActivity.this._profileHandler.AddProfile(item);

			}
			catch(Exception e) {

			}
					
			super.handleMessage(msg);
		}
	};

	/**
	 * arg1 and arg2 carry string resource ids for the title and message. Routing through a Handler
	 * created with the activity puts the dialog on that thread's Looper, whichever thread sends
	 * the message. The dialog is indeterminate and cannot be cancelled by the user.
	 */
	private Handler ShowWaitingDialogHandler = new Handler(){
		@Override public void handleMessage(Message msg) {
			try {
				Resources res = getResources();
				
				// A second show request before a hide is ignored, so two Pre callbacks in a row
				// still leave one dialog, and one hide removes it.
				if(_waitingDialog==null)
				{
					_waitingDialog = ProgressDialog.show(TSProfileActivity.this, res.getString(msg.arg1), 
							res.getString(msg.arg2), true, false);
				}			
			} catch (Exception e) {
			}
	
			super.handleMessage(msg);
		}
	};
	
	
	/**
	 * Dismisses the dialog and nulls the field so the next show request builds a new one; with no
	 * dialog shown it does nothing.
	 */
	private Handler HideWaitingDialogHandler = new Handler(){
		@Override public void handleMessage(Message msg) {
			try {
				if(_waitingDialog!=null)
				{
					_waitingDialog.dismiss();
					_waitingDialog=null;
				}
			} catch (Exception e) {
			}
			super.handleMessage(msg);
		}		
	};
	
	/**
	 * Either redirects to the start screen or builds the menu, the task manager and the profile
	 * handler; every later callback depends on these fields.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without the BL main manager nothing here can work, so the start activity is opened with
		// CLEAR_TOP and this one finishes without inflating its layout.
		if(((GlobalContainer)getApplication()).getBLMainManager()==null)
		{
			Intent intent = new Intent(this, TSStartAppActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
		else
		{
			setContentView(R.layout.ts_profile);
			
			// The result stays RESULT_CANCELED unless the Close button of a successful
			// SetUserInformation or ChangePIN dialog sets RESULT_OK.
			setResult(Activity.RESULT_CANCELED);
			
			// English is the default. Only the language codes hu, hun or hungarian, compared in
			// lower case, switch the server language to Hungarian; for example a locale of HU
			// becomes hu and selects Hungarian, while de keeps English.
			BLCommon.EBLLanguage currentLang = BLCommon.EBLLanguage.EBLL_English;
			// Reads a copy of the current configuration, so the check below does not touch the
			// live resources.
			final Configuration c = new Configuration(getBaseContext().getResources().getConfiguration());


			if (c != null) {
				if (c.locale.getLanguage().toLowerCase().equals("hu")
					||
					c.locale.getLanguage().toLowerCase().equals("hun")
					||
					c.locale.getLanguage().toLowerCase().equals("hungarian")
					)
					currentLang = BLCommon.EBLLanguage.EBLL_Hungary;
				else
					currentLang = BLCommon.EBLLanguage.EBLL_English;
			}

			// The listener, server URL, BL main manager and chosen language are fixed here for
			// every request this task manager sends.
			_UserBOTask = new UserBOTaskManager(
						new UserBOTaskListener(),
						GlobalConstants.ServerUrl("http://203.0.113.10:32880"),
						((GlobalContainer)getApplication()).getBLMainManager(),
						currentLang
					);

				
			//Profile handler...
			_profileHandler = new CProfile(this,true);

			// The login info supplies the point count shown here and the user id that later server
			// calls send.
			SLoginInfo loginInfo = ((GlobalContainer)getApplication()).getBLMainManager().getLoginInfo();

			TextView tvUserPoints = (TextView)findViewById(R.id.ts_profile_tvUserPoints);
			
			// Every %s in the localized template becomes the point count; with 120 points the text
			// gets 120 in the placeholder's place.
			tvUserPoints.setText(
				(String)getResources().getString(R.string.ts_profile_you_have_x_loyality_points).replace("%s", Integer.toString(loginInfo.userLoyaltyPoints))
				);

			
			// All five menu rows use MenuButtonsListener, which tells them apart by view id.
			RelativeLayout rlMenuNewPassword = (RelativeLayout)findViewById(R.id.ts_profile_rlMenuNewPassword);
			rlMenuNewPassword.setOnClickListener(new MenuButtonsListener(this));

			RelativeLayout rlMenuRegistration = (RelativeLayout)findViewById(R.id.ts_profile_rlMenuRegistration);
			rlMenuRegistration.setOnClickListener(new MenuButtonsListener(this));

			RelativeLayout rlMenuCouponPreferences = (RelativeLayout)findViewById(R.id.ts_profile_rlMenuCouponPreferences);
			rlMenuCouponPreferences.setOnClickListener(new MenuButtonsListener(this));

			RelativeLayout rlMenuNotifications = (RelativeLayout)findViewById(R.id.ts_profile_rlMenuNotifications);
			rlMenuNotifications.setOnClickListener(new MenuButtonsListener(this));

			RelativeLayout rlMenuAppSettings = (RelativeLayout)findViewById(R.id.ts_profile_rlMenuAppSettings);
			rlMenuAppSettings.setOnClickListener(new MenuButtonsListener(this));			
			
			//and click on the top relative layout, we can close this activity
			View topLayout = (View)findViewById(R.id.ts_profile_rlTop);
			
			// Tapping the top area closes the screen with whatever result is set, normally
			// RESULT_CANCELED.
			topLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}
	
	/**
	 * Builds one item per criterion in allCriteria, in server order, and marks it selected when
	 * its id appears in criteria. For example, allCriteria ids 3, 5, 8 with criteria 8, 3 give 3
	 * selected, 5 not selected and 8 selected. The inner break means a duplicate id in criteria
	 * changes nothing.
	 */
	private ArrayList<CCouponPreferencesOrProductNotificationSelectionItem> GetAllProductNotificationsOfUserWithMarkSelected(getUserInformationOutput userInformationOutput)
	{
		List<CCouponPreferencesOrProductNotificationSelectionItem> allProductCriterias = new ArrayList<CCouponPreferencesOrProductNotificationSelectionItem>();
		
		for( /*for each all criterias from the server*/ productCriteria usItem : userInformationOutput.allCriteria ) {
			//Create a usable item
			CCouponPreferencesOrProductNotificationSelectionItem item = new CCouponPreferencesOrProductNotificationSelectionItem();
			
			item.id = usItem.personalCriteriaId;
			item.name = usItem.personalCriteriaName;
			item.selected = false;
			
			for( /*for each Criteria*/ int itemId : userInformationOutput.criteria ) {
				if (item.id==itemId)
				{
					//mark this item as selected
					item.selected = true;
					break;
				}
			}
			allProductCriterias.add(item);
		}
		// Returns a new ArrayList because the callers and the BL manager's setters take ArrayList
		// or List.
		return new ArrayList<CCouponPreferencesOrProductNotificationSelectionItem>(allProductCriterias);
	}
	
	/**
	 * Same pairing as for product criteria, but over coupon types: allCouponInterest gives the
	 * items and couponInterest gives the selected ids.
	 */
	private ArrayList<CCouponPreferencesOrProductNotificationSelectionItem> GetAllCouponPreferencesOfUserWithMarkSelected(getUserInformationOutput userInformationOutput)
	{
		List<CCouponPreferencesOrProductNotificationSelectionItem> allCouponTypes = new ArrayList<CCouponPreferencesOrProductNotificationSelectionItem>();
		
		for( /*for each all coupon interests from the server*/ couponType usItem : userInformationOutput.allCouponInterest ) {
			//Create a usable item
			CCouponPreferencesOrProductNotificationSelectionItem item = new CCouponPreferencesOrProductNotificationSelectionItem();
			
			item.id = usItem.couponTypeId;
			item.name = usItem.couponTypeName;
			item.selected = false;
			
			for( /*for each interests*/ int itemId : userInformationOutput.couponInterest ) {
				if (item.id==itemId)
				{
					//mark this item as selected
					item.selected = true;
					break;
				}
			}
			allCouponTypes.add(item);
		}
		return new ArrayList<CCouponPreferencesOrProductNotificationSelectionItem>(allCouponTypes);
	}
	
	/**
	 * Builds the diff between the user's current selections, rebuilt from the response, and the
	 * lists edited on the selection screens. The lists are compared by index, so each temporary
	 * list must keep the order of the list it was built from, and no edited list may be longer
	 * than its rebuilt counterpart. Callers here use only the added/deleted lists from the result.
	 */
	private setUserInformationInput CreateSetUserInformationInput(getUserInformationOutput  userInformationOutput)
	{
		setUserInformationInput result = new setUserInformationInput();
		result.addedCriteria = new ArrayList<Integer>();
		result.deletedCriteria = new ArrayList<Integer>();
		result.addedInterest = new ArrayList<Integer>();
		result.deletedInterest = new ArrayList<Integer>();
		
		//get the user informations
		SLoginInfo loginInfo = ((GlobalContainer)getApplication()).getBLMainManager().getLoginInfo();
		//get the new setted up criterias for login
		List<CCouponPreferencesOrProductNotificationSelectionItem> newProductNotificationList = ((GlobalContainer)getApplication()).getBLMainManager().getTemporaryProductNotificationList();		
		//get the new coupon preferences
		List<CCouponPreferencesOrProductNotificationSelectionItem> newCouponPreferencesList = ((GlobalContainer)getApplication()).getBLMainManager().getTemporaryCouponPreferencesList();		
		//get the actual user informations about prefrences and interests
		List<CCouponPreferencesOrProductNotificationSelectionItem> actualProductNoticicationsList = GetAllProductNotificationsOfUserWithMarkSelected(userInformationOutput);
		List<CCouponPreferencesOrProductNotificationSelectionItem> actualCouponPreferencesList = GetAllCouponPreferencesOfUserWithMarkSelected(userInformationOutput);
		
		
		int i;
		
		//Compare the new handled lists and feed out the good items to the output
		
		//criterias
		for(i=0;i<newProductNotificationList.size(); i++)
		{
			// For example, current A selected, B not, C selected and edited A selected, B
			// selected, C not give addedCriteria B and deletedCriteria C. A, unchanged, goes into
			// neither list.
			if (newProductNotificationList.get(i).selected&&!actualProductNoticicationsList.get(i).selected)
			{
				//new item, add this to the good list
				result.addedCriteria.add(newProductNotificationList.get(i).id);
			}
			else
			if (!newProductNotificationList.get(i).selected&&actualProductNoticicationsList.get(i).selected)
			{
				//removed item, remove from the good list
				result.deletedCriteria.add(newProductNotificationList.get(i).id);
			}			
		}


		//interests
		for(i=0;i<newCouponPreferencesList.size(); i++)
		{
			// Same rule for coupon interests: newly ticked ids go to addedInterest and newly
			// cleared ids go to deletedInterest.
			if (newCouponPreferencesList.get(i).selected&&!actualCouponPreferencesList.get(i).selected)
			{
				//new item, add this to the good list
				result.addedInterest.add(newCouponPreferencesList.get(i).id);
			}
			else
			if (!newCouponPreferencesList.get(i).selected&&actualCouponPreferencesList.get(i).selected)
			{
				//removed item, remove from the good list
				result.deletedInterest.add(newCouponPreferencesList.get(i).id);
			}			
		}
				
		
		// Fills the remaining request fields from the verified PIN, the GCM registration id and
		// the login user id; userInformation is assigned by reference from the response.
		result.PIN = _actualPinCode;
		result.regID = new GCM(this).Register();
		result.userID = loginInfo.userId;
		
		//copy the current user information
		result.userInformation = userInformationOutput.userInformation;
		
		return result;		
	}
	
	/**
	 * Each result either starts a PIN check or sends the change the returned screen collected. PIN
	 * checks go through GetUserInformation, tagged with a caller id so OnPostGetUserInformation
	 * knows which screen or call comes next.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		SLoginInfo loginInfo = ((GlobalContainer)getApplication()).getBLMainManager().getLoginInfo();
		switch (requestCode) {
            // The PIN screen returned a PIN for the new-password flow. With no intent data, the
            // previous _actualPinCode is checked again.
            case R.id._INTENT_GET_PROFILE_PASSWORD_TO_NEW_PASSWORD_REQUEST_CODE:
				if (resultCode==RESULT_OK)
				{
					//if the result comes, the PIN will be match.
					//Use this as the actual PIN code, and open the new PIN form
					if (data!=null)
					{
						_actualPinCode = data.getStringExtra(getResources().getString(R.string._PIN));
					}
					_callerIDOfGetUserInfo = R.id._INTENT_GET_PROFILE_PASSWORD_TO_NEW_PASSWORD_REQUEST_CODE;
					_UserBOTask.GetUserInformation(loginInfo.userId,_actualPinCode);					
				}                
            break;
            
            // Same PIN check, tagged so that a RESULT_OK response opens the personal-data screen.
            case R.id._INTENT_GET_PROFILE_PASSWORD_TO_MODIFY_PERSONAL_DATAS_REQUEST_CODE:
            	if (resultCode==RESULT_OK)
				{
					//if the result comes, the PIN will be match.
					//Use this as the actual PIN code, and open the new Personal Data form
					if (data!=null)
					{
						_actualPinCode = data.getStringExtra(getResources().getString(R.string._PIN));
					}
					_callerIDOfGetUserInfo = R.id._INTENT_GET_PROFILE_PASSWORD_TO_MODIFY_PERSONAL_DATAS_REQUEST_CODE;
					_UserBOTask.GetUserInformation(loginInfo.userId,_actualPinCode);					
				}                
            break;

            // Same PIN check, tagged so that a RESULT_OK response opens the coupon-preferences
            // selection.
            case R.id._INTENT_GET_PROFILE_PASSWORD_TO_NEW_COUPON_PREFERENCES_REQUEST_CODE:
            	if (resultCode==RESULT_OK)
				{
					//if the result comes, the PIN will be match.
					//Use this as the actual PIN code, and open the new Coupon Preferences select form
					if (data!=null)
					{
						_actualPinCode = data.getStringExtra(getResources().getString(R.string._PIN));
					}
					_callerIDOfGetUserInfo = R.id._INTENT_GET_PROFILE_PASSWORD_TO_NEW_COUPON_PREFERENCES_REQUEST_CODE;
					_UserBOTask.GetUserInformation(loginInfo.userId,_actualPinCode);					
				}                
            break;
            
            // Same PIN check, tagged so that a RESULT_OK response opens the product-notification
            // selection.
            case R.id._INTENT_GET_PROFILE_PASSWORD_TO_NEW_PRODUCT_NOTIFICATIONS_REQUEST_CODE:
            	if (resultCode==RESULT_OK)
				{
					//if the result comes, the PIN will be match.
					//Use this as the actual PIN code, and open the new Product Notifications select form
					if (data!=null)
					{
						_actualPinCode = data.getStringExtra(getResources().getString(R.string._PIN));
					}
					_callerIDOfGetUserInfo = R.id._INTENT_GET_PROFILE_PASSWORD_TO_NEW_PRODUCT_NOTIFICATIONS_REQUEST_CODE;
					_UserBOTask.GetUserInformation(loginInfo.userId,_actualPinCode);					
				}                
            break;
            
            // The new-password screen returns both PINs. The old one is checked first under the
            // new-password tag, and OnPostGetUserInformation then sends ChangePIN with the old and
            // new values.
            case R.id._INTENT_NEW_PASSWORD_ADJUSTED_REQUEST_CODE:

				// The keyboard is hidden on return from each input screen, so it does not stay
				// open over this menu.
				getWindow().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

				if (resultCode==RESULT_OK)
				{
					//user select a new PIN, so call the new PIN Change webmethod
					_actualPinCode = data.getStringExtra("EXTRA_OLD_PIN");
					_newPinCode = data.getStringExtra(getResources().getString(R.string._PIN));
					_callerIDOfGetUserInfo = R.id._INTENT_GET_PROFILE_PASSWORD_TO_NEW_PASSWORD_REQUEST_CODE;					
					_UserBOTask.GetUserInformation(loginInfo.userId, _actualPinCode);
				}                
            break; 

            // The personal data is sent with the PIN checked before the screen opened;
            // OnPreSetUserInformation fills the request.
            case R.id._INTENT_NEW_PERSONAL_DATA_ADJUSTED_REQUEST_CODE:
				getWindow().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				if (resultCode==RESULT_OK)
				{
					//submit the personal data to the server.
					// -> Set user information
					_UserBOTask.SetUserInformation(loginInfo.userId,_actualPinCode);					
				}                
            break;
            
            // Uses the user name from the last verified query; OnPreChangeCouponInterest reads the
            // edited temporary list and computes the interest diff.
            case R.id._INTENT_NEW_COUPON_PREFERENCES_ADJUSTED_REQUEST_CODE:
				getWindow().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				if (resultCode==RESULT_OK)
				{
					//submit the new Coupon preferences data to the server.
					// -> Change Coupon Interest webmethod
					_UserBOTask.ChangeCouponInterest(_actualUserInformationOutput.userInformation.user_name,_actualPinCode);					
				}                
            break;
            
            // Same as for coupons, but OnPreChangePersonalCriteria computes the criteria diff from
            // the product-notification list.
            case R.id._INTENT_NEW_PRODUCT_NOTIFICATIONS_ADJUSTED_REQUEST_CODE:
				getWindow().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				if (resultCode==RESULT_OK)
				{
					//submit the new Product Notification data to the server.
					// -> Change Personal Criteria webmethod
					_UserBOTask.ChangePersonalCriteria(_actualUserInformationOutput.userInformation.user_name,_actualPinCode);					
				}                
            break;            
            
            default:
            break;
		};
	}
	
	/**
	 * Inflates options_menu and returns true, so the menu is shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		
		getMenuInflater().inflate(R.menu.options_menu, menu);
		
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	//***********************************************************************************************
	//*                         PRIVATE CLASSES                                                     *
	//***********************************************************************************************
	
	private class MenuButtonsListener implements View.OnClickListener {

		/**
		 * The context argument is not kept; the listener reaches the activity through
		 * TSProfileActivity.this.
		 */
		public MenuButtonsListener(Context context) {
			
		}

		/**
		 * Each row either opens a screen for a result or starts a PIN check; the work continues in
		 * onActivityResult or in the listener's Post callbacks.
		 */
		@Override
		public void onClick(View v) {
			//We will review here that where user clicked...
			switch (v.getId()) {
				// Changing the password skips the PIN screen, because the new-password screen
				// itself returns the old PIN that is checked afterwards.
				case R.id.ts_profile_rlMenuNewPassword:
					//open the NewPassword activity
					Intent passwordIntent = new Intent(TSProfileActivity.this,TSNewPasswordActivity.class);					
					TSProfileActivity.this.startActivityForResult(passwordIntent,R.id._INTENT_NEW_PASSWORD_ADJUSTED_REQUEST_CODE);
					break;
					
				// Personal data always asks for the PIN, even when a PIN is saved in preferences.
				case R.id.ts_profile_rlMenuRegistration:
					Intent getProfilePasswordIntent = new Intent(TSProfileActivity.this.getApplicationContext(), TSGetProfilePasswordActivity.class);
					TSProfileActivity.this.startActivityForResult(getProfilePasswordIntent, R.id._INTENT_GET_PROFILE_PASSWORD_TO_MODIFY_PERSONAL_DATAS_REQUEST_CODE);
					break;
					
				// Reads the saved PIN from the default shared preferences. If none is saved, the
				// PIN screen opens; otherwise the saved PIN is checked with the server. If it is
				// out of date, the ACCESS_DENIED branch reopens the PIN screen under the same tag.
				case R.id.ts_profile_rlMenuCouponPreferences:
					_actualPinCode = PreferenceManager.getDefaultSharedPreferences(
						TSProfileActivity.this.getApplicationContext()).getString(
									getResources().getString(R.string._PIN),
									null
									);
					
					if (TextUtils.isEmpty(_actualPinCode))
					{
						//It is not know what is the actual PIN code, so open the GetProfilePassword form..						
						Intent getProfilePasswordIntent2 = new Intent(TSProfileActivity.this.getApplicationContext(), TSGetProfilePasswordActivity.class);
						TSProfileActivity.this.startActivityForResult(getProfilePasswordIntent2, R.id._INTENT_GET_PROFILE_PASSWORD_TO_NEW_COUPON_PREFERENCES_REQUEST_CODE);						
					}
					else
					{
						//We know what PIN code user used, so send this to server
						//and wait for the result... and will decide, the good PIN or not?
						SLoginInfo loginInfo = ((GlobalContainer)getApplication()).getBLMainManager().getLoginInfo();
						_callerIDOfGetUserInfo = R.id._INTENT_GET_PROFILE_PASSWORD_TO_NEW_COUPON_PREFERENCES_REQUEST_CODE;
						_UserBOTask.GetUserInformation(loginInfo.userId,_actualPinCode);
					}
					
					break;
					
				// Same flow as for coupon preferences, under the product-notification tag.
				case R.id.ts_profile_rlMenuNotifications:
					_actualPinCode = PreferenceManager.getDefaultSharedPreferences(
							TSProfileActivity.this.getApplicationContext()).getString(
										getResources().getString(R.string._PIN),
										null
										);
					
					if (TextUtils.isEmpty(_actualPinCode))
					{
						//It is not know what is the actual PIN code, so open the GetProfilePassword form..						
						Intent getProfilePasswordIntent3 = new Intent(TSProfileActivity.this.getApplicationContext(), TSGetProfilePasswordActivity.class);
						TSProfileActivity.this.startActivityForResult(getProfilePasswordIntent3, R.id._INTENT_GET_PROFILE_PASSWORD_TO_NEW_PRODUCT_NOTIFICATIONS_REQUEST_CODE);						
					}
					else
					{
						//We know what PIN code user used, so send this to server
						//and wait for the result... and will decide, the good PIN or not?
						SLoginInfo loginInfo = ((GlobalContainer)getApplication()).getBLMainManager().getLoginInfo();
						_callerIDOfGetUserInfo = R.id._INTENT_GET_PROFILE_PASSWORD_TO_NEW_PRODUCT_NOTIFICATIONS_REQUEST_CODE;
						_UserBOTask.GetUserInformation(loginInfo.userId,_actualPinCode);
					}
										
					break;
					
				// Settings opens without a result, so onActivityResult never sees it.
				case R.id.ts_profile_rlMenuAppSettings:
					Intent appSettingsIntent = new Intent(TSProfileActivity.this,SettingsActivity.class);
					TSProfileActivity.this.startActivity(appSettingsIntent);
					
					break;
					
				default:
					break;
			}
		}
	}
	
	/**
	 * Receives a Pre call before each request, which may change and return the request, and a Post
	 * call with the response. Only the PIN, user-information, coupon-interest and
	 * personal-criteria calls do anything here.
	 */
	private class UserBOTaskListener implements IUserBOTaskListener {

		private String userName = "";

		public UserBOTaskListener() {
			
		}
				
		/**
		 * Registration is not started from this screen; the hook returns null.
		 */
		@Override
		public registrationInput OnPreRegistration(
				registrationInput loginInfo) {
			return null;
		}

		@Override
		public void OnPostRegistration(registrationOutput loginInfo) {
			
		}

		@Override
		public extendedRegistrationInput OnPreExtendedRegistration(
				extendedRegistrationInput loginInfo) {
			return null;
		}

		@Override
		public void OnPostExtendedRegistration(
				extendedRegistrationOutput loginInfo) {
			
		}

		/**
		 * Loyalty card number queries are not started from this screen; both hooks are empty.
		 */
		@Override
		public void OnPreQueryLoyaltyCardNumber() {
			
		}

		@Override
		public void OnPostQueryLoyaltyCardNumber(
				getLoyaltyCardNumberOutput cardNumber) {
			
		}

		//Coupon preferences modify
		@Override
		public changeCouponInterestInput OnPreChangeCouponInterest(changeCouponInterestInput couponInterestInput) 
		{
			//Show a waiting dialog with message
			Message msg = new Message();
			msg.arg1 = R.string.waiting_dialog_please_wait;
			msg.arg2 = R.string.waiting_dialog_sync;
			ShowWaitingDialogHandler.sendMessage(msg);
			
			//Compute the added and removed items from the current and the newly selected ones
			setUserInformationInput infoInput = CreateSetUserInformationInput(_actualUserInformationOutput);
			
			//and set the new coupon interest informations for calling the server method
			couponInterestInput.addedInterest = infoInput.addedInterest;
			couponInterestInput.deletedInterest = infoInput.deletedInterest;
			
			return couponInterestInput;
		}
		
		/**
		 * Hides the dialog, then reports a failure: a null resultCode means a communication error,
		 * and any other non-OK status gets a message chosen by status. RESULT_OK shows nothing.
		 * Exceptions while building dialogs are swallowed.
		 */
		@Override
		public void OnPostChangeCouponInterest(changeCouponInterestOutput couponInterestOutput) 
		{
			//Hide the waiting dialog
			HideWaitingDialogHandler.sendMessage(new Message());
			
			try {
				//Check the result of the coupon interest change
				if (couponInterestOutput.resultCode == null) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(TSProfileActivity.this);
					dialog.setTitle(R.string.ts_set_coupon_interest_was_unsuccessful);
					dialog.setMessage(R.string.communication_error);
					dialog.setCancelable(true);
					dialog.setPositiveButton(R.string.warning_dialog_close,
							new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface d, int which) {
								}
							});
					dialog.show();
				}
				else
				if (couponInterestOutput.resultCode != UserBOConstants.ResponseStatus.RESULT_OK) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(TSProfileActivity.this);
					dialog.setTitle(R.string.ts_set_coupon_interest_was_successful);
					if (couponInterestOutput.resultCode == UserBOConstants.ResponseStatus.ACCESS_DENIED)
						dialog.setMessage(R.string.warning_dialog_bad_password);
					else
					if (couponInterestOutput.resultCode == UserBOConstants.ResponseStatus.USER_NOT_FOUND)
						dialog.setMessage(R.string.not_exists_user);
					else
						dialog.setMessage(R.string.unknown_error);
					
					dialog.setCancelable(true);
					dialog.setPositiveButton(R.string.warning_dialog_close,
							new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface d, int which) {
								}
							});
					dialog.show();
				}
			} catch (Exception e) {				
			}
			
		}

		//Product criterias modify
		
		@Override
		public changePersonalCriteriaInput OnPreChangePersonalCriteria(changePersonalCriteriaInput personalCriteriaInput) 
		{
			//Show a waiting dialog with message
			Message msg = new Message();
			msg.arg1 = R.string.waiting_dialog_please_wait;
			msg.arg2 = R.string.waiting_dialog_sync;
			ShowWaitingDialogHandler.sendMessage(msg);
			
			//Compute the added and removed items from the current and the newly selected ones
			setUserInformationInput infoInput = CreateSetUserInformationInput(_actualUserInformationOutput);
			
			//and set the new criteria informations for calling the server method
			personalCriteriaInput.addedCriteria = infoInput.addedCriteria;
			personalCriteriaInput.deletedCriteria = infoInput.deletedCriteria;
			
			return personalCriteriaInput;
		}
		
		/**
		 * Same result handling as for coupon interests, with the product-notification titles.
		 */
		@Override
		public void OnPostChangePersonalCriteria(changePersonalCriteriaOutput personalCriteriaOutput) 
		{
			//Hide the waiting dialog
			HideWaitingDialogHandler.sendMessage(new Message());
			
			try {
				//Check the result of the criteria change
				if (personalCriteriaOutput.resultCode == null) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(TSProfileActivity.this);
					dialog.setTitle(R.string.ts_set_product_notification_was_unsuccessful);
					dialog.setMessage(R.string.communication_error);
					dialog.setCancelable(true);
					dialog.setPositiveButton(R.string.warning_dialog_close,
							new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface d, int which) {
								}
							});
					dialog.show();
				}
				else
				if (personalCriteriaOutput.resultCode != UserBOConstants.ResponseStatus.RESULT_OK) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(TSProfileActivity.this);
					dialog.setTitle(R.string.ts_set_product_notification_was_successful);
					if (personalCriteriaOutput.resultCode == UserBOConstants.ResponseStatus.ACCESS_DENIED)
						dialog.setMessage(R.string.warning_dialog_bad_password);
					else
					if (personalCriteriaOutput.resultCode == UserBOConstants.ResponseStatus.USER_NOT_FOUND)
						dialog.setMessage(R.string.not_exists_user);
					else
						dialog.setMessage(R.string.unknown_error);
					
					dialog.setCancelable(true);
					dialog.setPositiveButton(R.string.warning_dialog_close,
							new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface d, int which) {
								}
							});
					dialog.show();
				}
			} catch (Exception e) {				
			}
		}

		/**
		 * Personal data is sent through SetUserInformation on this screen; this hook returns null.
		 */
		@Override
		public changePersonalDataInput OnPreChangePersonalData(
				changePersonalDataInput personalDataInput) {
			return null;
		}

		@Override
		public void OnPostChangePersonalData(changePersonalDataOutput personalDataOutput) {
			
		}

		@Override
		public void OnPreGetAllCouponTypeAndCriteria() {
			
		}

		@Override
		public void OnPostGetAllCouponTypeAndCriteria(
				getAllCouponTypeAndCriteriaOutput couponTypeAndCriteriaOutput) {
			
		}

		//Get user information
		@Override
		public void OnPreGetUserInformation() {
			//Show a waiting dialog with message
			Message msg = new Message();
			msg.arg1 = R.string.waiting_dialog_please_wait;
			msg.arg2 = R.string.waiting_dialog_sync;
			ShowWaitingDialogHandler.sendMessage(msg);
		}

		/**
		 * Hides the dialog, then dispatches on the response. A null output shows a communication
		 * error. RESULT_OK stores the output, saves the PIN and continues the flow tagged in
		 * _callerIDOfGetUserInfo. ACCESS_DENIED outside the new-password flow asks for the PIN
		 * again. Every other case shows a dialog whose message depends on the status.
		 */
		@Override
		public void OnPostGetUserInformation(getUserInformationOutput userInformationOutput) {
			//Hide the waiting dialog
			HideWaitingDialogHandler.sendMessage(new Message());
			
			try {
				//Check the result of the user information query
				if (userInformationOutput==null) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(TSProfileActivity.this);
					dialog.setTitle(R.string.query_user_info_was_unsuccessful);
					dialog.setMessage(R.string.communication_error);
					dialog.setCancelable(true);
					dialog.setPositiveButton(R.string.warning_dialog_close,
							new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							});
					dialog.show();
				}
				else
				if (userInformationOutput.resultCode == UserBOConstants.ResponseStatus.RESULT_OK) {
					//Get user information was successful
					//so look this as a good PIN code, so save in application
					_actualUserInformationOutput = userInformationOutput;
					
					// Saving the checked PIN lets the next coupon or notification tap skip the PIN
					// screen.
					PreferenceManager.getDefaultSharedPreferences(TSProfileActivity.this.getApplicationContext()).edit().putString(
							getResources().getString(R.string._PIN),
							_actualPinCode
								).commit();

					//Then look if need to open the CouponPreferences activity
					if (_callerIDOfGetUserInfo==R.id._INTENT_GET_PROFILE_PASSWORD_TO_NEW_COUPON_PREFERENCES_REQUEST_CODE) {
						//Get the CouponPreferencesOrProductNotificationSelectionItem list result
						List<CCouponPreferencesOrProductNotificationSelectionItem> couponPreferenceList = GetAllCouponPreferencesOfUserWithMarkSelected(userInformationOutput);						
						((GlobalContainer)getApplication()).getBLMainManager().setTemporaryCouponPreferenceList(couponPreferenceList);
						
						Intent couponPreferencesIntent = new Intent(TSProfileActivity.this,TSNewCouponPreferencesActivity.class);
						TSProfileActivity.this.startActivityForResult(couponPreferencesIntent, R.id._INTENT_NEW_COUPON_PREFERENCES_ADJUSTED_REQUEST_CODE);						
					}
					else
					if (_callerIDOfGetUserInfo==R.id._INTENT_GET_PROFILE_PASSWORD_TO_NEW_PRODUCT_NOTIFICATIONS_REQUEST_CODE)
					{
						//Get the CouponPreferencesOrProductNotificationSelectionItem list result
						List<CCouponPreferencesOrProductNotificationSelectionItem> productNotifyList = GetAllProductNotificationsOfUserWithMarkSelected(userInformationOutput);
						((GlobalContainer)getApplication()).getBLMainManager().setTemporaryProductNotificationList(productNotifyList);
						
						Intent productNotificationsIntent = new Intent(TSProfileActivity.this,TSNewProductNotificationsActivity.class);
						TSProfileActivity.this.startActivityForResult(productNotificationsIntent, R.id._INTENT_NEW_PRODUCT_NOTIFICATIONS_ADJUSTED_REQUEST_CODE);												
					}
					else
					if (_callerIDOfGetUserInfo ==R.id._INTENT_GET_PROFILE_PASSWORD_TO_NEW_PASSWORD_REQUEST_CODE)
					{
						//open the new password change
						_UserBOTask.ChangePIN(_actualUserInformationOutput.userInformation.user_name,_actualPinCode,_newPinCode);
					}
					else
					if (_callerIDOfGetUserInfo ==R.id._INTENT_GET_PROFILE_PASSWORD_TO_MODIFY_PERSONAL_DATAS_REQUEST_CODE)
					{
						// The verified user information goes to the personal-data screen, which
						// returns its result under the personal-data request code.
						TSPersonalDataActivity.startActivity(TSProfileActivity.this, _actualUserInformationOutput.userInformation);
					}
				}
				else
				if (_callerIDOfGetUserInfo!=R.id._INTENT_GET_PROFILE_PASSWORD_TO_NEW_PASSWORD_REQUEST_CODE
					&& userInformationOutput.resultCode == UserBOConstants.ResponseStatus.ACCESS_DENIED)
				{
					//PIN was invalid, so repeat getting the PIN from user
					Intent getProfilePasswordIntent2 = new Intent(TSProfileActivity.this.getApplicationContext(), TSGetProfilePasswordActivity.class);
					// The PIN screen is reused with the same request code, so onActivityResult
					// re-enters the same branch and checks the new entry.
					TSProfileActivity.this.startActivityForResult(getProfilePasswordIntent2, _callerIDOfGetUserInfo);

					Toast.makeText(getApplicationContext(), R.string.warning_dialog_bad_password, Toast.LENGTH_LONG).show();
				}
				else
				{
					AlertDialog.Builder dialog = new AlertDialog.Builder(TSProfileActivity.this);
					dialog.setTitle(R.string.query_user_info_was_unsuccessful);
					if (userInformationOutput.resultCode == UserBOConstants.ResponseStatus.ACCESS_DENIED)
						dialog.setMessage(R.string.warning_dialog_bad_password);
					else
					if (userInformationOutput.resultCode == UserBOConstants.ResponseStatus.USER_NOT_FOUND)
						dialog.setMessage(R.string.not_exists_user);
					else
						dialog.setMessage(R.string.unknown_error);
					
					dialog.setCancelable(true);
					dialog.setPositiveButton(R.string.warning_dialog_close,
							new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							});
					dialog.show();
				}
			} catch (Exception e) {				
			}			
		}

		/**
		 * Shows the waiting dialog, clears every added/deleted list so this call changes no
		 * criteria or interests, and sets a fresh GCM registration id. The userInformation fields
		 * listed below are then overwritten from the last verified query. The request's
		 * userInformation must not be null.
		 */
		@Override
		public setUserInformationInput OnPreSetUserInformation(
				setUserInformationInput userInformationInput) 
		{
			//Show a waiting dialog with message
			Message msg = new Message();
			msg.arg1 = R.string.waiting_dialog_please_wait;
			msg.arg2 = R.string.waiting_dialog_sync;
			ShowWaitingDialogHandler.sendMessage(msg);
			
			
			
			//clear the added / deleted criteria and interests
			userInformationInput.addedCriteria = new ArrayList<Integer>();
			userInformationInput.addedInterest = new ArrayList<Integer>();
			userInformationInput.deletedCriteria = new ArrayList<Integer>();
			userInformationInput.deletedInterest = new ArrayList<Integer>();
			
			//Get the GCM registration ID
			userInformationInput.regID = new GCM(TSProfileActivity.this).Register();
			
			//Copy some values from the current user information
			userInformationInput.userInformation.age = _actualUserInformationOutput.userInformation.age;
			userInformationInput.userInformation.customer_id = _actualUserInformationOutput.userInformation.customer_id;
			userInformationInput.userInformation.customerUser_id = _actualUserInformationOutput.userInformation.customerUser_id;
			userInformationInput.userInformation.email = _actualUserInformationOutput.userInformation.email;
			userInformationInput.userInformation.email_notices = _actualUserInformationOutput.userInformation.email_notices;
			userInformationInput.userInformation.first_name = _actualUserInformationOutput.userInformation.first_name;
			userInformationInput.userInformation.gender = _actualUserInformationOutput.userInformation.gender;
			userInformationInput.userInformation.invoiceAddress = _actualUserInformationOutput.userInformation.invoiceAddress;
			userInformationInput.userInformation.invoiceName = _actualUserInformationOutput.userInformation.invoiceName;
			userInformationInput.userInformation.invoiceNeeded = _actualUserInformationOutput.userInformation.invoiceNeeded;
			userInformationInput.userInformation.last_name = _actualUserInformationOutput.userInformation.last_name;
			userInformationInput.userInformation.mobile_notices = _actualUserInformationOutput.userInformation.mobile_notices;
			userInformationInput.userInformation.phone = _actualUserInformationOutput.userInformation.phone;
			userInformationInput.userInformation.receive_push_coupons = _actualUserInformationOutput.userInformation.receive_push_coupons;
			userInformationInput.userInformation.title = _actualUserInformationOutput.userInformation.title;
			userInformationInput.userInformation.user_id = _actualUserInformationOutput.userInformation.user_id;
			userInformationInput.userInformation.user_name = _actualUserInformationOutput.userInformation.user_name;
			userInformationInput.userInformation.user_type = _actualUserInformationOutput.userInformation.user_type;
			
			return userInformationInput;
			
		}

		/**
		 * Hides the dialog and reports the outcome. Only the Close button of the success dialog
		 * sets RESULT_OK; dismissing that dialog another way leaves the result unchanged.
		 */
		@Override
		public void OnPostSetUserInformation(
				setUserInformationOutput userInformationOutput) {
			//Hide the waiting dialog
			HideWaitingDialogHandler.sendMessage(new Message());
			
			try {
				//Check the result of the user information update
				if (userInformationOutput==null) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(TSProfileActivity.this);
					dialog.setTitle(R.string.ts_profile_data_modification_is_unsuccessful);
					dialog.setMessage(R.string.communication_error);
					dialog.setCancelable(true);
					dialog.setPositiveButton(R.string.warning_dialog_close,
							new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							});
					dialog.show();
				}
				else {
					if (userInformationOutput.resultCode == UserBOConstants.ResponseStatus.RESULT_OK) {
						AlertDialog.Builder dialog = new AlertDialog.Builder(TSProfileActivity.this);
						dialog.setTitle(null);
						dialog.setMessage(R.string.ts_profile_data_modification_is_successful);
						dialog.setCancelable(true);
						dialog.setPositiveButton(R.string.warning_dialog_close,
								new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface d, int which) {
										setResult(RESULT_OK);
									}
								});
						dialog.show();
					}
					else {
						AlertDialog.Builder dialog = new AlertDialog.Builder(TSProfileActivity.this);
						dialog.setTitle(R.string.ts_profile_data_modification_is_unsuccessful);
						
						// Besides ACCESS_DENIED and USER_NOT_FOUND, this call also maps
						// WRONG_EMAIL_FORMAT to its own message.
						if (userInformationOutput.resultCode == UserBOConstants.ResponseStatus.ACCESS_DENIED)
							dialog.setMessage(R.string.warning_dialog_bad_password);
						else
						if (userInformationOutput.resultCode == UserBOConstants.ResponseStatus.WRONG_EMAIL_FORMAT)
							dialog.setMessage(R.string.registration_wrong_email_format);
						else
						if (userInformationOutput.resultCode == UserBOConstants.ResponseStatus.USER_NOT_FOUND)
							dialog.setMessage(R.string.not_exists_user);
						else
							dialog.setMessage(R.string.unknown_error);
						
						dialog.setCancelable(true);
						dialog.setPositiveButton(R.string.warning_dialog_close,
								new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface d, int which) {
									}
								});
						dialog.show();
					}
				}
			} catch (Exception e) {				
			}			
		}

		/**
		 * Only shows the waiting dialog; the request built by the task manager is returned
		 * unchanged.
		 */
		@Override
		public changePINInput OnPreChangePIN(
				changePINInput PINInput) 
		{
			//Show a waiting dialog with message
			Message msg = new Message();
			msg.arg1 = R.string.waiting_dialog_please_wait;
			msg.arg2 = R.string.waiting_dialog_sync;
			ShowWaitingDialogHandler.sendMessage(msg);

			return PINInput;			
		}

		/**
		 * On success the new PIN is saved to preferences at once, while _actualPinCode takes the
		 * new value only when Close is pressed. Coupon and notification taps read the PIN from
		 * preferences again, so they use the new PIN either way.
		 */
		@Override
		public void OnPostChangePIN(
				changePINOutput PINOutput) 
		{
			//Hide the waiting dialog
			HideWaitingDialogHandler.sendMessage(new Message());
			
			try {
				//Check the result of the PIN change
				if (PINOutput==null) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(TSProfileActivity.this);
					dialog.setTitle(R.string.ts_password_modification_was_unsuccessful);
					dialog.setMessage(R.string.communication_error);
					dialog.setCancelable(true);
					dialog.setPositiveButton(R.string.warning_dialog_close,
							new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							});
					dialog.show();
				}
				else {
					if (PINOutput.resultCode == UserBOConstants.ResponseStatus.RESULT_OK) {
						AlertDialog.Builder dialog = new AlertDialog.Builder(TSProfileActivity.this);
						dialog.setTitle(null);
						dialog.setMessage(R.string.ts_password_modification_was_successful);
						dialog.setCancelable(true);
						dialog.setPositiveButton(R.string.warning_dialog_close,
								new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface d, int which) {
										//set the new PIN as the actual one.
										_actualPinCode = _newPinCode;
										//and set the OK result of this activity
										setResult(RESULT_OK);
									}
								});
						dialog.show();
						
						//Save the new PIN in the PreferenceManager
						PreferenceManager.getDefaultSharedPreferences(TSProfileActivity.this.getApplicationContext()).edit().putString(
								getResources().getString(R.string._PIN),
								_newPinCode
									).commit();
					}
					else {
						AlertDialog.Builder dialog = new AlertDialog.Builder(TSProfileActivity.this);
						dialog.setTitle(R.string.ts_password_modification_was_unsuccessful);
						// Uses the same status-to-message mapping as SetUserInformation, including
						// WRONG_EMAIL_FORMAT.
						if (PINOutput.resultCode == UserBOConstants.ResponseStatus.ACCESS_DENIED)
							dialog.setMessage(R.string.warning_dialog_bad_password);
						else
						if (PINOutput.resultCode == UserBOConstants.ResponseStatus.WRONG_EMAIL_FORMAT)
							dialog.setMessage(R.string.registration_wrong_email_format);
						else
						if (PINOutput.resultCode == UserBOConstants.ResponseStatus.USER_NOT_FOUND)
							dialog.setMessage(R.string.not_exists_user);
						else
							dialog.setMessage(R.string.unknown_error);
						
						dialog.setCancelable(true);
						dialog.setPositiveButton(R.string.warning_dialog_close,
								new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
									}
								});
						dialog.show();
					}
				}
			} catch (Exception e) {				
			}						
		}
	}
}
