/*
 * Collects a four-digit PIN through four one-character fields and returns it to the calling
 * activity as a result extra. Each field's watcher stores the typed digit in the shared _pin
 * array. It then starts a short background task that moves focus to the next field and, about 300
 * ms later, replaces the visible digit with an asterisk; the watcher ignores that asterisk, so the
 * stored digit is kept. A key listener moves delete presses back across the fields. The OK button
 * joins the four slots and finishes with RESULT_OK. If the business-logic manager is missing, the
 * activity sends the user to the start activity instead.
 */
package diad.retail.mobile.demo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import diad.client.bl.BLCommon;

public class TSGetProfilePasswordActivity extends Activity 
{
	/**
	 * Mask written into a field after its digit is captured; the watcher compares against it to
	 * tell a masking write from user input.
	 */
	private final static String _ASTERISK_CHAR = "*";
	/**
	 * Minimum wait before masking; the task polls in 50 ms steps, so the real delay lands between
	 * 300 and about 350 ms.
	 */
	private final static int _DELAY_AT_CHANGE_ASTERISK_MS = 300;
	
	private ProgressDialog _waitingDialog = null;
	private SharedPreferences _settings = null;
	private CChangeToAstriskTask _changeToAsteriskTask;
	private boolean _BLWasNull;
	/**
	 * One slot per field, index 0..3 for fields 1..4; each slot holds "" or a single character,
	 * and the array is kept across recreation through the saved instance state.
	 */
	private String [] _pin;

	/**
	 * Shows an indeterminate, non-cancelable progress dialog whose title and message come from the
	 * string resource ids in msg.arg1 and msg.arg2; while one is already showing, the non-null
	 * field makes further messages do nothing.
	 */
	private Handler ShowWaitingDialogHandler = new Handler() 
	{
        @Override
        public void handleMessage(Message msg) 
        {
        	try
        	{
		        Resources res = getResources();
        		if (_waitingDialog == null) 
        		{
        			_waitingDialog = ProgressDialog.show(TSGetProfilePasswordActivity.this, res.getString(msg.arg1), res.getString(msg.arg2), true, false);
        		}
        	}
        	catch(Exception exception)
        	{
        	}
            super.handleMessage(msg);
        }
    };

    /**
     * Clearing the field after dismissing lets the show handler create a fresh dialog next time.
     */
    private Handler HideWaitingDialogHandler = new Handler() 
	{
        @Override
        public void handleMessage(Message msg) 
        {
        	try
        	{
        		if (_waitingDialog != null) 
        		{
        			_waitingDialog.dismiss();
        			_waitingDialog = null;
        		}
        	}
        	catch(Exception exception)
        	{
        	}
            super.handleMessage(msg);
        }
    };
    
