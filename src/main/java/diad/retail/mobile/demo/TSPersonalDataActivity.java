/*
 * Shows a form for a customer's personal data (user name, first and last name, gender, and an
 * invoice flag with invoice name and address) and sends it to the user back-office service through
 * UserBOTaskManager. Start values come from Intent extras; when a MODIFY_USER_ID extra is present,
 * the PIN screen opens first and the form is then refilled by a GetUserInformation call.
 * UserBOTaskManager reports back to the inner UserBOTaskListener, whose OnPre hooks show a waiting
 * dialog, disable saving and copy the form into the outgoing request, while its OnPost hooks hide
 * the dialog and show a result dialog. Empty text fields show a grey placeholder string, kept in
 * place by TextFieldsWatcher and TextFieldsTouchListener, and isAllRequiredFieldOK treats that
 * placeholder the same as empty text. The gender and invoice choices are recorded in the icons'
 * view tags, and every later check reads those tags rather than the images.
 */
package diad.retail.mobile.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import diad.client.bl.BLCommon;
import diad.client.bl.elements.CCouponPreferencesOrProductNotificationSelectionItem;
import diad.client.bl.elements.SLoginInfo;
import diad.client.ws.userbo.IUserBOTaskListener;
import diad.client.ws.userbo.UserBOConstants;
import diad.client.ws.userbo.UserBOTaskManager;
import diad.client.ws.userbo.elements.couponType;
import diad.client.ws.userbo.elements.productCriteria;
import diad.client.ws.userbo.elements.retailDBCustomerInformation;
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

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener, so the two gender icons, the invoice icon and the save
 * button all arrive in onClick, which switches on the view id.
 */
public final class TSPersonalDataActivity extends Activity implements View.OnClickListener
{
	private enum EActivityName
	{
		EAN_PRODUCT_CRITERIA_ACTIVITY,
		EAN_COUPON_TYPE_ACTIVITY
	}
	
	private static final String _PHONE_DEFAULT_STRING = "+36#######";

	/**
	 * Extra keys written by startActivity and read back in onCreate. A missing gender extra falls
	 * back to 1 and a missing invoiceNeeded extra to false there.
	 */
	private static final String EXTRA_user_name = "user_name";
	private static final String EXTRA_first_name = "first_name";
	private static final String EXTRA_last_name = "last_name";
	private static final String EXTRA_gender = "gender";

	/**
	 * Invoice extras. The name and address are applied after the invoice icon has been set, so
	 * they end up in the fields regardless of the toggle.
	 */
	private static final String EXTRA_invoiceNeeded = "invoiceNeeded";
	private static final String EXTRA_invoiceName = "invoiceName";
	private static final String EXTRA_invoiceAddress = "invoiceAddress";

	/**
	 * Created in onCreate only when the BL main manager exists. Every server call made here (get,
	 * set and extended registration) goes through it, and the replies come back to the
	 * UserBOTaskListener passed at construction.
	 */
	private UserBOTaskManager _UserBOTask = null;	
	
	/**
	 * Criterion and coupon type ids returned by the selection screens through onActivityResult.
	 * They start as empty arrays, so the loops that copy them into requests run zero times until a
	 * selection is made. Selected ids are sent as added and unselected ids as deleted in
	 * OnPreSetUserInformation.
	 */
	private int[] _selectedProductCriterias = new int[0];
	private int[] _unSelectedProductCriterias = new int[0];	
	private int[] _selectedCouponTypes = new int[0];
	private int[] _unSelectedCouponTypes = new int[0];
	
	private EActivityName _startingActivity = EActivityName.EAN_PRODUCT_CRITERIA_ACTIVITY;
	private boolean _queryList = false;

	/**
	 * An empty string means the form is not editing another user. A non-empty value means onCreate
	 * requested that user's PIN. A null extra is replaced with an empty string, so later length
	 * checks can rely on a non-null value.
	 */
	private String _modifiedUserID = "";
	/**
	 * PIN returned by PINGetActivity for the edited user. It is used both to load that user's data
	 * and to store it again.
	 */
	private String _pinOfModifiedUser = "";
	/**
	 * Registration id delivered by the broadcast receiver, or an empty string when that
	 * registration failed. Both request builders send it as regID.
	 */
	private String _gcmRegId = "";
	
	/**
	 * The single waiting dialog shared by the two handlers. A null value means no dialog is
	 * showing, which stops ShowWaitingDialogHandler from opening a second one.
	 */
	private ProgressDialog _waitingDialog = null;
	
	/**
	 * Opens this screen prefilled from a retailDBCustomerInformation. It uses plain startActivity,
	 * so any result set by the dialogs here is not delivered to the caller. No MODIFY_USER_ID
	 * extra is added, so this path never opens the PIN request in onCreate.
	 */
	protected static void startActivity(Activity activity, retailDBCustomerInformation personalData)
	{
		Intent intent = new Intent(activity, TSPersonalDataActivity.class);
		intent.putExtra(EXTRA_user_name, personalData.user_name);
		intent.putExtra(EXTRA_first_name, personalData.first_name);
		intent.putExtra(EXTRA_last_name, personalData.last_name);
		intent.putExtra(EXTRA_gender, personalData.gender);
		intent.putExtra(EXTRA_invoiceNeeded, personalData.invoiceNeeded);
		intent.putExtra(EXTRA_invoiceName, personalData.invoiceName);
		intent.putExtra(EXTRA_invoiceAddress, personalData.invoiceAddress);
		activity.startActivity(intent);
	}
	
	/**
	 * Recomputes the save button state from the current form contents. It is called after edits,
	 * toggles, touches and every server reply.
	 */
	private void updateSaveButton()
	{
		updateSaveButton(isAllRequiredFieldOK());
	}
	
	/**
	 * Sets the state directly. The OnPre hooks pass false so a second save cannot start while a
	 * request is running.
	 */
	private void updateSaveButton(boolean enabled)
	{
		getSaveButton().setEnabled(enabled);
	}

	private Button getSaveButton()
	{
		return (Button)findViewById(R.id.ts_personal_data_save);
	}

