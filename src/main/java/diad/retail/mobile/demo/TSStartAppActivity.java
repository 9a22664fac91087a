/*
 * Runs the app's start screen: it checks the NFC state, creates the business-layer manager, asks
 * the server for client info, and then shows a four-digit PIN entry that gates the move to
 * TSLoginActivity. Control flows from onCreate to InitActivity, which starts GetClientInfo;
 * TaskListener.OnPostGetClientInfo then either offers an update, stops, or calls Continue.
 * Continue goes straight to login when no PIN is stored, or else builds the PIN fields. The key
 * listeners, text watchers, masking tasks and OK listener all share the _pin slots. The _BLWasNull
 * flag links InitActivity to onActivityResult, and the waiting dialog is shown and hidden only
 * through its two Handlers.
 */
package diad.retail.mobile.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.fenretor.utils.CUtils;

import diad.client.bl.BLCommon;
import diad.client.bl.BLMainManager;
import diad.client.bl.BLTaskManager;
import diad.client.bl.IBLTaskListener;
import diad.client.bl.elements.SBasketListItem;
import diad.client.bl.elements.SCoupon;
import diad.client.ws.vscbo.DiadBOConstants;
import diad.client.ws.vscbo.elements.WSProductCriteria;
import diad.client.ws.vscbo.responses.AddToCartOutput;
import diad.client.ws.vscbo.responses.AddToCouponsOutput;
import diad.client.ws.vscbo.responses.DetailedCartContentOutput;
import diad.client.ws.vscbo.responses.GetClientInfoOutput;
import diad.client.ws.vscbo.responses.GetUserInfoOutput;
import diad.client.ws.vscbo.responses.LoginOutput;
import diad.client.ws.vscbo.responses.ProductDetailsOutput;
import diad.client.ws.vscbo.responses.PurchaseNotificationOutput;
import diad.client.ws.vscbo.responses.RemoveFromCartOutput;
import diad.client.ws.vscbo.responses.SearchOutput;
import diad.client.ws.vscbo.responses.ShoppingListOutput;
import diad.retail.mobile.demo.preferences.PasswordDialogPreference;
import diad.retail.mobile.demo.settings.SettingsActivity;

import java.util.List;

public class TSStartAppActivity extends Activity
{

	/**
	 * Text that replaces a typed digit after the delay; the watcher skips this exact value so the
	 * masked field never overwrites the stored digit.
	 */
	private static final String _ASTERISK_CHAR = "*";
	/**
	 * Empty value used to clear the fields and as the lookup default for the stored PIN; the OK
	 * listener treats a stored value equal to it as "no PIN" and does not decrypt it.
	 */
	private static final String _DEFAULT_PIN = "";
	/**
	 * The masking task polls every 50 ms, so a digit turns into an asterisk roughly 300 to 350 ms
	 * after it is typed.
	 */
	private static final int _DELAY_AT_CHANGE_ASTERISK_MS = 300;
	
	/**
	 * Holds at most one dialog: the show handler creates one only when this is null, and the hide
	 * handler nulls it after dismissing.
	 */
	private ProgressDialog _waitingDialog = null;
	/**
	 * Created in InitActivity; its TaskListener receives the client-info result that drives the
	 * rest of the start-up.
	 */
	private BLTaskManager _task;
	/**
	 * One slot per PIN field, filled by PINCodeWatcher and joined in field order by the OK
	 * listener; it is created in Continue before any watcher is attached.
	 */
	private String[] _pin;
	/**
	 * Points at the masking task for the newest digit; starting a new task replaces the reference,
	 * but earlier tasks keep running to completion.
	 */
	private CChangeToAstriskTask _changeToAsteriskTask;	
	
	/**
	 * Default shared preferences, read for the encrypted "pref_pin_code" value in Continue and in
	 * the OK listener.
	 */
	private SharedPreferences _settings = null;
	
	/**
	 * True when the application had no BL manager before InitActivity ran; onActivityResult uses
	 * it to choose between re-enabling the OK button and finishing.
	 */
	private boolean _BLWasNull; 	
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        
        // Nyelv beállítása induláskor
        SettingsActivity.setLanguage(this);       
        
		// Must be set before Continue runs, because Continue and the OK listener read the stored
		// PIN from it.
		_settings = PreferenceManager.getDefaultSharedPreferences(this);

		final Resources res = getResources();
		