    /**
     * Toggles the soft keyboard with SHOW_FORCED; any failure is swallowed.
     */
    private Handler ShowSoftKeyboardHandler = new Handler() 
	{
        @Override
        public void handleMessage(Message msg) 
        {
        	try
            {
	        	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	        	imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
	        catch(Exception exception)
	    	{
	    	}
            super.handleMessage(msg);
        }
    };

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		// The screen needs the manager, so without it the app restarts at TSStartAppActivity,
		// clearing the activities above it, and this one finishes.
		if (((GlobalContainer)getApplication()).getBLMainManager() == null)
		{
        	Intent i = new Intent(this, TSStartAppActivity.class);
        	i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	startActivity(i);
        	finish();
		}
		else
		{
			// Preset so that any exit other than the OK button reports RESULT_CANCELED to the
			// caller.
			setResult(RESULT_CANCELED);

			BLCommon.EBLLanguage language = BLCommon.EBLLanguage.EBLL_English;
			Configuration conf = new Configuration(getBaseContext().getResources().getConfiguration());
			
			if (conf != null)
			{
				// Any of the three Hungarian spellings of the locale language selects
				// EBLL_Hungary; every other locale keeps English.
				if (conf.locale.getLanguage().toLowerCase().equals("hu") 
						|| conf.locale.getLanguage().toLowerCase().equals("hun")
						|| conf.locale.getLanguage().toLowerCase().equals("hungarian"))
					language = BLCommon.EBLLanguage.EBLL_Hungary;
			}
			
			setContentView(R.layout.ts_get_profile_password);
			// Empty defaults make the OK concatenation skip unfilled fields instead of producing
			// "null"; after recreation the saved array replaces them wholesale.
			_pin = new String[4];
			_pin[0] = "";
			_pin[1] = "";
			_pin[2] = "";
			_pin[3] = "";
			if (savedInstanceState != null && savedInstanceState.getStringArray("_pin") != null)
				_pin = savedInstanceState.getStringArray("_pin");
			
			Button bOk = (Button)findViewById(R.id.ts_get_profile_password_bOk);
			bOk.setOnClickListener(new OkButtonListener(this));
			
			EditText etPIN1 = (EditText)findViewById(R.id.ts_get_profile_password_etPassword1Number1);
			// Text is cleared before the watcher is attached, so this reset does not fire the
			// watcher or wipe a restored _pin slot.
			etPIN1.setText("");
			etPIN1.setOnKeyListener(new PINCodeInput());
			etPIN1.addTextChangedListener(new PINCodeWatcher(etPIN1));
			
			EditText etPIN2 = (EditText)findViewById(R.id.ts_get_profile_password_etPassword1Number2);
			etPIN2.setText("");
			etPIN2.setOnKeyListener(new PINCodeInput());
			etPIN2.addTextChangedListener(new PINCodeWatcher(etPIN2));
			
			EditText etPIN3 = (EditText)findViewById(R.id.ts_get_profile_password_etPassword1Number3);
			etPIN3.setText("");
			etPIN3.setOnKeyListener(new PINCodeInput());
			etPIN3.addTextChangedListener(new PINCodeWatcher(etPIN3));
			
			EditText etPIN4 = (EditText)findViewById(R.id.ts_get_profile_password_etPassword1Number4);
			etPIN4.setText("");
			etPIN4.setOnKeyListener(new PINCodeInput());
			etPIN4.addTextChangedListener(new PINCodeWatcher(etPIN4));

			etPIN1.requestFocus();

			// open keyboard
			etPIN1.requestFocus();
			// Asks for the keyboard again 333 ms later, giving the first field time to take focus.
			etPIN1.postDelayed(new Runnable() {
			    @Override
			    public void run() {
			        InputMethodManager keyboard = (InputMethodManager)
			        getSystemService(Context.INPUT_METHOD_SERVICE);
			        keyboard.showSoftInput(etPIN1, 0);
			    }
			}, 333);
			
			// also toggle the keyboard through the handler
			try
			{
				// The message carries no data; the handler only toggles the keyboard.
				Message msg = new Message();
	     	    ShowSoftKeyboardHandler.sendMessage(msg);
			}
			catch(Exception exception)
		    {
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
		// Only the PIN digits are saved; onCreate reads them back under the same "_pin" key.
		outState.putStringArray("_pin", _pin);
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
    }

	@Override
	protected void onPause() 
	{	
		try
		{
			// hide keyboard
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			// getCurrentFocus() can be null, in which case the exception is swallowed and the
			// keyboard is left as it is.
			imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
		}
		catch(Exception exception)
	    {
		}

		super.onPause();
   }	
	
	private class OkButtonListener implements View.OnClickListener
	{
		private Context _context;

		public OkButtonListener(Context context) 
		{
			_context = context;
		}

		public void onClick(View v) 
		{
			// Empty slots drop out of the string rather than leaving a gap, e.g. {"1","2","","4"}
			// gives "124".
			String inputPIN = _pin[0] + _pin[1] + _pin[2] + _pin[3]; 
			
			try
			{
				// hide keyboard
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
			}
			catch(Exception exception)
		    {
			}
			
			Intent i = new Intent();
			// The extra key is the string resource R.string._PIN, so the caller must read the
			// result with that same resource string.
			i.putExtra(getResources().getString(R.string._PIN), inputPIN);
			setResult(RESULT_OK, i);

			try
			{
				// hide keyboard
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
			}
			catch(Exception exception)
		    {
			}

			finish();
		}
	}

	public class PINCodeInput implements View.OnKeyListener 
	{
		@Override
		public boolean onKey(View v, int keyCode, android.view.KeyEvent event) 
		{
			// Back is passed to the view and false is returned, so the activity still handles it
			// and can close.
			if(keyCode != KeyEvent.KEYCODE_BACK) 
			{
				// Every key-down is consumed (true) and forwarded by hand to the right field;
				// key-up and other actions return false.
				if (event.getAction() == KeyEvent.ACTION_DOWN)
	            {    
	                switch (v.getId())
					{
					case R.id.ts_get_profile_password_etPassword1Number1:
						{
		                    v.onKeyDown(keyCode, event);
						}
	                    break;
					case R.id.ts_get_profile_password_etPassword1Number2: 
						{
			                // Delete in field 2 either clears its own character and then steps
			                // focus back to field 1, or, if field 2 is already empty, moves to
			                // field 1 and deletes there. For example, with fields "*","" a delete
			                // in field 2 clears field 1.
			                if(event.getKeyCode() == KeyEvent.KEYCODE_DEL) 
			                { 
			                	EditText etPIN1 = (EditText) findViewById(R.id.ts_get_profile_password_etPassword1Number1);
								
			                	if (((EditText)v).getText().toString().length() > 0)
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
						}
	                    break;
					case R.id.ts_get_profile_password_etPassword1Number3: 
						{
			                // Same backward delete as field 2, stepping to field 2.
			                if(event.getKeyCode() == KeyEvent.KEYCODE_DEL) 
			                { 
			                	EditText etPIN2 = (EditText) findViewById(R.id.ts_get_profile_password_etPassword1Number2);
								
			                	if (((EditText)v).getText().toString().length() > 0)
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
						}
	                    break;
					case R.id.ts_get_profile_password_etPassword1Number4: 
						{
			                // Same backward delete, stepping to field 3.
			                if(event.getKeyCode() == KeyEvent.KEYCODE_DEL) 
			                { 
			                	EditText etPIN3 = (EditText) findViewById(R.id.ts_get_profile_password_etPassword1Number3);
								
			                	if (((EditText)v).getText().toString().length() > 0)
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
						}
	                    break;
	                // Other views get nothing forwarded, yet the key-down is still reported as
	                // handled.
	                default:
	    			}
	                return true;
	            }
	            return false;
			}
			else 
			{
	            v.onKeyDown(keyCode, event);
				
				return false;
			}
		}
	}

	public class PINCodeWatcher implements TextWatcher
	{
		/**
		 * The field this watcher belongs to; its id picks the _pin slot and the field the masking
		 * task moves away from.
		 */
		private View _view = null;

		public PINCodeWatcher(View v) 
		{
			_view = v;
		}

		@Override
		public void afterTextChanged(Editable s) 
		{
			// Only a single non-asterisk character is stored. The asterisk later written by the
			// masking task triggers this watcher again and must be skipped so the real digit stays
			// in _pin; texts longer than one character are ignored.
			if (s.toString().length() == 1 && !s.toString().equals(_ASTERISK_CHAR))
			{
				try
				{
					switch(_view.getId())
	            	{
	            	case R.id.ts_get_profile_password_etPassword1Number1:
	            		_pin[0] = s.toString(); 
	            	break;
	            	case R.id.ts_get_profile_password_etPassword1Number2:
	            		_pin[1] = s.toString();
	            	break;
	            	case R.id.ts_get_profile_password_etPassword1Number3:
	            		_pin[2] = s.toString();
	            	break;
	            	case R.id.ts_get_profile_password_etPassword1Number4:
	            		_pin[3] = s.toString();
	            	break;
	            	}
	            }
	        	catch(Exception exception)
				{
				}
				try
				{
					// A new task is started for each digit; the previous reference is replaced,
					// not cancelled.
					_changeToAsteriskTask = new CChangeToAstriskTask(_view);
	                _changeToAsteriskTask.execute();
				}
				catch(Exception exception)
				{
				}
			}
			else if (s.toString().length() == 0)
			{
				try
				{
					switch(_view.getId())
	            	{
		        	case R.id.ts_get_profile_password_etPassword1Number1:
		        		_pin[0] = "";
		        	break;
		        	case R.id.ts_get_profile_password_etPassword1Number2:
		        		_pin[1] = "";
		        	break;
		        	case R.id.ts_get_profile_password_etPassword1Number3:
		        		_pin[2] = "";
		        	break;
		        	case R.id.ts_get_profile_password_etPassword1Number4:
		        		_pin[3] = "";
		        	break;
	            	}
				}
	        	catch(Exception exception)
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
			// Runs on the UI thread before the wait, so focus moves at once; field 4 has no
			// successor and keeps focus.
			startTime = System.currentTimeMillis();
			time = 0;

			if (_view != null)
			{
				switch(_view.getId())
	        	{
		        	case R.id.ts_get_profile_password_etPassword1Number1:
		        	{
		        		EditText etPIN2 = (EditText) findViewById(R.id.ts_get_profile_password_etPassword1Number2);
		        		etPIN2.requestFocus();
		        	}
		        	break;
		        	case R.id.ts_get_profile_password_etPassword1Number2:
		        	{
		        		EditText etPIN3 = (EditText) findViewById(R.id.ts_get_profile_password_etPassword1Number3);
		        		etPIN3.requestFocus();
		        	}
		        	break;
		        	case R.id.ts_get_profile_password_etPassword1Number3:
		        	{
		        		EditText etPIN4 = (EditText) findViewById(R.id.ts_get_profile_password_etPassword1Number4);
		        		etPIN4.requestFocus();
		        	}
		        	break;
	        	}
			}
		}

		@Override
		protected String doInBackground(Void... params) 
		{
			if (_view != null)
			{
				// Polls every 50 ms until 300 ms have passed and returns "ok"; cancellation
				// returns "cancelled", and a null view returns "" straight away.
				while (!isCancelled()) 
				{
					time = System.currentTimeMillis() - startTime;

					if(time >= _DELAY_AT_CHANGE_ASTERISK_MS) 
					{
						return "ok";
					}
					try 
					{ 
						Thread.sleep(50); 
					} 
					catch(Exception e) 
					{
					}
				}
				return "cancelled";
			}
			else
				return "";
		}

		@Override
		protected void onProgressUpdate(String... values) 
		{

		}

		@Override
		protected void onPostExecute(String result) 
		{
			// Only "ok" masks the field; the selection puts the cursor after the single asterisk,
			// and the resulting watcher call is skipped because the text equals the mask.
			if (result.equals("ok"))
			{
				((EditText)_view).setText(_ASTERISK_CHAR);
				((EditText)_view).setSelection(1, 1);
			}
		}

	}

}