	/**
	 * Created with the activity on the main thread, so messages sent from the task callbacks are
	 * handled on that thread. msg.arg1 and msg.arg2 carry string resource ids for the title and
	 * message of an indeterminate, cancelable progress dialog.
	 */
	private Handler ShowWaitingDialogHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			try
			{
				Resources res = getResources();
				// The null check stops overlapping requests from stacking a second dialog on top
				// of the first.
				if ( _waitingDialog == null )
					_waitingDialog = ProgressDialog.show(TSPersonalDataActivity.this, res.getString(msg.arg1), res.getString(msg.arg2), true, true);
			}
			catch (Exception e){}
			super.handleMessage(msg);
		}
	};

	/**
	 * Dismisses the dialog and clears the reference, so the next show message creates a fresh
	 * dialog.
	 */
	private Handler HideWaitingDialogHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			try
			{
				if ( _waitingDialog != null )
				{
					_waitingDialog.dismiss();
					_waitingDialog = null;
				}
			}
			catch (Exception e) {}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Without a BL main manager the screen cannot build its task manager. It therefore
		// restarts at TSStartAppActivity, clearing the activities above it, and finishes itself.
		if ( ( (GlobalContainer) getApplication()).getBLMainManager() == null )
		{
			Intent restartIntent = new Intent(TSPersonalDataActivity.this, TSStartAppActivity.class);
			restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(restartIntent);
			finish();
		}
		else
		{
			setContentView(R.layout.ts_personal_data);
			// The default result is cancelled. Only the success dialogs replace it with RESULT_OK.
			setResult(RESULT_CANCELED);
			
			// Chooses the server language from the device locale: hu, hun or hungarian, in any
			// letter case, selects Hungarian, and anything else selects English.
			BLCommon.EBLLanguage lang = BLCommon.EBLLanguage.EBLL_English;
			Configuration c = new Configuration(getBaseContext().getResources().getConfiguration());
			if (c != null)
			{
				if (c.locale.getLanguage().toLowerCase().equals("hu") || c.locale.getLanguage().toLowerCase().equals("hun") || c.locale.getLanguage().toLowerCase().equals("hungarian"))
					lang = BLCommon.EBLLanguage.EBLL_Hungary;
				else
					lang = BLCommon.EBLLanguage.EBLL_English;
			}
			// The task manager gets a fresh UserBOTaskListener bound to this activity, plus the BL
			// main manager and the chosen language.
			_UserBOTask = new UserBOTaskManager(new UserBOTaskListener(), GlobalConstants.ServerUrl("http://203.0.113.10:32880"), ((GlobalContainer) getApplication()).getBLMainManager(), lang);
	
			EditText etUserName = (EditText)findViewById(R.id.ts_registration_etUsername);
			etUserName.setEnabled(true);
			
			// With no extras at all, getExtras() returns null and the chained call throws. That
			// case is caught and treated like having no user id.
			try
			{
				_modifiedUserID = getIntent().getExtras().getString("MODIFY_USER_ID");
				
			}
			catch (Exception e)
			{
				_modifiedUserID = "";
			}
	
			if ( _modifiedUserID == null )
			{
				_modifiedUserID = "";
			}
			else
			{
				// Editing another user: the user name is locked and the PIN screen opens. Its
				// result arrives in onActivityResult under
				// _INTENT_GET_PASSWORD_TO_MODIFY_REGISTRATION_CODE, which then loads that user's
				// data.
				if ( _modifiedUserID.length() > 0 )
				{
					etUserName.setEnabled(false);
					
					Intent pinGetIntent = new Intent(TSPersonalDataActivity.this, PINGetActivity.class);
					startActivityForResult(pinGetIntent, R.id._INTENT_GET_PASSWORD_TO_MODIFY_REGISTRATION_CODE);
				}
			}
				
			// Each text field gets its own watcher instance, because a watcher keeps per-field
			// flags. The touch listener holds no state.
			etUserName.addTextChangedListener(new TextFieldsWatcher(etUserName));
			etUserName.setOnTouchListener(new TextFieldsTouchListener());
	
			EditText etFirstName = (EditText)findViewById(R.id.ts_registration_etFirstName);
			etFirstName.addTextChangedListener(new TextFieldsWatcher(etFirstName));
			etFirstName.setOnTouchListener(new TextFieldsTouchListener());
	
			EditText etLastName = (EditText)findViewById(R.id.ts_registration_etLastName);
			etLastName.addTextChangedListener(new TextFieldsWatcher(etLastName));
			etLastName.setOnTouchListener(new TextFieldsTouchListener());
	
			ImageView ivMale = (ImageView)findViewById(R.id.ts_registration_ivMale);
			// Tags hold the selection state as integer resource ids. Male starts selected and
			// female unselected, which matches the default gender of 1.
			ivMale.setTag(R.integer.TS_MALE_ICON_SELECTED);
			ivMale.setOnClickListener(this);
			ImageView ivFemale = (ImageView)findViewById(R.id.ts_registration_ivFemale);
			ivFemale.setTag(R.integer.TS_FEMALE_ICON_UNSELECTED);
			ivFemale.setOnClickListener(this);
			
			ImageView ivInvoiceNeed = (ImageView)findViewById(R.id.ts_registration_ivInvoiceNeed);
			// The invoice icon starts unselected, so the later check only needs to click it when
			// the extra asks for an invoice.
			ivInvoiceNeed.setTag(R.integer.TS_INVOICE_NEED_ICON_UNSELECTED);
			ivInvoiceNeed.setOnClickListener(this);
			
			EditText etInvoiceName = (EditText)findViewById(R.id.ts_registration_etInvoiceName);
			etInvoiceName.addTextChangedListener(new TextFieldsWatcher(etInvoiceName));
			etInvoiceName.setOnTouchListener(new TextFieldsTouchListener());
			
			EditText etInvoiceAddress = (EditText)findViewById(R.id.ts_registration_etInvoiceAddress);
			etInvoiceAddress.addTextChangedListener(new TextFieldsWatcher(etInvoiceAddress));
			etInvoiceAddress.setOnTouchListener(new TextFieldsTouchListener());
			
			// Each setText runs that field's TextFieldsWatcher, which chooses between the active
			// colour and the placeholder.
			etUserName.setText(getIntent().getStringExtra(EXTRA_user_name));
			etFirstName.setText(getIntent().getStringExtra(EXTRA_first_name));
			etLastName.setText(getIntent().getStringExtra(EXTRA_last_name));
			// Gender 1 means male and any other value means female. onClick is reused so the
			// images and tags change together, but only when the wanted icon is not already
			// selected.
			int gender = getIntent().getIntExtra(EXTRA_gender, 1);
			if (gender == 1)
			{
				if (ivMale.getTag().equals(R.integer.TS_MALE_ICON_UNSELECTED))
					onClick(ivMale);
			}
			else
			{
				if (ivFemale.getTag().equals(R.integer.TS_FEMALE_ICON_UNSELECTED))
					onClick(ivFemale);
			}

			// onClick toggles the invoice icon, so it is clicked only when the tag differs from
			// the wanted state. Starting unselected, a false extra causes no click.
			boolean invoiceneeded = getIntent().getBooleanExtra(EXTRA_invoiceNeeded, false);
			if (invoiceneeded)
			{				
				if (ivInvoiceNeed.getTag().equals(R.integer.TS_INVOICE_NEED_ICON_UNSELECTED))
					onClick(ivInvoiceNeed);
			}
			else
			{
				if (ivInvoiceNeed.getTag().equals(R.integer.TS_INVOICE_NEED_ICON_SELECTED))
					onClick(ivInvoiceNeed);
			}
			
			// The toggle above may have written placeholders into empty invoice fields. These
			// calls replace them with the values from the extras.
			etInvoiceName.setText(getIntent().getStringExtra(EXTRA_invoiceName));
			etInvoiceAddress.setText(getIntent().getStringExtra(EXTRA_invoiceAddress));

			// Save is evaluated only after every field has been filled, and its click listener is
			// attached last.
			updateSaveButton();
			getSaveButton().setOnClickListener(this);
		}
	}

	/**
	 * Treats the two gender icons as a radio pair and the invoice icon as a toggle, and forwards
	 * the save button to save(). The state is stored in each icon's tag, which
	 * isAllRequiredFieldOK and both request builders read back.
	 */
	@Override
	public void onClick(View v)
	{
		ImageView ivMale = (ImageView)findViewById(R.id.ts_registration_ivMale);
		ImageView ivFemale = (ImageView)findViewById(R.id.ts_registration_ivFemale);		
		switch (v.getId())
		{	
			case R.id.ts_registration_ivMale:
				ivMale.setBackgroundDrawable(getResources().getDrawable(R.drawable.ts_icon_mark_selected));
				ivMale.setTag(R.integer.TS_MALE_ICON_SELECTED);
				ivFemale.setBackgroundDrawable(getResources().getDrawable(R.drawable.ts_icon_mark_unselected));
				ivFemale.setTag(R.integer.TS_FEMALE_ICON_UNSELECTED);
				break;
			case R.id.ts_registration_ivFemale:
				ivMale.setBackgroundDrawable(getResources().getDrawable(R.drawable.ts_icon_mark_unselected));
				ivMale.setTag(R.integer.TS_MALE_ICON_UNSELECTED);
				ivFemale.setBackgroundDrawable(getResources().getDrawable(R.drawable.ts_icon_mark_selected));
				ivFemale.setTag(R.integer.TS_FEMALE_ICON_SELECTED);
				break;
			case R.id.ts_registration_ivInvoiceNeed:
				// Before the invoice rows are shown or hidden, empty invoice fields receive their
				// placeholder in the inactive colour so they never appear blank.
				EditText etInvoiceName = (EditText)findViewById(R.id.ts_registration_etInvoiceName);
				if ( etInvoiceName.getText().toString().length() == 0 )
				{
					etInvoiceName.setText(R.string.ts_invoice_name);
					etInvoiceName.setTextColor(getResources().getColor(R.color.ts_inactive_font_color));
				}
				
				EditText etInvoiceAddress = (EditText)findViewById(R.id.ts_registration_etInvoiceAddress);
				if ( etInvoiceAddress.getText().toString().length() == 0 )
				{
					etInvoiceAddress.setText(R.string.ts_invoice_address);
					etInvoiceAddress.setTextColor(getResources().getColor(R.color.ts_inactive_font_color));
				}

				ImageView ivInvoiceNeed = (ImageView)findViewById(R.id.ts_registration_ivInvoiceNeed);
				RelativeLayout rlInvoiceName = (RelativeLayout)findViewById(R.id.ts_registration_rlInvoiceName);
				RelativeLayout rlInvoiceAddress = (RelativeLayout)findViewById(R.id.ts_registration_rlInvoiceAddress);
				// The cast unboxes the tag, so == compares values. A selected icon turns
				// unselected and hides both invoice rows; otherwise it turns selected and shows
				// them.
				if ( (Integer)ivInvoiceNeed.getTag() == R.integer.TS_INVOICE_NEED_ICON_SELECTED )
				{
					ivInvoiceNeed.setImageDrawable(getResources().getDrawable(R.drawable.ts_icon_mark_unselected));
					ivInvoiceNeed.setTag(R.integer.TS_INVOICE_NEED_ICON_UNSELECTED);
					rlInvoiceName.setVisibility(View.GONE);
					rlInvoiceAddress.setVisibility(View.GONE);
				}
				else
				{
					ivInvoiceNeed.setImageDrawable(getResources().getDrawable(R.drawable.ts_icon_mark_selected));
					ivInvoiceNeed.setTag(R.integer.TS_INVOICE_NEED_ICON_SELECTED);
					rlInvoiceName.setVisibility(View.VISIBLE);
					rlInvoiceAddress.setVisibility(View.VISIBLE);
				}
				// The invoice state changes which fields are required, so the save button is
				// evaluated again.
				updateSaveButton();
				break;
			case R.id.ts_personal_data_save:
				save();
				break;
		}
	}
	
	/** 
	 * Sends the entered data of the logged-in user to the server
	 */
	public void save()
	{
        // Uses the logged-in user's id from the BL login info and the PIN that onActivityResult
        // stored in default preferences under the _PIN key. If no PIN was stored, null is passed
        // on.
        SLoginInfo loginInfo = ((GlobalContainer) getApplication()).getBLMainManager().getLoginInfo();
        
        String userId = loginInfo.userId;
        String pin = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString(getResources().getString(R.string._PIN), null);
		// The request body is built later from the form in OnPreSetUserInformation, and the reply
		// is handled in OnPostSetUserInformation.
		_UserBOTask.SetUserInformation(userId, pin);
	}

	/**
	 * Continues the flow once the push registration broadcast has arrived. With no edited user id
	 * it asks for a new account password through PINSetActivity, which leads to
	 * ExtendedRegistration in onActivityResult. Otherwise it stores the edited user's data with
	 * the PIN already obtained.
	 */
	private void StartRegOrRegModifyProcess()
	{
		if ( _modifiedUserID.length() == 0 )
		{
			Intent registrationPinSetIntent = new Intent(TSPersonalDataActivity.this, PINSetActivity.class);
			registrationPinSetIntent.putExtra("TEXT1", getResources().getString(R.string.set_account_password));
			startActivityForResult(registrationPinSetIntent, R.id._INTENT_PASSWORD_SET_REQUEST_CODE);
		}
		else
		{
			_UserBOTask.SetUserInformation(_modifiedUserID, _pinOfModifiedUser);
		}
	}
	
	/**
	 * A field counts as filled only if it is non-empty and differs from its placeholder string.
	 * For example, a first name showing the ts_firstname placeholder fails, while any typed name
	 * passes. Invoice name and address are checked only while the invoice icon is selected, and
	 * all checks run with no early return.
	 */
	private boolean isAllRequiredFieldOK()
	{
		boolean allOk = true;
		
		EditText etEmail = (EditText)findViewById(R.id.ts_registration_etUsername);
		String email = etEmail.getText().toString();
		if ( etEmail.getText().toString().equals(getResources().getString(R.string.ts_registration_username)) || email.length() == 0 )
			allOk = false;

		EditText etFirstName = (EditText)findViewById(R.id.ts_registration_etFirstName);
		String firstName = etFirstName.getText().toString();
		if ( etFirstName.getText().toString().equals(getResources().getString(R.string.ts_firstname)) || firstName.length() == 0 )
			allOk = false;
		
		EditText etLastName = (EditText)findViewById(R.id.ts_registration_etLastName);
		String lastName = etLastName.getText().toString();
		if ( etLastName.getText().toString().equals(getResources().getString(R.string.ts_lastname)) || lastName.length() == 0 )
			allOk = false;
		
		ImageView ivInvoiceNeed = (ImageView)findViewById(R.id.ts_registration_ivInvoiceNeed);
		
		EditText etInvoiceName = (EditText)findViewById(R.id.ts_registration_etInvoiceName);
		EditText etInvoiceAddress = (EditText)findViewById(R.id.ts_registration_etInvoiceAddress);
		
		if ( (Integer)ivInvoiceNeed.getTag() == R.integer.TS_INVOICE_NEED_ICON_SELECTED )
		{
			if ( etInvoiceName.getText().toString().equals(getResources().getString(R.string.ts_invoice_name)) || etInvoiceName.getText().toString().length() == 0 )
				allOk = false;
			
			if ( etInvoiceAddress.getText().toString().equals(getResources().getString(R.string.ts_invoice_address)) || etInvoiceAddress.getText().toString().length() == 0 )
				allOk = false;
		}

		return allOk;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Handles the results of the four child screens by request code. A result other than
		// RESULT_OK leaves all state unchanged.
		switch (requestCode)
		{
			case R.id._INTENT_PASSWORD_SET_REQUEST_CODE:
			{
				// Keeps the soft keyboard hidden on return from the password screen.
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				if ( resultCode == RESULT_OK )
				{
					// The new PIN is written under _PIN before the request is sent, so a later
					// save() can read it back.
					String pin = data.getStringExtra("PASSWORD");
					SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
					editor.putString(getResources().getString(R.string._PIN), pin).commit();
					// The selected id arrays are boxed into lists because ExtendedRegistration
					// takes List<Integer> arguments.
					List<Integer> productCriteriaList = new ArrayList<Integer>();
					for (int id : _selectedProductCriterias)
					{
						productCriteriaList.add(id);
					}
					List<Integer> couponInterestList = new ArrayList<Integer>();
					for (int id : _selectedCouponTypes)
					{
						couponInterestList.add(id);
					}
					_UserBOTask.ExtendedRegistration(pin, couponInterestList, productCriteriaList);
				}
			}
			break;
			case R.id._INTENT_PRODUCT_CRITERIA_SELECTION_REQUEST_CODE:
			{
				if (resultCode == RESULT_OK)
				{
					// A new result replaces the earlier selection rather than merging with it.
					// Both the added and the deleted arrays come from the selection screen.
					_selectedProductCriterias = data.getIntArrayExtra("ADDED_PRODUCT_CRITERIAS");
					_unSelectedProductCriterias = data.getIntArrayExtra("DELETED_PRODUCT_CRITERIAS");
				}	
			}
			break;
			case R.id._INTENT_COUPON_TYPE_SELECTION_REQUEST_CODE:
			{
				if (resultCode == RESULT_OK)
				{
					_selectedCouponTypes = data.getIntArrayExtra("ADDED_COUPON_TYPES");
					_unSelectedCouponTypes = data.getIntArrayExtra("DELETED_COUPON_TYPES");
				}	
			}
			break;
			case R.id._INTENT_GET_PASSWORD_TO_MODIFY_REGISTRATION_CODE:
			{
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				if ( resultCode == RESULT_OK )
				{
					// A null password becomes empty. An empty password stops here, so no data is
					// loaded and the form keeps its start values.
					_pinOfModifiedUser = data.getStringExtra("PASSWORD");
					if ( _pinOfModifiedUser == null )
						_pinOfModifiedUser = "";
					else
					{
						if ( _pinOfModifiedUser.length() > 0 )
						{
							_UserBOTask.GetUserInformation(_modifiedUserID, _pinOfModifiedUser);
						}
					}	
				}	
			}
			break;
		}
	}

	/**
	 * Receives the outcome of push registration. Type 1 carries the registration id in MESSAGE and
	 * continues the flow at once. Any other type shows a warning and continues with an empty id
	 * only when its close button is pressed; cancelling that dialog stops the flow there.
	 */
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			final int messageType = intent.getExtras().getInt("MESSAGE_TYPE");
			final String message = intent.getExtras().getString("MESSAGE");

			switch (messageType)
			{
				case 1:
				{
					try
					{
						_gcmRegId = message;
						StartRegOrRegModifyProcess();
					}
					catch (Exception e) {}
				}
				break;
				default:
					AlertDialog.Builder dialog = new AlertDialog.Builder(TSPersonalDataActivity.this);
					dialog.setMessage(R.string.gcm_registration_was_unsuccessful);
					dialog.setCancelable(true);
					dialog.setPositiveButton(getResources().getString(R.string.warning_dialog_close), new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
							try
							{
								_gcmRegId = "";
								StartRegOrRegModifyProcess();
							}
							catch (Exception e) {}
						}
					});
					dialog.show();
				break;
			}
		}
	};

	/**
	 * The receiver is registered only while the activity is in the foreground, so broadcasts sent
	 * while it is paused are not seen here.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		try
		{
			registerReceiver(mHandleMessageReceiver, new IntentFilter("diad.retail.mobile.demo.gcm.DISPLAY_MESSAGE"));
		}
		catch (Exception e) {}
	}

	@Override
	protected void onPause()
	{
		try
		{
			// Hides the keyboard before leaving. With no focused view, getCurrentFocus() is null
			// and the resulting exception is swallowed.
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
		}
		catch (Exception e) {}

		try
		{
			// Paired with the registration in onResume. The try covers a receiver that was never
			// registered, since unregisterReceiver throws in that case.
			unregisterReceiver(mHandleMessageReceiver);
		}
		catch (Exception e) {}
		super.onPause();
	}

	
    /**
     * Receives UserBOTaskManager callbacks in pairs: an OnPre hook builds or adjusts the request
     * before it is sent, and an OnPost hook handles the reply, with null standing for a
     * communication failure. Only extended registration, the coupon type and criteria list, get
     * user information and set user information do work here.
     */
    private class UserBOTaskListener implements IUserBOTaskListener
	{
    	/**
    	 * Holds the e-mail last placed into an extended registration request.
    	 */
    	private String userName = "";
    	
    	public UserBOTaskListener()
		{			
		}
    	
		/**
		 * This screen starts no plain registration, so both registration hooks do nothing.
		 */
		@Override
		public registrationInput OnPreRegistration(registrationInput registrationInput)
		{
			return null;
		}
		@Override
		public void OnPostRegistration(registrationOutput registrationOutput)
		{
		}
				
		/**
		 * Fills the registration request from the form. Placeholder texts become empty strings,
		 * gender is 1 if the male tag is selected and 2 otherwise, all notice flags are 0, phone
		 * is empty, and title and age are fixed at 1. Criteria and coupon lists are rebuilt from
		 * the selected arrays.
		 */
		@Override
		public extendedRegistrationInput OnPreExtendedRegistration(extendedRegistrationInput input)
		{
			Message msg = new Message();
			msg.arg1 = R.string.waiting_dialog_please_wait;
			msg.arg2 = R.string.waiting_dialog_sync;
			ShowWaitingDialogHandler.sendMessage(msg);
			
			// Disables save so the same request cannot be sent twice while the reply is pending.
			updateSaveButton(false);
			
			EditText etUsername = (EditText)findViewById(R.id.ts_registration_etUsername);
			if ( etUsername.getText().toString().equals(getResources().getString(R.string.ts_registration_username)) )
				input.customer.email = "";
			else
				input.customer.email = etUsername.getText().toString();

			userName = input.customer.email;
		    
			EditText etFirstName = (EditText)findViewById(R.id.ts_registration_etFirstName);
			if ( etFirstName.getText().toString().equals(getResources().getString(R.string.ts_firstname)) )
				input.customer.first_name = "";
			else
				input.customer.first_name = etFirstName.getText().toString();
			
			EditText etLastName = (EditText)findViewById(R.id.ts_registration_etLastName);
			if ( etLastName.getText().toString().equals(getResources().getString(R.string.ts_lastname)) )
				input.customer.last_name = "";
			else
				input.customer.last_name = etLastName.getText().toString();
			
			ImageView ivMale = (ImageView)findViewById(R.id.ts_registration_ivMale);
			if ( (Integer)ivMale.getTag() == R.integer.TS_MALE_ICON_SELECTED )
				input.customer.gender = 1;
			else
				input.customer.gender = 2;
			
			input.customer.mobile_notices = 0;
			input.customer.email_notices = 0;
			input.customer.receive_push_coupons = 0;
			// Push registration id from the broadcast, which is empty if that registration failed.
			input.regID =_gcmRegId; 
			
			input.customer.phone = "";
		
			EditText etInvoiceName = (EditText)findViewById(R.id.ts_registration_etInvoiceName);
			EditText etInvoiceAddress = (EditText)findViewById(R.id.ts_registration_etInvoiceAddress);
		
			ImageView ivInvoiceNeed = (ImageView)findViewById(R.id.ts_registration_ivInvoiceNeed);
			// Invoice name and address are sent only while the invoice icon is selected; otherwise
			// both are cleared and the flag is false.
			if ( (Integer)ivInvoiceNeed.getTag() == R.integer.TS_INVOICE_NEED_ICON_SELECTED )
			{
				input.customer.invoiceNeeded = true; 
				input.customer.invoiceName = etInvoiceName.getText().toString();
				input.customer.invoiceAddress = etInvoiceAddress.getText().toString();
			}
			else
			{
				input.customer.invoiceNeeded = false;
				input.customer.invoiceName = "";
				input.customer.invoiceAddress = "";			
			}
			
			input.customer.title = 1;
			input.customer.age = 1;
			
			input.criteria = new ArrayList<Integer>();
			for (int item : _selectedProductCriterias)
			{
				input.criteria.add(item);				
			}
			
			input.couponInterest = new ArrayList<Integer>();
			for (int item : _selectedCouponTypes)
			{
				input.couponInterest.add(item);			
			}
		
			return input;
		}

		/**
		 * Hides the waiting dialog first. Success requires RESULT_OK and a non-empty userId. On
		 * success, closing the dialog returns the new user id under the _CODE_CONTENT key, with
		 * the registration format marker under _CODE_FORMAT, as RESULT_OK data. Every other
		 * outcome finishes with the cancelled result set in onCreate.
		 */
		@Override
		public void OnPostExtendedRegistration(extendedRegistrationOutput output)
		{
			HideWaitingDialogHandler.sendMessage(new Message());
			try
			{
				if ( output == null )
				{
					AlertDialog.Builder dialog = new AlertDialog.Builder(TSPersonalDataActivity.this);
					dialog.setTitle(R.string.registration_is_unsuccessful);
					dialog.setMessage(R.string.communication_error);
					dialog.setCancelable(true);
					dialog.setPositiveButton(R.string.warning_dialog_close, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
							finish();
						}
					});
					dialog.show();
				}
				else
				{
					if ( (output.resultCode == UserBOConstants.ResponseStatus.RESULT_OK) && (output.userId.length() > 0) )
					{
						AlertDialog.Builder dialog = new AlertDialog.Builder(TSPersonalDataActivity.this);
						dialog.setTitle(R.string.registration_is_successful);
						dialog.setMessage(getResources().getString(R.string.your_user_id)+" "+output.userId);
						dialog.setCancelable(true);
						dialog.setPositiveButton(R.string.warning_dialog_close, new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id)
							{
								setResult(RESULT_OK);
								Intent data = new Intent();	
								data.putExtra(getResources().getString(R.string._CODE_CONTENT), output.userId);
								data.putExtra(getResources().getString(R.string._CODE_FORMAT), getResources().getString(R.string._CODE_FORMAT_CREATE_AT_REGISTRATION));
								setResult(RESULT_OK, data);
								finish();
							}
						});
						dialog.show();
					}
					else
					{
						AlertDialog.Builder dialog = new AlertDialog.Builder(TSPersonalDataActivity.this);
						dialog.setTitle(R.string.registration_is_unsuccessful);
						// Known failure codes get their own messages (user already exists, wrong
						// e-mail format); anything else shows a generic error.
						if (output.resultCode == UserBOConstants.ResponseStatus.USER_EXISTS)
						{
							dialog.setMessage(R.string.registration_user_exists);
						}
						else if (output.resultCode == UserBOConstants.ResponseStatus.WRONG_EMAIL_FORMAT)
						{
							dialog.setMessage(R.string.registration_wrong_email_format);
						}
						else
							dialog.setMessage(R.string.unknown_error);
						dialog.setCancelable(true);
						dialog.setPositiveButton(R.string.warning_dialog_close, new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id)
							{
								finish();
							}
						});
						dialog.show();
					}
				}
			}
			catch (Exception e) {}
			// Runs after every outcome, even when building the dialog threw, so the save button is
			// restored.
			updateSaveButton();
		}

		/**
		 * Loyalty card queries are not made from this screen, so these hooks are empty.
		 */
		@Override
		public void OnPreQueryLoyaltyCardNumber()
		{
		}

		@Override
		public void OnPostQueryLoyaltyCardNumber(getLoyaltyCardNumberOutput getLoyaltyCardNumberOutput)
		{
		}

		/**
		 * Coupon interest, personal criteria and personal data changes are not sent from this
		 * screen; their hooks return null or do nothing.
		 */
		@Override
		public changeCouponInterestInput OnPreChangeCouponInterest(changeCouponInterestInput couponInterestInput)
		{
			return null;
		}

		@Override
		public void OnPostChangeCouponInterest(changeCouponInterestOutput couponInterestOutput)
		{
		}

		@Override
		public changePersonalCriteriaInput OnPreChangePersonalCriteria(changePersonalCriteriaInput personalCriteriaInput)
		{
			return null;
		}

		@Override
		public void OnPostChangePersonalCriteria(changePersonalCriteriaOutput personalCriteriaOutput)
		{
		}

		@Override
		public changePersonalDataInput OnPreChangePersonalData(changePersonalDataInput personalDataInput)
		{
			return null;
		}

		@Override
		public void OnPostChangePersonalData(changePersonalDataOutput personalDataOutput)
		{
		}

		/**
		 * Starts the same waiting dialog and save lock as the other requests.
		 */
		@Override
		public void OnPreGetAllCouponTypeAndCriteria()
		{
			Message msg = new Message();
			msg.arg1 = R.string.waiting_dialog_please_wait;
			msg.arg2 = R.string.waiting_dialog_sync;
			ShowWaitingDialogHandler.sendMessage(msg);
			updateSaveButton(false);
		}

		/**
		 * Converts the server's criteria and coupon types into selection items, all unselected,
		 * and stores both lists in the BL main manager as its temporary lists. On null, the error
		 * dialog is not cancelable and its button only closes it, so the activity stays open.
		 */
		@Override
		public void OnPostGetAllCouponTypeAndCriteria(getAllCouponTypeAndCriteriaOutput allCouponTypeAndCriteriaOutput)
		{					
			if (allCouponTypeAndCriteriaOutput == null)
			{
				try
				{
					HideWaitingDialogHandler.sendMessage(new Message());
	
					AlertDialog.Builder dialog = new AlertDialog.Builder(TSPersonalDataActivity.this);
					dialog.setTitle(R.string.query_list_was_unsuccessful);
					dialog.setMessage(R.string.communication_error);
					dialog.setCancelable(false);
					dialog.setPositiveButton(R.string.warning_dialog_close, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
						}
					});
					dialog.show();
				}
				catch (Exception e) {}
			}
			else
			{
				try
				{
					List<CCouponPreferencesOrProductNotificationSelectionItem> allProductCriterias = new ArrayList<>();
					// Each criterion maps its id and name onto a selection item. The item order
					// follows the server's list.
					for ( diad.client.ws.userbo.elements.productCriteria usItem: allCouponTypeAndCriteriaOutput.allCriteria)
					{
						CCouponPreferencesOrProductNotificationSelectionItem item = new CCouponPreferencesOrProductNotificationSelectionItem();
						item.id = usItem.personalCriteriaId;
						item.name = usItem.personalCriteriaName;
						item.selected = false;
						allProductCriterias.add(item); 
					}
					( (GlobalContainer) getApplication()).getBLMainManager().setTemporaryProductNotificationList(allProductCriterias);

					List<CCouponPreferencesOrProductNotificationSelectionItem> allCouponTypes = new ArrayList<>();
					for (couponType usItem : allCouponTypeAndCriteriaOutput.allCouponInterest)
					{
						CCouponPreferencesOrProductNotificationSelectionItem item = new CCouponPreferencesOrProductNotificationSelectionItem();
						item.id = usItem.couponTypeId;
						item.name = usItem.couponTypeName;
						item.selected = false;
						allCouponTypes.add(item);
					}
					( (GlobalContainer) getApplication()).getBLMainManager().setTemporaryCouponPreferenceList(allCouponTypes);
					
					// Set only after both lists are stored. An exception in either loop leaves it
					// false.
					_queryList = true;
				}
				catch (Exception e) {}
	
				try
				{
					// The dialog is hidden even when building the lists threw.
					HideWaitingDialogHandler.sendMessage(new Message());
				}
				catch (Exception e) {}
			}
			updateSaveButton();
		}

		/**
		 * Starts the waiting dialog and save lock while the user's stored data is fetched.
		 */
		@Override
		public void OnPreGetUserInformation()
		{
			Message msg = new Message();
			msg.arg1 = R.string.waiting_dialog_please_wait;
			msg.arg2 = R.string.waiting_dialog_sync;
			ShowWaitingDialogHandler.sendMessage(msg);
			updateSaveButton(false);
		}

		/**
		 * On RESULT_OK the form is refilled from the returned data, and the activity stays open.
		 * Icons and tags are set directly rather than through onClick, and the invoice rows are
		 * shown or hidden to match. Null, ACCESS_DENIED, USER_NOT_FOUND and other codes show an
		 * error whose close button finishes the screen.
		 */
		@Override
		public void OnPostGetUserInformation(getUserInformationOutput userInformationOutput)
		{
			try
			{
				if ( userInformationOutput == null )
				{
					HideWaitingDialogHandler.sendMessage(new Message());

					AlertDialog.Builder dialog = new AlertDialog.Builder(TSPersonalDataActivity.this);
					dialog.setTitle(R.string.query_user_info_was_unsuccessful);
					dialog.setMessage(R.string.communication_error);
					dialog.setCancelable(true);
					dialog.setPositiveButton(R.string.warning_dialog_close, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
							finish();
						}
					});
					dialog.show();
				}
				else
				{
					if ( userInformationOutput.resultCode == UserBOConstants.ResponseStatus.RESULT_OK )
					{
						try
						{
							// Each setText runs the field's watcher, so an empty returned value is
							// replaced by the placeholder.
							EditText etUsername = (EditText)findViewById(R.id.ts_registration_etUsername);
							etUsername.setText(userInformationOutput.userInformation.email);
							
							EditText etFirstName = (EditText)findViewById(R.id.ts_registration_etFirstName);
							etFirstName.setText(userInformationOutput.userInformation.first_name);
							
							EditText etLastName = (EditText)findViewById(R.id.ts_registration_etLastName);
							etLastName.setText(userInformationOutput.userInformation.last_name);
							
							ImageView ivMale = (ImageView)findViewById(R.id.ts_registration_ivMale);
							ImageView ivFemale = (ImageView)findViewById(R.id.ts_registration_ivFemale);
							
							if ( userInformationOutput.userInformation.gender == 1 )
							{
								ivMale.setBackgroundDrawable(getResources().getDrawable(R.drawable.ts_icon_mark_selected));
								ivMale.setTag(R.integer.TS_MALE_ICON_SELECTED);
								ivFemale.setBackgroundDrawable(getResources().getDrawable(R.drawable.ts_icon_mark_unselected));
								ivFemale.setTag(R.integer.TS_FEMALE_ICON_UNSELECTED);							
							}
							else
							{
								ivMale.setBackgroundDrawable(getResources().getDrawable(R.drawable.ts_icon_mark_unselected));
								ivMale.setTag(R.integer.TS_MALE_ICON_UNSELECTED);
								ivFemale.setBackgroundDrawable(getResources().getDrawable(R.drawable.ts_icon_mark_selected));
								ivFemale.setTag(R.integer.TS_FEMALE_ICON_SELECTED);
							}
							
							ImageView ivInvoiceNeed = (ImageView)findViewById(R.id.ts_registration_ivInvoiceNeed);
							
							EditText etInvoiceName = (EditText)findViewById(R.id.ts_registration_etInvoiceName);
							etInvoiceName.setText(userInformationOutput.userInformation.invoiceName);
							
							EditText etInvoiceAddress = (EditText)findViewById(R.id.ts_registration_etInvoiceAddress);
							etInvoiceAddress.setText(userInformationOutput.userInformation.invoiceAddress);
							
							RelativeLayout rlInvoiceName = (RelativeLayout)findViewById(R.id.ts_registration_rlInvoiceName);
							RelativeLayout rlInvoiceAddress = (RelativeLayout)findViewById(R.id.ts_registration_rlInvoiceAddress);
							
							// The invoice icon is set absolutely here, not toggled, so its
							// previous state does not matter.
							if (userInformationOutput.userInformation.invoiceNeeded)
							{
								ivInvoiceNeed.setBackgroundDrawable(getResources().getDrawable(R.drawable.ts_icon_mark_selected));
								ivInvoiceNeed.setTag(R.integer.TS_INVOICE_NEED_ICON_SELECTED);
								rlInvoiceName.setVisibility(View.VISIBLE);
								rlInvoiceAddress.setVisibility(View.VISIBLE);
							}
							else
							{
								ivInvoiceNeed.setBackgroundDrawable(getResources().getDrawable(R.drawable.ts_icon_mark_unselected));
								ivInvoiceNeed.setTag(R.integer.TS_INVOICE_NEED_ICON_UNSELECTED);
								rlInvoiceName.setVisibility(View.GONE);
								rlInvoiceAddress.setVisibility(View.GONE);
							}
						}
						catch (Exception e) {}
						// The dialog is hidden whether or not refilling the form threw.
						HideWaitingDialogHandler.sendMessage(new Message());
					}
					else
					{
						HideWaitingDialogHandler.sendMessage(new Message());

						AlertDialog.Builder dialog = new AlertDialog.Builder(TSPersonalDataActivity.this);
						dialog.setTitle(R.string.query_user_info_was_unsuccessful);
						// ACCESS_DENIED is shown as a bad password, USER_NOT_FOUND as a missing
						// user, and other codes as a generic error.
						if (userInformationOutput.resultCode == UserBOConstants.ResponseStatus.ACCESS_DENIED)
						{
							dialog.setMessage(R.string.warning_dialog_bad_password);
						}
						else if (userInformationOutput.resultCode == UserBOConstants.ResponseStatus.USER_NOT_FOUND)
						{
							dialog.setMessage(R.string.not_exists_user);
						}
						else
							dialog.setMessage(R.string.unknown_error);
						dialog.setCancelable(true);
						dialog.setPositiveButton(R.string.warning_dialog_close, new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id)
							{
								finish();
							}
						});
						dialog.show();
					}
				}
			}
			catch (Exception e) {}
			updateSaveButton();
		}

		/**
		 * Builds the update request like OnPreExtendedRegistration but splits the lists: selected
		 * arrays become addedCriteria and addedInterest, unselected arrays become deletedCriteria
		 * and deletedInterest. For example, choosing criteria 3 and 5 and dropping 2 sends added
		 * [3, 5] and deleted [2].
		 */
		@Override
		public setUserInformationInput OnPreSetUserInformation(setUserInformationInput userInformationInput)
		{
			Message msg = new Message();
			msg.arg1 = R.string.waiting_dialog_please_wait;
			msg.arg2 = R.string.waiting_dialog_sync;
			ShowWaitingDialogHandler.sendMessage(msg);
			updateSaveButton(false);
			
			EditText etUsername = (EditText)findViewById(R.id.ts_registration_etUsername);
			if ( etUsername.getText().toString().equals(getResources().getString(R.string.ts_registration_username)) )
				userInformationInput.userInformation.email = "";
			else
				userInformationInput.userInformation.email = etUsername.getText().toString();
		    
			EditText etFirstName = (EditText)findViewById(R.id.ts_registration_etFirstName);
			if ( etFirstName.getText().toString().equals(getResources().getString(R.string.ts_firstname)) )
				userInformationInput.userInformation.first_name = "";
			else
				userInformationInput.userInformation.first_name = etFirstName.getText().toString();
			
			EditText etLastName = (EditText)findViewById(R.id.ts_registration_etLastName);
			if ( etLastName.getText().toString().equals(getResources().getString(R.string.ts_lastname)) )
				userInformationInput.userInformation.last_name = "";
			else
				userInformationInput.userInformation.last_name = etLastName.getText().toString();
			
			ImageView ivMale = (ImageView)findViewById(R.id.ts_registration_ivMale);
			if ( (Integer)ivMale.getTag() == R.integer.TS_MALE_ICON_SELECTED )
				userInformationInput.userInformation.gender = 1;
			else
				userInformationInput.userInformation.gender = 2;
			
			userInformationInput.userInformation.mobile_notices = 0;
			userInformationInput.userInformation.email_notices = 0;
			userInformationInput.userInformation.receive_push_coupons = 0;
			// Push registration id from the broadcast receiver. It stays empty when the request
			// comes from save() without a broadcast.
			userInformationInput.regID = _gcmRegId;

			userInformationInput.userInformation.phone = "";
		
			ImageView ivInvoiceNeed = (ImageView)findViewById(R.id.ts_registration_ivInvoiceNeed);
			if ( (Integer)ivInvoiceNeed.getTag() == R.integer.TS_INVOICE_NEED_ICON_SELECTED )
				userInformationInput.userInformation.invoiceNeeded = true;
			else
				userInformationInput.userInformation.invoiceNeeded = false;

			EditText etInvoiceName = (EditText)findViewById(R.id.ts_registration_etInvoiceName);
			EditText etInvoiceAddress = (EditText)findViewById(R.id.ts_registration_etInvoiceAddress);
			
			// Invoice texts travel only while the flag is set; otherwise both are sent as empty
			// strings.
			if (userInformationInput.userInformation.invoiceNeeded)
			{
				userInformationInput.userInformation.invoiceName = etInvoiceName.getText().toString();
				userInformationInput.userInformation.invoiceAddress = etInvoiceAddress.getText().toString();
			}
			else
			{
				userInformationInput.userInformation.invoiceName = "";
				userInformationInput.userInformation.invoiceAddress = "";			
			}
			
			// Title and age are fixed at 1, the same as in the registration request.
			userInformationInput.userInformation.title = 1;
			userInformationInput.userInformation.age = 1;
			
			userInformationInput.addedCriteria = new ArrayList<Integer>();
			userInformationInput.deletedCriteria = new ArrayList<Integer>();
			
			for (int item : _selectedProductCriterias)
			{
				userInformationInput.addedCriteria.add(item);				
			}
			for (int item : _unSelectedProductCriterias)
			{
				userInformationInput.deletedCriteria.add(item);				
			}
			
			userInformationInput.addedInterest = new ArrayList<Integer>();
			userInformationInput.deletedInterest = new ArrayList<Integer>();			
			
			for (int item : _selectedCouponTypes)
			{
				userInformationInput.addedInterest.add(item);			
			}
			for (int item : _unSelectedCouponTypes)
			{
				userInformationInput.deletedInterest.add(item);			
			}
		
			return  userInformationInput;
		}

		/**
		 * Success shows an untitled message and closes with RESULT_OK but no data. Failures map
		 * ACCESS_DENIED to the bad-password message, and WRONG_EMAIL_FORMAT and USER_NOT_FOUND to
		 * their own messages, with other codes getting a generic error; the screen then closes
		 * with the cancelled result.
		 */
		@Override
		public void OnPostSetUserInformation(setUserInformationOutput userInformationOutput)
		{
			HideWaitingDialogHandler.sendMessage(new Message());
			try
			{
				if ( userInformationOutput == null )
				{
					AlertDialog.Builder dialog = new AlertDialog.Builder(TSPersonalDataActivity.this);
					dialog.setTitle(R.string.registration_is_unsuccessful);
					dialog.setMessage(R.string.communication_error);
					dialog.setCancelable(true);
					dialog.setPositiveButton(R.string.warning_dialog_close, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
							finish();
						}
					});
					dialog.show();
				}
				else
				{
					if ( userInformationOutput.resultCode == UserBOConstants.ResponseStatus.RESULT_OK )
					{
						AlertDialog.Builder dialog = new AlertDialog.Builder(TSPersonalDataActivity.this);
						dialog.setTitle(null);
						dialog.setMessage(R.string.registration_modification_was_successful);
						dialog.setCancelable(true);
						dialog.setPositiveButton(R.string.warning_dialog_close, new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id)
							{
								setResult(RESULT_OK);
								finish();
							}
						});
						dialog.show();
					}
					else
					{
						AlertDialog.Builder dialog = new AlertDialog.Builder(TSPersonalDataActivity.this);
						dialog.setTitle(R.string.registration_is_unsuccessful);
						if (userInformationOutput.resultCode == UserBOConstants.ResponseStatus.ACCESS_DENIED)
						{
							dialog.setMessage(R.string.warning_dialog_bad_password);
						}
						else if (userInformationOutput.resultCode == UserBOConstants.ResponseStatus.WRONG_EMAIL_FORMAT)
						{
							dialog.setMessage(R.string.registration_wrong_email_format);
						}
						else if (userInformationOutput.resultCode == UserBOConstants.ResponseStatus.USER_NOT_FOUND)
						{
							dialog.setMessage(R.string.not_exists_user);
						}
						else
							dialog.setMessage(R.string.unknown_error);
						
						dialog.setCancelable(true);
						dialog.setPositiveButton(R.string.warning_dialog_close, new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id)
							{
								finish();
							}
						});
						dialog.show();
					}
				}
			}
			catch (Exception e) {}
			updateSaveButton();
		}

		/**
		 * PIN changes are not made from this screen, so both hooks are empty.
		 */
		@Override
		public changePINInput OnPreChangePIN(changePINInput PINInput)
		{
			return null;
		}

		@Override
		public void OnPostChangePIN(changePINOutput PINOutput)
		{
		}
    }    
    
    /**
     * Keeps a placeholder hint inside one field. When the text becomes empty, the field's
     * placeholder string is written back in the inactive colour; when the user types into the
     * placeholder, only the new characters are kept. Two flags coordinate the three callbacks so
     * the watcher's own setText calls do not loop.
     */
    public class TextFieldsWatcher implements TextWatcher
    {
    	/**
    	 * When false, the next afterTextChanged comes from the watcher's own setText or from
    	 * deleting placeholder text, and is skipped once before the flag resets.
    	 */
    	private boolean _enableChanging = true;
    	/**
    	 * Set in beforeTextChanged when characters are inserted into the placeholder, and consumed
    	 * in onTextChanged.
    	 */
    	private boolean _clearAndSetNewCharacter = false;
    	private View _view;
    	
    	public TextFieldsWatcher(View v)
    	{
			_view = v;
		}
    	
		@Override
		public void afterTextChanged(Editable s)
		{
			// Maps the watched field to its placeholder string. A field not listed keeps -1 and is
			// ignored.
			int stringID = -1;
			switch (_view.getId())
			{
				case R.id.ts_registration_etUsername:
					stringID = R.string.ts_registration_username;
					break;
				case R.id.ts_registration_etLastName:
					stringID = R.string.ts_lastname;					
					break;
				case R.id.ts_registration_etFirstName:
					stringID = R.string.ts_firstname;	
					break;
				case R.id.ts_registration_etInvoiceName:
					stringID = R.string.ts_invoice_name;					
					break;
				case R.id.ts_registration_etInvoiceAddress:
					stringID = R.string.ts_invoice_address;	
					break;
			}
			
			if ( stringID != -1 )
			{
				// Example: the user deletes the only character of a name. The text is empty, so
				// the colour turns inactive, the flag is cleared and the placeholder is written.
				// The nested afterTextChanged from that setText sees the flag false and only
				// resets it.
				if ( _enableChanging )
				{
					EditText et = (EditText)_view;
					if ( s.toString().length() == 0 )
					{
						et.setTextColor(getResources().getColor(R.color.ts_inactive_font_color));
						_enableChanging = false;
						et.setText(getResources().getString(stringID));
					}
					else
						et.setTextColor(getResources().getColor(R.color.ts_active_font_color));
					
					updateSaveButton();
				}
				else
					_enableChanging = true;
			}
		}

		/**
		 * Acts only when the current text is exactly the placeholder. A pure deletion (after == 0)
		 * marks the next afterTextChanged to be skipped, so the placeholder is not written back
		 * over itself. An insertion marks that the placeholder must be swapped for the typed
		 * characters.
		 */
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
			int stringID = -1;
			switch (_view.getId())
			{
				case R.id.ts_registration_etUsername:
					stringID = R.string.ts_registration_username;
					break;
				case R.id.ts_registration_etLastName:
					stringID = R.string.ts_lastname;					
					break;
				case R.id.ts_registration_etFirstName:
					stringID = R.string.ts_firstname;	
					break;
				case R.id.ts_registration_etInvoiceName:
					stringID = R.string.ts_invoice_name;					
					break;
				case R.id.ts_registration_etInvoiceAddress:
					stringID = R.string.ts_invoice_address;	
					break;
			}
			
			if ( stringID != -1 )
			{
				if ( s.toString().equals(getResources().getString(stringID)) )
				{
					if (after == 0)
						_enableChanging = false;
					else
						_clearAndSetNewCharacter = true;
				}
			}
		}

		/**
		 * Example: the field shows its placeholder and the user types J after it. start is the
		 * insertion index and count is 1, so substring(start, start+1) is J, and the field becomes
		 * J with the cursor after it. _enableChanging is cleared first, so the afterTextChanged
		 * caused by this setText only resets the flag.
		 */
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			if ( _clearAndSetNewCharacter )
			{
				_clearAndSetNewCharacter = false;
				EditText et = (EditText)_view;
				et.setTextColor(getResources().getColor(R.color.ts_active_font_color));
				_enableChanging = false;
				String newString = s.toString().substring(start, start+count);
				et.setText(newString);
				et.setSelection(newString.length());
				updateSaveButton();
			}
		}
    }

    
    /**
     * On each touch-down in a form field, every empty field gets its placeholder back in the
     * inactive colour. Then the touched field, if it shows its own placeholder, is cleared and set
     * to the active colour so typing starts on a blank field.
     */
    public class TextFieldsTouchListener implements View.OnTouchListener
    {
    	@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				EditText etUserName = (EditText)findViewById(R.id.ts_registration_etUsername);
				if ( etUserName.getText().toString().length() == 0 )
				{
					etUserName.setText(R.string.ts_registration_username);
					etUserName.setTextColor(getResources().getColor(R.color.ts_inactive_font_color));
				}
				EditText etFirstName = (EditText)findViewById(R.id.ts_registration_etFirstName);
				if ( etFirstName.getText().toString().length() == 0 )
				{
					etFirstName.setText(R.string.ts_firstname);
					etFirstName.setTextColor(getResources().getColor(R.color.ts_inactive_font_color));
				}
				EditText etLastName = (EditText)findViewById(R.id.ts_registration_etLastName);
				if ( etLastName.getText().toString().length() == 0 )
				{
					etLastName.setText(R.string.ts_lastname);
					etLastName.setTextColor(getResources().getColor(R.color.ts_inactive_font_color));
				}

				EditText etInvoiceName = (EditText)findViewById(R.id.ts_registration_etInvoiceName);
				if ( etInvoiceName.getText().toString().length() == 0 )
				{
					etInvoiceName.setText(R.string.ts_invoice_name);
					etInvoiceName.setTextColor(getResources().getColor(R.color.ts_inactive_font_color));
				}

				EditText etInvoiceAddress = (EditText)findViewById(R.id.ts_registration_etInvoiceAddress);
				if ( etInvoiceAddress.getText().toString().length() == 0 )
				{
					etInvoiceAddress.setText(R.string.ts_invoice_address);
					etInvoiceAddress.setTextColor(getResources().getColor(R.color.ts_inactive_font_color));
				}

				// The same view-id to placeholder mapping as in TextFieldsWatcher; a view not
				// listed leaves -1 and is not cleared.
				int stringID = -1;
				
				switch (v.getId())
				{
					case R.id.ts_registration_etUsername:
						stringID = R.string.ts_registration_username;
						break;
					case R.id.ts_registration_etLastName:
						stringID = R.string.ts_lastname;					
						break;
					case R.id.ts_registration_etFirstName:
						stringID = R.string.ts_firstname;	
						break;
					case R.id.ts_registration_etInvoiceName:
						stringID = R.string.ts_invoice_name;					
						break;
					case R.id.ts_registration_etInvoiceAddress:
						stringID = R.string.ts_invoice_address;	
						break;
				}
				
				if ( stringID != -1 )
				{
					EditText et = (EditText)v;	
					if ( et.getText().toString().equals(getResources().getString(stringID)) )
					{
						et.setTextColor(getResources().getColor(R.color.ts_active_font_color));
						// Clearing runs the field's watcher: beforeTextChanged sees the
						// placeholder with after 0 and sets _enableChanging false, so
						// afterTextChanged does not write the placeholder back.
						et.setText("");
					}
				}
				// Touching can turn a placeholder into empty text or the reverse, so the save
				// button is evaluated again.
				updateSaveButton();
			}
			else if (event.getAction() == MotionEvent.ACTION_UP)
			{
			}
			// Returning false leaves the touch unconsumed, so the EditText still handles it for
			// focus and cursor placement.
			return false;
		}
    }
}