		// NFC csak 10-es API-tól érhető el
		if (android.os.Build.VERSION.SDK_INT >= 10)
		{
			// A null adapter means the device has no NFC hardware, so start-up goes on at once;
			// with NFC present but switched off, the user is asked first.
			NfcAdapter adapter = NfcAdapter.getDefaultAdapter(this);
			
			if (adapter == null)
			{
				// Normal init
				InitActivity();					
			}
			else if (!adapter.isEnabled())
			{		
				// The dialog cannot be cancelled, so start-up waits for one of its buttons: OK
				// defers InitActivity until the settings screen returns, and Cancel runs it right
				// away.
				AlertDialog.Builder warningDialog = new AlertDialog.Builder(this);
				
				warningDialog.setTitle(null);
				warningDialog.setMessage(res.getString(R.string.nfc_not_enabled_enable_it));
				warningDialog.setCancelable(false);
				warningDialog.setPositiveButton(res.getString(R.string.warning_dialog_ok),
				new DialogInterface.OnClickListener()
				{
					// Opens the wireless settings for a result; the settings request code in
					// onActivityResult then runs InitActivity, whether or not NFC was switched on.
					public void onClick(DialogInterface dialog, int which)
					{
						// Wireless settings
						
						startActivityForResult(new Intent("android.settings.WIRELESS_SETTINGS"), R.id._INTENT_START_WIRELESS_SETTINGS_REQUEST_CODE);
					}
				});

				warningDialog.setNegativeButton(res.getString(R.string.warning_dialog_cancel),
						new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
								// Normal init
								InitActivity();
							}
						});

				warningDialog.show();							
			}		
			else
			{
				// NFC is enabled.
				
				// Normal init
				InitActivity();					
			}
		}
		else
		{
			// Normal init
			InitActivity();					
		}
    }
	
	/**
	 * Records whether a BL manager already existed, sets debug mode from the debuggable flag,
	 * creates the manager, picks the language from the device locale, and starts the client-info
	 * request whose callbacks carry the flow on.
	 */
	private void InitActivity()
	{
		// Checked before CreateBLMainManager is called, so the flag reflects the state before this
		// start-up and not after it.
		if (((GlobalContainer) getApplication()).getBLMainManager() == null)
		{
			_BLWasNull = true;
		}
		else
		{
			_BLWasNull = false;
		}		
		
		// Debug mód a debuggable jelző alapján
		//
		boolean debugMode = CUtils.isDebuggable(this);
		((GlobalContainer) getApplication()).setDebugMode(debugMode);	
		
		((GlobalContainer) getApplication()).CreateBLMainManager(GlobalConstants.ServerUrl("http://203.0.113.10:33880"));
		
		BLCommon.EBLLanguage lang = BLCommon.EBLLanguage.EBLL_English;
		Configuration c = new Configuration(getBaseContext().getResources().getConfiguration());
		
		if (c != null)
		{
			// Only the language code is compared, in lower case: "hu", "hun" or "hungarian" select
			// Hungarian, and anything else, such as "de", keeps English.
			if (c.locale.getLanguage().toLowerCase().equals("hu")
				|| c.locale.getLanguage().toLowerCase().equals("hun")
				|| c.locale.getLanguage().toLowerCase().equals("hungarian"))
			{
				lang = BLCommon.EBLLanguage.EBLL_Hungary;
			}
			else
			{
				lang = BLCommon.EBLLanguage.EBLL_English;
			}
		}
		
		// The task manager takes the listener, plus the server URL and manager read back from the
		// application, which were both set just above.
		_task = new BLTaskManager(new TaskListener(), ((GlobalContainer) getApplication()).getBLMainManager().getServerURL(),
				((GlobalContainer) getApplication()).getBLMainManager(), lang);
		
		// Starts the version check; OnPreGetClientInfo shows the waiting dialog, and
		// OnPostGetClientInfo decides whether Continue ever runs.
		_task.GetClientInfo();
	}		
	
	/**
	 * Either skips the PIN screen when no PIN is stored or builds the four PIN fields, wires their
	 * listeners and raises the keyboard; it runs only after the client-info check allows it.
	 */
	private void Continue()
	{
		// Ne kérjünk PIN kódot, ha nincsen beállítva
		//
		try
		{
			String pinCode = "";
			
			if (_settings != null)
			{
				// A non-empty stored value is encrypted, so it must be decrypted before its length
				// can tell whether a PIN is set.
				pinCode = _settings.getString("pref_pin_code", _DEFAULT_PIN);
				
				if (pinCode.length() == 0)
				{
					pinCode = "";
				}				
				else
				{
					// A tárolt PIN kódot dekódolnunk kell, mielőtt felhasználnánk;
					// ehhez szükségünk van egy példányra a preference osztályból
					//
					PasswordDialogPreference pdPrefs = new PasswordDialogPreference(this, null);
					
					pinCode = pdPrefs.decrypt(pinCode);
				}				
				
				// With no PIN set, the PIN screen is skipped: the flag is cleared so a later login
				// result finishes rather than re-enables, login starts, and this activity
				// finishes.
				if (pinCode.length() == 0)
				{
					_BLWasNull = false;
					Intent loginOnlineIntent = new Intent(this, TSLoginActivity.class);
					startActivityForResult(loginOnlineIntent, R.id._INTENT_EXIT_REQUEST_CODE);
					finish();
					
					return;
				}
			}
		}
		catch (Exception ex)
		{
		}			
		
		// The layout is set only here, so the PIN fields and OK button exist only after Continue
		// has reached this point; any exception above also lands here.
		this.setContentView(R.layout.ts_start_app);
		
		// Clears all four slots so a new entry never mixes with an earlier one.
		_pin = new String[] { "", "", "", ""}; 

		Button bOk = (Button) findViewById(R.id.ts_start_app_bOk);
		bOk.setOnClickListener(new OkButtonListener(this));
		
		// Each field gets a key listener, which moves focus back on delete, and a watcher, which
		// stores the digit and starts the masking task.
		EditText etPIN1 = (EditText) findViewById(R.id.ts_start_app_etPassword1Number1);
		etPIN1.setText(_DEFAULT_PIN);
		etPIN1.setOnKeyListener(new PINCodeInput());
		etPIN1.addTextChangedListener(new PINCodeWatcher(etPIN1));		
		
		EditText etPIN2 = (EditText) findViewById(R.id.ts_start_app_etPassword1Number2);
		etPIN2.setText(_DEFAULT_PIN);
		etPIN2.setOnKeyListener(new PINCodeInput());
		etPIN2.addTextChangedListener(new PINCodeWatcher(etPIN2));

		EditText etPIN3 = (EditText) findViewById(R.id.ts_start_app_etPassword1Number3);
		etPIN3.setText(_DEFAULT_PIN);
		etPIN3.setOnKeyListener(new PINCodeInput());
		etPIN3.addTextChangedListener(new PINCodeWatcher(etPIN3));

		EditText etPIN4 = (EditText) findViewById(R.id.ts_start_app_etPassword1Number4);
		etPIN4.setText(_DEFAULT_PIN);		
		etPIN4.setOnKeyListener(new PINCodeInput());
		etPIN4.addTextChangedListener(new PINCodeWatcher(etPIN4));
				
		etPIN1.requestFocus();
		
		try
		{
			// The keyboard is raised through the handler, so the request runs as a queued message
			// after the layout and focus changes above.
			Message msg = new Message();
			ShowSoftKeyboardHandler.sendMessage(msg);
		}
		catch (Exception ex)
		{
			
		}		
	}

	/**
	 * Dispatches on the request code that started the child activity; any other code is ignored.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        switch (requestCode)
        {   	        	
    		// Coming back from login: if this start-up created the BL manager, OK is enabled again
    		// so the user can retry; otherwise this activity closes.
    		case R.id._INTENT_EXIT_REQUEST_CODE:
		        try
		        {
		        	// Ha nem volt peldanyositva, akkor peldanyositottuk, tehat ujra fel kell engedni a
		        	// gombot
		        	if (_BLWasNull)
		        	{	        	
		           		_BLWasNull = false;
		           		((Button) findViewById(R.id.ts_start_app_bOk)).setEnabled(true);
		        	}
		        	else
		        	{
		        		finish();			        			
		        	}
		        }
		        catch (Exception e)
		        {		        	   
	        	}		    			        		       		
    			break;

    		// Coming back from wireless settings, start-up resumes whatever the NFC state is now.
    		case R.id._INTENT_START_WIRELESS_SETTINGS_REQUEST_CODE:
    			try
    			{
			        // Normal init
			        InitActivity();    			        		       		
    			}
    	        catch (Exception e)
    	        {		    	        	
    	        }
    			break;
    	        
    		default:
    			break;
        }
    }	

	protected void onResume()
	{
		super.onResume();
	}	

	@Override
	protected void onPause()
	{
		try
		{
			// Hides the keyboard from the focused view; with no focused view, getCurrentFocus
			// returns null and the resulting exception is swallowed.
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		
			imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
		}
		catch (Exception ex)
		{
		}
		
		super.onPause();
	}	
	
	
    //
    // Várakozó dialógus megjelenítése és elrejtése Handleren keresztül;
    // a szöveg és a cím erőforrás-azonosítóit az üzenet arg1/arg2 mezője hozza
    //
    private Handler ShowWaitingDialogHandler = new Handler()
    {
        // Runs on the thread that created the handler, so dialogs can be requested from task
        // callbacks; arg1 is the title resource and arg2 the message resource.
        @Override
        public void handleMessage(Message msg)
        {
        	try
        	{        		
        		Resources res = getResources();
        		
	            // A second show request while a dialog is up is ignored; the dialog is
	            // indeterminate and cannot be cancelled by the user.
	            if(_waitingDialog==null)
	            {
	                _waitingDialog = ProgressDialog.show(TSStartAppActivity.this, res.getString(msg.arg1), res.getString(msg.arg2), true, false);
	            }            	
        	}
        	catch (Exception ex)
        	{
        		
        	}
            super.handleMessage(msg);
        }
    };
    
    private Handler HideWaitingDialogHandler = new Handler()
    {
        // Dismisses the dialog and nulls the field, so the next show request builds a new one.
        @Override
        public void handleMessage(Message msg)
        {
        	try
        	{        		
	            if(_waitingDialog!=null)
	            {	                
	                _waitingDialog.dismiss();
	                _waitingDialog=null;
	            }            	
        	}
        	catch (Exception ex)
        	{
        		
        	}        	
            super.handleMessage(msg);
        }
    };    
	
    private Handler ShowSoftKeyboardHandler = new Handler()
	{
	    // Lets a plain background thread, such as the one started after a wrong PIN, force the
	    // soft keyboard open on this handler's thread.
	    @Override
	    public void handleMessage(Message msg)
	    {
        	try
        	{	            
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	            
        	}
        	catch (Exception ex)
        	{
        		
        	}        	
            super.handleMessage(msg);
	    }
	};    	
	

	/**
	 * Runs once for each typed digit: it moves focus to the next field at once, waits in the
	 * background for the masking delay, and then replaces that field's text with an asterisk.
	 */
	private class CChangeToAstriskTask extends AsyncTask<Void, String, String>
	{
		private long startTime;
		private long time;
		
		private View _view;
		
		public CChangeToAstriskTask(View view)
		{
			_view = view;
		}
		
		@Override
		protected void onPreExecute()
		{
			// Set on the UI thread before the background loop starts, so the delay counts from the
			// moment the digit was handled.
			startTime = System.currentTimeMillis();			
			time = 0;
			
			// A fókusz a következő PIN mezőre lép
			//
			
			if (_view != null)
			{				
				// Moves focus from field 1 to 2, 2 to 3, and 3 to 4; the fourth field has no
				// successor, so it keeps focus.
				switch (_view.getId())
				{
					case R.id.ts_start_app_etPassword1Number1:
					{
						EditText etPIN2 = (EditText) TSStartAppActivity.this.findViewById(R.id.ts_start_app_etPassword1Number2);
						etPIN2.requestFocus();
						break;
					}
						
					case R.id.ts_start_app_etPassword1Number2:
					{
						EditText etPIN3 = (EditText) TSStartAppActivity.this.findViewById(R.id.ts_start_app_etPassword1Number3);
						etPIN3.requestFocus();
						break;
					}
	
					case R.id.ts_start_app_etPassword1Number3:
					{
						EditText etPIN4 = (EditText) TSStartAppActivity.this.findViewById(R.id.ts_start_app_etPassword1Number4);
						etPIN4.requestFocus();
						break;
					}
					
					default:
				}				
			}
		}
		
		@Override
		protected String doInBackground(Void... params)
		{
			if (_view != null)
			{
				// Polls in 50 ms steps; for example, after about six sleeps the elapsed time
				// reaches 300 ms and the task returns "ok".
				while (!isCancelled())
				{			
					time = System.currentTimeMillis() - startTime;
					
					if (time >= _DELAY_AT_CHANGE_ASTERISK_MS)
					{
						return "ok";
					}
					
					try
					{
						Thread.sleep(50);
					}
					catch (Exception ex)
					{
						
					}
				}
				
				// Reached only when the task is cancelled, and then the field is not masked; a
				// null view returns an empty result, which is also left unmasked.
				return "cancelled";
			}
			else
			{			
				return "";
			}
		}
		
		@Override
		protected void onProgressUpdate(String... str)
		{	
		}
		
		@Override
		protected void onPostExecute(String result)
		{
			// Setting the asterisk fires the field's watcher, which ignores that exact text, so
			// the digit stored in _pin survives; the selection puts the cursor after the one
			// character.
			if (result.equals("ok"))
			{
				((EditText) _view).setText(_ASTERISK_CHAR);
				((EditText) _view).setSelection(1, 1);
			}
		}
	}	
	
    //
    // PIN mezők billentyűkezelése: törlésnél a fókusz az előző mezőre lép
    //
    public class PINCodeInput
    implements View.OnKeyListener
    {
		/**
		 * Takes over key handling for the PIN fields: it forwards each key itself and, on delete
		 * in an empty field, moves back and deletes in the field before.
		 */
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event)
		{
			boolean ret = false;				
			
			// The back key is forwarded, and false is returned so the system also handles it.
			if(keyCode == KeyEvent.KEYCODE_BACK)
			{
				v.onKeyDown(keyCode, event);
			}
			else
			{
				// Only key-down events are handled; returning true below consumes them, because
				// onKeyDown was already called by hand, while key-up events fall through
				// unconsumed.
				if (event.getAction() == KeyEvent.ACTION_DOWN)
				{					
					switch (v.getId())
					{
						// The first field has no earlier field, so every key, delete included,
						// goes straight to it.
						case R.id.ts_start_app_etPassword1Number1:
						{
				    		v.onKeyDown(keyCode, event);
				    		
					    	break;
						}
						
						case R.id.ts_start_app_etPassword1Number2:
						{
							// Delete on a non-empty field clears it and then moves focus back; on
							// an empty field it moves focus back and deletes there. For example,
							// with "*" in field 1 and field 2 empty, delete clears field 1.
							if (event.getKeyCode() == KeyEvent.KEYCODE_DEL)
							{
					    		EditText etPIN1 = (EditText) TSStartAppActivity.this.findViewById(R.id.ts_start_app_etPassword1Number1);
					    		
					    		if (((EditText) v).getText().toString().length() > 0)
								{
					    			v.onKeyDown(keyCode, event);
					    			
					    			etPIN1.requestFocus();
								}
					    		else
					    		{
					    			etPIN1.requestFocus();
					    			
									etPIN1.onKeyDown(keyCode, event);
					    		}								
							}
							else
							{
								v.onKeyDown(keyCode, event);
							}
							
							break;
						}
							
						case R.id.ts_start_app_etPassword1Number3:
						{
							if (event.getKeyCode() == KeyEvent.KEYCODE_DEL)
							{
					    		EditText etPIN2 = (EditText) TSStartAppActivity.this.findViewById(R.id.ts_start_app_etPassword1Number2);
					    		
					    		if (((EditText) v).getText().toString().length() > 0)
								{
					    			v.onKeyDown(keyCode, event);
									
									etPIN2.requestFocus();
								}
					    		else
					    		{
					    			etPIN2.requestFocus();
					    			
									etPIN2.onKeyDown(keyCode, event);
					    		}								
							}
							else
							{
								v.onKeyDown(keyCode, event);
							}
							
							break;
						}
						
						case R.id.ts_start_app_etPassword1Number4:
						{
							if (event.getKeyCode() == KeyEvent.KEYCODE_DEL)
							{
					    		EditText etPIN3 = (EditText) TSStartAppActivity.this.findViewById(R.id.ts_start_app_etPassword1Number3);
					    		
					    		if (((EditText) v).getText().toString().length() > 0)
								{
					    			v.onKeyDown(keyCode, event);
					    			
					    			etPIN3.requestFocus();
								}
					    		else
					    		{
					    			etPIN3.requestFocus();
					    			
									etPIN3.onKeyDown(keyCode, event);
					    		}										
							}
							else
							{
								v.onKeyDown(keyCode, event);
							}
							
							break;
						}					

						// A view with any other id still has its key-down consumed, with nothing
						// forwarded.
						default:
					}
					
					ret = true;
				}
			}

			return ret;
		}
	}
    
    
	/**
	 * Keeps _pin in step with one PIN field: a single typed character fills that field's slot and
	 * starts masking, and an empty field clears the slot.
	 */
	public class PINCodeWatcher
	implements TextWatcher
	{
		/**
		 * The field this watcher serves; its id picks the slot in _pin and is passed to the
		 * masking task.
		 */
		private View _view;
		
		public PINCodeWatcher(View v)
		{
			_view = v;
		}
		
		@Override
		public void afterTextChanged(Editable s)
		{			
			// Csak a beírt számjegyet tároljuk, a * helyettesítést nem
			if (s.toString().length() == 1 && !s.toString().equals(_ASTERISK_CHAR))
			{
				try
				{
					switch (_view.getId())
					{
						case R.id.ts_start_app_etPassword1Number1:
						{
							_pin[0] = s.toString();
							break;
						}

						case R.id.ts_start_app_etPassword1Number2:
						{
							_pin[1] = s.toString();
							break;
						}
	
						case R.id.ts_start_app_etPassword1Number3:
						{
							_pin[2] = s.toString();
							break;
						}					

						case R.id.ts_start_app_etPassword1Number4:
						{
							_pin[3] = s.toString();
							break;
						}
						
						default:
					}
				}
				catch (Exception ex)
				{
					
				}				
				
				try
				{
					// Each accepted digit starts its own task; AsyncTask instances cannot be run
					// twice, so a new one is needed each time.
					_changeToAsteriskTask = new CChangeToAstriskTask(_view);
					_changeToAsteriskTask.execute();
				}
				catch (Exception ex)
				{
					
				}				
			}
			else if (s.toString().length() == 0)
			{
				try
				{				
					switch (_view.getId())
					{
						case R.id.ts_start_app_etPassword1Number1:
						{
							_pin[0] = "";
							break;
						}

						case R.id.ts_start_app_etPassword1Number2:
						{
							_pin[1] = "";
							break;
						}
	
						case R.id.ts_start_app_etPassword1Number3:
						{
							_pin[2] = "";
							break;
						}					

						case R.id.ts_start_app_etPassword1Number4:
						{
							_pin[3] = "";
							break;
						}
						
						default:
					}
				}
				catch (Exception ex)
				{
					
				}						
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{				
		}		
	}	
	
	
    private class OkButtonListener
    implements View.OnClickListener
    {

		/**
		 * The context argument is not stored; the listener uses the enclosing activity directly.
		 */
		public OkButtonListener(Context context)
		{
		}

		@Override
		public void onClick(View v)
		{
			// Starts empty, so without settings only an all-empty entry would match.
			String pinCode = "";
			
			if (_settings != null)
			{
				pinCode = _settings.getString("pref_pin_code", _DEFAULT_PIN);
				
				// Decrypts only a value that differs from the default; a null result becomes empty
				// so the equals call below cannot fail.
				if (!pinCode.equals(_DEFAULT_PIN))
				{
					// A tárolt PIN kódot dekódolnunk kell, mielőtt felhasználnánk;
					// ehhez szükségünk van egy példányra a preference osztályból
					//
					PasswordDialogPreference pdPrefs = new PasswordDialogPreference(TSStartAppActivity.this,
							null);
					
					pinCode = pdPrefs.decrypt(pinCode);
					
					if (pinCode == null)
					{
						pinCode = "";
					}
				}
			}

			// Joins the four slots in order; for example, "1", "2", "" and "4" give "124", which
			// is three characters long.
			String inputPIN = _pin[0] + _pin[1] + _pin[2] + _pin[3];
						
			if (pinCode.equals(inputPIN))
			{
				// Egyszer lehessen megnyomni
	    		Button b = (Button) findViewById(R.id.ts_start_app_bOk);
	    		// Disabled before login starts, so a second tap cannot launch login twice.
	    		b.setEnabled(false);				
				
				// Cleared so that the login result finishes this activity instead of re-enabling
				// the button.
				_BLWasNull = false;	
				
				Intent onlineIntent = new Intent(TSStartAppActivity.this, TSLoginActivity.class);
				startActivityForResult(onlineIntent, R.id._INTENT_EXIT_REQUEST_CODE);
				finish();				
				
				try
	            {
	                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	              
	                imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
	            }
	            catch (Exception ex)
	            {	            	            	
	            }				
			}
			else
			{
		    	try
		    	{
		    		final Resources res = getResources();
		    		
			    	// On a mismatch, the dialog cannot be dismissed without its button, which
			    	// clears every field and slot and puts focus back on the first field.
			    	AlertDialog.Builder warningDialog = new AlertDialog.Builder(TSStartAppActivity.this);
			        
		    		warningDialog.setTitle(null);
			        warningDialog.setMessage(res.getString(R.string.warning_dialog_bad_password));
			        warningDialog.setCancelable(false);
			        warningDialog.setPositiveButton(res.getString(R.string.warning_dialog_ok),
			        new DialogInterface.OnClickListener()
			        {
			        	public void onClick(DialogInterface dialog, int which)
			        	{
			        		EditText etPIN1 = (EditText) TSStartAppActivity.this.findViewById(R.id.ts_start_app_etPassword1Number1);
			        		EditText etPIN2 = (EditText) TSStartAppActivity.this.findViewById(R.id.ts_start_app_etPassword1Number2);
			        		EditText etPIN3 = (EditText) TSStartAppActivity.this.findViewById(R.id.ts_start_app_etPassword1Number3);
			        		EditText etPIN4 = (EditText) TSStartAppActivity.this.findViewById(R.id.ts_start_app_etPassword1Number4);
			        		
			        		// Clearing each field also fires its watcher, which empties the
			        		// matching slot; the array is then rebuilt anyway so all four slots
			        		// are surely empty.
			        		etPIN1.setText(_DEFAULT_PIN);
			        		etPIN2.setText(_DEFAULT_PIN);
			        		etPIN3.setText(_DEFAULT_PIN);
			        		etPIN4.setText(_DEFAULT_PIN);

			        		_pin = new String[] { _DEFAULT_PIN, _DEFAULT_PIN, _DEFAULT_PIN, _DEFAULT_PIN}; 
			        		
							etPIN1.requestFocus();
							
							// Posts to the keyboard handler from a new thread, so the keyboard
							// request reaches the UI thread as a separate message after the dialog
							// closes.
							new Thread()
							{
								public void run()
								{
									Message msg = new Message();
									ShowSoftKeyboardHandler.sendMessage(msg);
								}

							}.start();
			        	}
			        });
							
					warningDialog.show();				
		    	}
		        catch (Exception e)
		        {
		        }							 			
			}
		}
    }        
    ///////////////////////////////////////////////////////////
 	//
 	// Task listener
 	//
 	///////////////////////////////////////////////////////////
	 @SuppressWarnings("unused")
	 private class TaskListener
	 	 implements IBLTaskListener
	 {
	 	
	 	 /**
	 	  * Nothing to set up; every callback reaches the activity through the enclosing instance.
	 	  */
	 	 public TaskListener()
	 	 {
	 	 }
	
// AddToCart	 	
	 	
	 	 @Override
	     public void OnPreAddItem()
	     {
	
	     }
	
	     /**
	      * This screen does not react to cart, payment, coupon, basket, list, logout, user, login,
	      * search or product callbacks, so their bodies are left empty; only the client-info pair
	      * has bodies.
	      */
	     @Override
	     public void OnPostAddItem(
	     		String orginalRequestedEAN, 
	     		AddToCartOutput addToCartOutput, 
	     		SBasketListItem addedItem,
	     		List<WSProductCriteria> productCriterias)
	     {
	     }
	
	
// RemoveFromCart	 	
	 	
	 	 @Override
	     public void OnPreRemoveItem()
	     {
	     }
	
	     @Override
	     public void OnPostRemoveItem(
	     		String orginalRequestedEAN, 
	     		RemoveFromCartOutput removeFromCartOutput)
	     {
	     }	 	
	 	
	     	 	
// Pay
	 	 	 	 	
	 	 @Override
	     public void OnPrePay()
	     {
	     }
	
	     @Override
	     public void OnPostPay(
	     		PurchaseNotificationOutput paymentOutput,  
	     		DiadBOConstants.EPaymentMode payMode,
	     		int newLoyaltyPoints)
	     {                                                     
	     }

// AddCoupon         	
	 	 	 
	 	 @Override
	     public void OnPreAddCoupon()
	     {
	     }
	
	     @Override
	     public void OnPostAddCoupon(
	     		String finalizedBarcode, 
	     		SCoupon coupon, 
	     		SBasketListItem relatedBasketListItem,
	     		DiadBOConstants.EResponseStatus resultCode)
	     {                         
	     }

// UseCoupon      	 	 
	 	 
	 	 @Override
	     public void OnPreUseCoupon()
	     {
	     }
	
	     @Override
	     public void OnPostUseCoupon(
	     		AddToCouponsOutput useCouponsOutput,
	     		SCoupon tryCoupon, 
	     		boolean accepted, 
	     		boolean wasSomethingError)
	     {
	     }

	     
// DownloadBasketContent

	     @Override
	     public void OnPreDownloadBasketContent()
	     {
	     }
	
	     @Override
	     public void OnPostDownloadBasketContent(
	     		DetailedCartContentOutput detailedCartContentOutput, 
	     		Integer cmd)
	     {                                                     
	     }	   


// DownloadShoppingList
	 	 
	 	 @Override
	 	 public void OnPreDownloadShoppingList()
	 	 {

	 	 }	 	 
	 	 
	 	 @Override
	 	 public void OnPostDownloadShoppingList(ShoppingListOutput shoppingListOutput, boolean showList)
	 	 {
	 	 }
	 	 
// Logout
	 	 
	 	 @Override
	     public void OnPreLogout()
	     {
	     }

	 	 @Override
	     public void OnPostLogout(
	     		PurchaseNotificationOutput logoutOutput)
	     {                                 
	     }	 	 
	 	 	 
// CancelPayment	 	 	 	 
	 	 	 
	 	 @Override
	     public void OnPreCancelPaymentProgress()
	     {
	     }
	
	 	 @Override
	     public void OnPostCancelPaymentProgress()
	     {
	     	                          
	     }	 	 

// Checque	  	 	 
	 	 	 
	 	 @Override
	     public void OnPreSuccessfuliChecquePayment()
	     {
	     }
	    
	 	 @Override
	     public void OnPostSuccessfuliChecquePayment(
	     		int newLoyaltyPoints)
	     {                                 
	     }

// GetClientInfo

	 	 @Override
	     public void OnPreGetClientInfo()
	     {
        	// The resource ids travel in the message: arg1 becomes the dialog title and arg2 its
        	// message.
        	Message msg = new Message();            
            msg.arg1 = R.string.waiting_dialog_please_wait;
            msg.arg2 = R.string.update_info_check_app_version;
            
            ShowWaitingDialogHandler.sendMessage(msg);         
	     }

	 	 /**
	 	  * Hides the waiting dialog, compares the server's latest build number with the installed
	 	  * version code, and then offers a download, stops while the server is updating, or calls
	 	  * Continue; any non-OK result shows a communication error and goes on offline.
	 	  */
	 	 @Override
	     public void OnPostGetClientInfo(final GetClientInfoOutput getClientInfoOutput)
	     {
	 		HideWaitingDialogHandler.sendMessage(new Message());
	 		
	 		// If the package info cannot be read, the maximum value stays, so no server build
	 		// number can exceed it and the update prompt is skipped.
	 		int buildNumber = Integer.MAX_VALUE;

			try
			{
	    	    PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
	    	    
	    	    buildNumber = packageInfo.versionCode;
			}
			catch (Exception ex)
			{
			}	    	    
	 		
	 		if (getClientInfoOutput.resultCode == DiadBOConstants.EResponseStatus.ERS_OK)
	 		{
	 			final String latestClientPath = getClientInfoOutput.latestClientPath;

	 			// Only a strictly newer build prompts; for example, installed 12 and server 13
	 			// prompts, while 13 and 13 goes straight to Continue.
	 			if (getClientInfoOutput.latestClientBuildNumber > buildNumber)
	 			{
			    	final Resources res = getResources();

			        // A non-empty path means a download can be offered; an empty one falls to the
			        // server-version check below.
			        if (latestClientPath.length() > 0)
			        {
			        	// Show warning dialog: there are a newer app!
			        	
				    	AlertDialog.Builder dialog = new AlertDialog.Builder(TSStartAppActivity.this);
				    			    	
				    	dialog.setMessage(R.string.update_info_we_found_a_newer_software);
				    	dialog.setCancelable(false);  
				    	dialog.setPositiveButton(res.getString(R.string.warning_dialog_ok),
				    	new DialogInterface.OnClickListener()
				    	{
				    		public void onClick(DialogInterface dialog, int which)
				    		{				    			
				    			try
				    			{
							        // Opens the path with whatever app handles that URI and
							        // finishes this screen; if no app can open it, startActivity
							        // throws and the error dialog below is shown.
							        Intent promptInstall = new Intent(Intent.ACTION_VIEW,
							                Uri.parse(latestClientPath));

							        promptInstall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							        startActivity(promptInstall);
							        
							        TSStartAppActivity.this.finish();
				    			}
				    			catch (Exception ex)
				    			{
					    	    	final Resources res = getResources();
					    	    	
							    	AlertDialog.Builder dialogError = new AlertDialog.Builder(TSStartAppActivity.this);
							    			    	
							    	dialogError.setMessage(R.string.update_info_we_dont_found_apk_file);
							    	dialogError.setCancelable(false);  
							    	dialogError.setPositiveButton(res.getString(R.string.warning_dialog_ok),
							    	new DialogInterface.OnClickListener()
							    	{
							    		public void onClick(DialogInterface dialog, int which)
							    		{
							    			// With a web-service version above 4, the app closes;
							    			// otherwise it switches to offline state and carries
							    			// on to the PIN step.
							    			if (getClientInfoOutput.wsVersionNumber > 4)
							    			{
							    				TSStartAppActivity.this.finish();
							    			}
							    			else
							    			{
									    		// Continue work with server
									    		//
									    		((GlobalContainer) getApplication()).setOnlineState(false);
									    		
							            		Continue();
							    			}
							    		}
							    	});
							    	
							    	dialogError.show();				            	
				    			}			    			
				    		}
				    	});
				    	
				    	dialog.show();				    								    
			        }
			        else
			        {
			        	// The same threshold of 4 decides between a non-cancelable "under
			        	// updating" dialog that closes the app and an immediate Continue.
			        	if (getClientInfoOutput.wsVersionNumber > 4)
			        	{
			        		// Show warning dialog: the system is under updating
				        	
					    	AlertDialog.Builder dialog = new AlertDialog.Builder(TSStartAppActivity.this);
					    			    	
					    	dialog.setMessage(R.string.update_info_system_under_updating);
					    	dialog.setCancelable(false);  
					    	dialog.setPositiveButton(res.getString(R.string.warning_dialog_ok),
					    	new DialogInterface.OnClickListener()
					    	{
					    		public void onClick(DialogInterface dialog, int which)
					    		{
					    			TSStartAppActivity.this.finish();
					    		}
					    	});
					    	
					    	dialog.show();				            			        		
			        	}
			        	else
			        	{
				    		// Continue work with server
				    		
		            		Continue();
			        	}
			        }	 	
	 			}
	 			else
	 			{
		    		// Continue work with server
		    		
        			Continue();	        				
	 			}
	 		}
	 		else
	 		{
		    	// Failed check: the dialog's close button switches to offline state before calling
		    	// Continue, so the PIN step still runs.
		    	final Resources res = getResources();
	    		
		    	AlertDialog.Builder dialog = new AlertDialog.Builder(TSStartAppActivity.this);
		    			    	
		    	dialog.setMessage(R.string.communication_error);
		    	dialog.setCancelable(true);  
		    	dialog.setPositiveButton(res.getString(R.string.warning_dialog_close),
		    	new DialogInterface.OnClickListener()
		    	{
		    		public void onClick(DialogInterface dialog, int which)
		    		{
		    			// Continue work with server
			    		((GlobalContainer) getApplication()).setOnlineState(false);

	            		Continue();
		    		}
		    	});
		    	
		    	dialog.show();				    								    	
	 		}	
		}
		
// GetUserInfo	 		
		 
	 	@Override
		public void OnPreGetUserInfo()
		{			
			
		}
	
	 	
		/**
		 * Nothing to do here, since this screen never requests user info.
		 */
		@Override
		public void OnPostGetUserInfo(GetUserInfoOutput getUserInfoOutput, String userNameInLanguageOrder)
		{									
		}
		
		
// Login		
		
		@Override
		public void OnPreLogin()
		{			
			
		}		
	
		
		/**
		 * Login is handled by TSLoginActivity, so this screen ignores the result.
		 */
		@Override
		public void OnPostLogin(LoginOutput loginOutput, BLMainManager.ELoginErrorCode loginErrorCode)
		{			
		}
		
		
// Search 		 		 		 		 		
		
		@Override
		public void OnPreSearch()
		{			
			
		}	
		
		@Override
		public void OnPostSearch(SearchOutput searchOutput)
		{			
		}		
		
		
// GetProductDetails 		 		 		 
		
		@Override
		public void OnPreGetProductDetails()
		{			
			
		}	
		
		/**
		 * This screen starts no product lookups, so there is nothing to handle here.
		 */
		@Override
		public void OnPostGetProducctDetails(ProductDetailsOutput productDetailsOutput)
		{		
		}		
		
	 };    
}
