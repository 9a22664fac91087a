/*
 * Collects an old PIN and a new four-digit PIN typed twice, one character per field, and returns
 * them to the calling activity. onCreate gives the twelve fields synthetic ids, so PINCodeWatcher,
 * PINCodeInput and CChangeToAstriskTask can work out a field's group and position from its id
 * alone. PINCodeWatcher records each typed character into _oldPIN, _pin1 or _pin2 and starts a
 * CChangeToAstriskTask. That task moves focus forward and later masks the field with an asterisk,
 * so the arrays, not the field texts, hold the real digits. The save button joins the arrays,
 * checks the new PIN and sets the activity result.
 */
package diad.retail.mobile.demo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.Toast;

public class TSNewPasswordActivity extends Activity
{	
	/**
	 * Ids 1000–1003, 2000–2003 and 3000–3003 go to the old, new and confirmation fields. The
	 * ranges must not overlap, because the watcher picks a group by comparing an id with each
	 * base.
	 */
	private static final int OLD_PIN_BASE_ID = 1000;
	private static final int _PIN1_BASE_ID = 2000;
	private static final int _PIN2_BASE_ID = 3000;
	
	/**
	 * Masking text. PINCodeWatcher ignores a one-character text equal to this, so the task's own
	 * setText does not overwrite the recorded digit.
	 */
	private static final String _ASTERISK_CHAR = "*";
	/**
	 * Time from a character being typed until the field shows the asterisk instead.
	 */
	private static final int _DELAY_AT_CHANGE_ASTERISK_MS = 300; 
	
	private CChangeToAstriskTask	_changeToAsteriskTask;
	
	/**
	 * Per-position values of the three groups, four slots each. An unfilled slot is "", so joining
	 * the slots gives a shorter string when positions are missing.
	 */
	private String[] _oldPIN, _pin1, _pin2;
	
	/**
	 * Result extra key for the old PIN. The new PIN uses the key taken from the _PIN string
	 * resource.
	 */
	public static final String EXTRA_OLD_PIN = "EXTRA_OLD_PIN";
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // Without the main manager there is nothing to work with, so the user is sent back to the
        // start activity and this one finishes without building its layout.
        if(((GlobalContainer)getApplication()).getBLMainManager() == null)
        {
			Intent i = new Intent(this, TSStartAppActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
        }
        else
        {
	        setContentView(R.layout.ts_new_password);
	        
	        // Fresh empty slots, replaced by the saved arrays when the activity is recreated. The
	        // "_oldPIN" key alone is taken as the sign that saved state exists.
	        _oldPIN = new String[] { "", "", "", "" };
	        _pin1 = new String[] { "", "", "", "" };
	        _pin2 = new String[] { "", "", "", "" };
	        if (savedInstanceState != null && savedInstanceState.getStringArray("_oldPIN") != null)
	        {
	        	_oldPIN = savedInstanceState.getStringArray("_oldPIN");
	        	_pin1 = savedInstanceState.getStringArray("_pin1");
	        	_pin2 = savedInstanceState.getStringArray("_pin2");
	        }
	        
	        // Any exit other than a successful save, such as back or the top bar, reports cancel.
	        setResult(RESULT_CANCELED);

	        Button bNewPassword = (Button)findViewById(R.id.ts_new_password_bNewPassword);
	        bNewPassword.setOnClickListener(new ButtonsListener(this));

	        // Each PIN digit field gets a synthetic id: base id of its group plus the digit position
	        EditText etPIN11 = (EditText)findViewById(R.id.ts_get_profile_password_etPassword1Number1);
	        etPIN11.setId(OLD_PIN_BASE_ID);
	        // The text is cleared before the watcher is attached, so this does not touch _oldPIN.
	        etPIN11.setText("");
	        etPIN11.setOnKeyListener(new PINCodeInput());
	        etPIN11.addTextChangedListener(new PINCodeWatcher(etPIN11));

	        EditText etPIN12 = (EditText)findViewById(R.id.ts_get_profile_password_etPassword1Number2);
	        etPIN12.setId(OLD_PIN_BASE_ID + 1);
	        etPIN12.setText("");
	        etPIN12.setOnKeyListener(new PINCodeInput());
	        etPIN12.addTextChangedListener(new PINCodeWatcher(etPIN12));
	        
	        EditText etPIN13 = (EditText)findViewById(R.id.ts_get_profile_password_etPassword1Number3);
	        etPIN13.setId(OLD_PIN_BASE_ID + 2);
	        etPIN13.setText("");
	        etPIN13.setOnKeyListener(new PINCodeInput());
	        etPIN13.addTextChangedListener(new PINCodeWatcher(etPIN13));
	        
	        EditText etPIN14 = (EditText)findViewById(R.id.ts_get_profile_password_etPassword1Number4);
	        etPIN14.setId(OLD_PIN_BASE_ID + 3);
	        etPIN14.setText("");
	        etPIN14.setOnKeyListener(new PINCodeInput());
	        etPIN14.addTextChangedListener(new PINCodeWatcher(etPIN14));
	        
	        // Focuses the first old-PIN field and asks for the soft keyboard for it after a 333 ms
	        // delay.
	        etPIN11.requestFocus();
	        etPIN11.postDelayed(new Runnable() 
	        {
                @Override
                public void run() 
                {
        			InputMethodManager keyboard = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        			keyboard.showSoftInput(etPIN11, 0);
                }
			}, 333);
	        
	        // The new PIN and confirmation fields get the same key and text listeners; only their
	        // base id differs.
	        EditText etPIN111 = (EditText)findViewById(R.id.ts_new_password_etPassword1Number1);
	        etPIN111.setId(_PIN1_BASE_ID);
	        etPIN111.setOnKeyListener(new PINCodeInput());
	        etPIN111.addTextChangedListener(new PINCodeWatcher(etPIN111));

	        EditText etPIN121 = (EditText)findViewById(R.id.ts_new_password_etPassword1Number2);
	        etPIN121.setId(_PIN1_BASE_ID + 1);
	        etPIN121.setOnKeyListener(new PINCodeInput());
	        etPIN121.addTextChangedListener(new PINCodeWatcher(etPIN121));
	        
	        EditText etPIN131 = (EditText)findViewById(R.id.ts_new_password_etPassword1Number3);
	        etPIN131.setId(_PIN1_BASE_ID + 2);
	        etPIN131.setOnKeyListener(new PINCodeInput());
	        etPIN131.addTextChangedListener(new PINCodeWatcher(etPIN131));
	        
	        EditText etPIN141 = (EditText)findViewById(R.id.ts_new_password_etPassword1Number4);
	        etPIN141.setId(_PIN1_BASE_ID + 3);
	        etPIN141.setOnKeyListener(new PINCodeInput());
	        etPIN141.addTextChangedListener(new PINCodeWatcher(etPIN141));

	        EditText etPIN21 = (EditText)findViewById(R.id.ts_new_password_etPassword2Number1);
	        etPIN21.setId(_PIN2_BASE_ID);
	        etPIN21.setOnKeyListener(new PINCodeInput());
	        etPIN21.addTextChangedListener(new PINCodeWatcher(etPIN21));

	        EditText etPIN22 = (EditText)findViewById(R.id.ts_new_password_etPassword2Number2);
	        etPIN22.setId(_PIN2_BASE_ID + 1);
	        etPIN22.setOnKeyListener(new PINCodeInput());
	        etPIN22.addTextChangedListener(new PINCodeWatcher(etPIN22));
	        
	        EditText etPIN23 = (EditText)findViewById(R.id.ts_new_password_etPassword2Number3);
	        etPIN23.setId(_PIN2_BASE_ID + 2);
	        etPIN23.setOnKeyListener(new PINCodeInput());
	        etPIN23.addTextChangedListener(new PINCodeWatcher(etPIN23));
	        
	        EditText etPIN24 = (EditText)findViewById(R.id.ts_new_password_etPassword2Number4);
	        etPIN24.setId(_PIN2_BASE_ID + 3);
	        etPIN24.setOnKeyListener(new PINCodeInput());
	        etPIN24.addTextChangedListener(new PINCodeWatcher(etPIN24));
	        
			// Also posts a message to ShowSoftKeyboardHandler, which forces the soft keyboard
			// open. Any failure is ignored.
			try
			{
				Message msgShow = new Message();
				ShowSoftKeyboardHandler.sendMessage(msgShow);
			}
			catch(Exception e){}
			
			// Tapping the top bar finishes with the RESULT_CANCELED set above.
			View rlTopBar = findViewById(R.id.ts_new_password_rlTop);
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
	
	/**
	 * Empties the eight new and confirmation fields by their synthetic ids. Each setText("") fires
	 * PINCodeWatcher, which resets the matching _pin1 or _pin2 slot. The old-PIN fields and
	 * _oldPIN are left as they are.
	 */
	private void ClearAllPINFields()
	{
		EditText et1 = (EditText)findViewById(_PIN1_BASE_ID);
        et1.setText("");
        
        EditText et2 = (EditText)findViewById(_PIN1_BASE_ID + 1);
        et2.setText("");
        
        EditText et3 = (EditText)findViewById(_PIN1_BASE_ID + 2);
        et3.setText("");
        
        EditText et4 = (EditText)findViewById(_PIN1_BASE_ID + 3);
        et4.setText("");
        
        EditText et21 = (EditText)findViewById(_PIN2_BASE_ID);
        et21.setText("");
        
        EditText et22 = (EditText)findViewById(_PIN2_BASE_ID + 1);
        et22.setText("");
        
        EditText et23 = (EditText)findViewById(_PIN2_BASE_ID + 2);
        et23.setText("");
        
        EditText et24 = (EditText)findViewById(_PIN2_BASE_ID + 3);
        et24.setText("");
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
		    // If no view has focus, getCurrentFocus returns null and the call throws. The catch
		    // then just skips hiding the keyboard.
		    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		    imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
		}
		catch(Exception e){}
		
		super.onPause();
	}

	/**
	 * Handles the save button: joins the slot arrays into strings and runs the checks in a fixed
	 * order, each failing check showing its own toast.
	 */
	private class ButtonsListener implements View.OnClickListener
    {
    	private Context _context;
    	
    	public ButtonsListener(Context context)
    	{
    		_context = context;
    	}

		@Override
		public void onClick(View v) 
		{
			switch(v.getId())
			{
				case R.id.ts_new_password_bNewPassword:
				{
					try
					{
						// Hides the keyboard first, with the same null-focus fallback as onPause.
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);			  
					}
					catch(Exception e){}
					
					// Built from the arrays because the fields themselves show asterisks. For
					// example, slots "1","","3","4" give "134".
					String inputOldPIN = _oldPIN[0] + _oldPIN[1] + _oldPIN[2] + _oldPIN[3];
					String inputPIN1 = _pin1[0] + _pin1[1] + _pin1[2] + _pin1[3];	
					String inputPIN2 = _pin2[0] + _pin2[1] + _pin2[2] + _pin2[3];
					
					// Checks run in this order: mismatch, empty, not four characters, non-digit.
					// Two empty entries pass the mismatch test and stop at the empty check, which
					// keeps the fields. Every other failure clears the new and confirmation
					// fields.
					if(!inputPIN1.equals(inputPIN2))
					{
						ClearAllPINFields();
						
						Toast.makeText(_context, getResources().getString(R.string.passwords_not_same), Toast.LENGTH_LONG).show();
					}
					else if(inputPIN1.length() == 0)
					{
						Toast.makeText(_context, getResources().getString(R.string.passwords_is_full_empty), Toast.LENGTH_LONG).show();
					}
					else if(inputPIN1.length() != 4)
					{
						ClearAllPINFields();
						
						Toast.makeText(_context, getResources().getString(R.string.passwords_not_four_char), Toast.LENGTH_LONG).show();
					}
					else
					{
						// Each recorded slot is a single character but not necessarily a digit, so
						// every character is tested.
						boolean isAllDigit = true;
						
						for(int i = 0; i < inputPIN1.length(); i++)
						{
							if(!Character.isDigit(inputPIN1.charAt(i)))
							{
								isAllDigit = false;
								break;
							}
						}
						
						if(!isAllDigit)
						{
							ClearAllPINFields();
							
							Toast.makeText(_context, getResources().getString(R.string.passwords_not_digit), Toast.LENGTH_LONG).show();
						}
						else
						{
							Toast.makeText(_context, getResources().getString(R.string.passwords_is_ok), Toast.LENGTH_LONG).show();
							
							// Only the new PIN is checked. The old PIN is returned as joined, and
							// it can be shorter than four characters.
							Intent result = new Intent();
					        result.putExtra(getResources().getString(R.string._PIN), inputPIN1);
					        result.putExtra(EXTRA_OLD_PIN, inputOldPIN);
					        setResult(RESULT_OK, result);
							
							finish();
						}
					}
					
					break;
				}
			}
		}
    }
    
    /**
     * Created with the activity on the main thread, so it runs there. Any message toggles the soft
     * keyboard with SHOW_FORCED.
     */
    private Handler ShowSoftKeyboardHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			try
			{
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			}
			catch(Exception e){}
			
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Key listener for every digit field. It delivers key-down events to the field itself and
	 * returns true, so the default handling does not repeat them; key-up events return false.
	 */
	public class PINCodeInput implements View.OnKeyListener
	{
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) 
		{
			boolean result = false;
			
			// Back is passed to the field but false is returned, so the event stays unconsumed and
			// can go on to the activity.
			if(keyCode == KeyEvent.KEYCODE_BACK)
			{
				v.onKeyDown(keyCode, event);
			}
			else if(event.getAction() == KeyEvent.ACTION_DOWN)
			{
				// Delete moves focus back to the previous digit of the same group
				switch(v.getId())
				{
					// The first field of a group has no previous field, so every key goes straight
					// to it. Delete never moves from one group into the previous group.
					case OLD_PIN_BASE_ID:
						v.onKeyDown(keyCode, event);
						break;
					case OLD_PIN_BASE_ID + 1:
						// If this field still has a character, delete clears it here and focus
						// moves back. If it is already empty, focus moves back first and the
						// delete goes to the previous field, so repeated deletes walk leftwards.
						if(event.getKeyCode() == KeyEvent.KEYCODE_DEL)
						{
							EditText et = (EditText)findViewById(OLD_PIN_BASE_ID);
							
							if(((EditText)v).getText().toString().length() > 0)
							{
								v.onKeyDown(keyCode, event);
								et.requestFocus();
							}
							else
							{
								et.requestFocus();
								et.onKeyDown(keyCode, event);
							}
						}
						else
						{
							v.onKeyDown(keyCode, event);
						}
						break;
					case OLD_PIN_BASE_ID + 2:
						if(event.getKeyCode() == KeyEvent.KEYCODE_DEL)
						{
							EditText et = (EditText)findViewById(OLD_PIN_BASE_ID + 1);
							
							if(((EditText)v).getText().toString().length() > 0)
							{
								v.onKeyDown(keyCode, event);
								et.requestFocus();
							}
							else
							{
								et.requestFocus();
								et.onKeyDown(keyCode, event);
							}
						}
						else
						{
							v.onKeyDown(keyCode, event);
						}
						break;
					case OLD_PIN_BASE_ID + 3:
						if(event.getKeyCode() == KeyEvent.KEYCODE_DEL)
						{
							EditText et = (EditText)findViewById(OLD_PIN_BASE_ID + 2);
							
							if(((EditText)v).getText().toString().length() > 0)
							{
								v.onKeyDown(keyCode, event);
								et.requestFocus();
							}
							else
							{
								et.requestFocus();
								et.onKeyDown(keyCode, event);
							}
						}
						else
						{
							v.onKeyDown(keyCode, event);
						}
						break;
					case _PIN1_BASE_ID:
						v.onKeyDown(keyCode, event);
						break;
					case _PIN1_BASE_ID + 1:
						if(event.getKeyCode() == KeyEvent.KEYCODE_DEL)
						{
							EditText et = (EditText)findViewById(_PIN1_BASE_ID);
							
							if(((EditText)v).getText().toString().length() > 0)
							{
								v.onKeyDown(keyCode, event);
								et.requestFocus();
							}
							else
							{
								et.requestFocus();
								et.onKeyDown(keyCode, event);
							}
						}
						else
						{
							v.onKeyDown(keyCode, event);
						}
						break;
					case _PIN1_BASE_ID + 2:
						if(event.getKeyCode() == KeyEvent.KEYCODE_DEL)
						{
							EditText et = (EditText)findViewById(_PIN1_BASE_ID + 1);
							
							if(((EditText)v).getText().toString().length() > 0)
							{
								v.onKeyDown(keyCode, event);
								et.requestFocus();
							}
							else
							{
								et.requestFocus();
								et.onKeyDown(keyCode, event);
							}
						}
						else
						{
							v.onKeyDown(keyCode, event);
						}
						break;
					case _PIN1_BASE_ID + 3:
						if(event.getKeyCode() == KeyEvent.KEYCODE_DEL)
						{
							EditText et = (EditText)findViewById(_PIN1_BASE_ID + 2);
							
							if(((EditText)v).getText().toString().length() > 0)
							{
								v.onKeyDown(keyCode, event);
								et.requestFocus();
							}
							else
							{
								et.requestFocus();
								et.onKeyDown(keyCode, event);
							}
						}
						else
						{
							v.onKeyDown(keyCode, event);
						}
						break;
					case _PIN2_BASE_ID:
						v.onKeyDown(keyCode, event);
						break;
					case _PIN2_BASE_ID + 1:
						if(event.getKeyCode() == KeyEvent.KEYCODE_DEL)
						{
							EditText et = (EditText)findViewById(_PIN2_BASE_ID);
							
							if(((EditText)v).getText().toString().length() > 0)
							{
								v.onKeyDown(keyCode, event);
								et.requestFocus();
							}
							else
							{
								et.requestFocus();
								et.onKeyDown(keyCode, event);
							}
						}
						else
						{
							v.onKeyDown(keyCode, event);
						}
						break;
					case _PIN2_BASE_ID + 2:
						if(event.getKeyCode() == KeyEvent.KEYCODE_DEL)
						{
							EditText et = (EditText)findViewById(_PIN2_BASE_ID + 1);
							
							if(((EditText)v).getText().toString().length() > 0)
							{
								v.onKeyDown(keyCode, event);
								et.requestFocus();
							}
							else
							{
								et.requestFocus();
								et.onKeyDown(keyCode, event);
							}
						}
						else
						{
							v.onKeyDown(keyCode, event);
						}
						break;
					case _PIN2_BASE_ID + 3:
						if(event.getKeyCode() == KeyEvent.KEYCODE_DEL)
						{
							EditText et = (EditText)findViewById(_PIN2_BASE_ID + 2);
							
							if(((EditText)v).getText().toString().length() > 0)
							{
								v.onKeyDown(keyCode, event);
								et.requestFocus();
							}
							else
							{
								et.requestFocus();
								et.onKeyDown(keyCode, event);
							}
						}
						else
						{
							v.onKeyDown(keyCode, event);
						}
						break;
				}
				
				// Every key-down is reported as consumed, since it was already delivered above.
				result = true;
			}
			
			return result;
		}
	}
	
	/**
	 * Text watcher bound to one field. After each change it writes that field's character into the
	 * array slot derived from the field's id.
	 */
	public class PINCodeWatcher implements TextWatcher
	{
		private View _view;
		
		public PINCodeWatcher(View v)
		{
			_view = v;
		}

		@Override
		public void afterTextChanged(Editable s) 
		{
			String str = s.toString();
			
			// A single character other than the asterisk is a newly typed character. Longer texts
			// and the asterisk are not recorded.
			if((str.length() == 1) && (!str.equals(_ASTERISK_CHAR)))
			{
				try
				{
					// PIN2 is tested first because its ids also pass the PIN1 test. For example,
					// id 3002 gives _pin2[2] and id 2002 gives _pin1[2].
					if(_view.getId() >= _PIN2_BASE_ID)
					{
						_pin2[_view.getId() - _PIN2_BASE_ID] = s.toString();
					}
					else if(_view.getId() >= _PIN1_BASE_ID)
					{
						_pin1[_view.getId() - _PIN1_BASE_ID] = s.toString();
					}
					else
					{
						_oldPIN[_view.getId() - OLD_PIN_BASE_ID] = s.toString();
					}
				}
				catch(Exception e){}
				
				try
				{
					// A new task per typed character: it moves focus on now and masks this field
					// 300 ms later.
					_changeToAsteriskTask = new CChangeToAstriskTask(_view);
					_changeToAsteriskTask.execute();
				}
				catch(Exception e){}
			}
			else if((str.length() == 0))
			{
				try
				{
					if(_view.getId() >= _PIN2_BASE_ID)
					{
						_pin2[_view.getId() - _PIN2_BASE_ID] = "";
					}
					else if(_view.getId() >= _PIN1_BASE_ID)
					{
						_pin1[_view.getId() - _PIN1_BASE_ID] = "";
					}
					else
					{
						_oldPIN[_view.getId() - OLD_PIN_BASE_ID] = s.toString();
					}
				}
				catch(Exception e){}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) 
		{
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) 
		{
    		
		}
	}
	
	// Moves focus to the next digit field and masks the typed digit with an asterisk after a short delay
	private class CChangeToAstriskTask extends AsyncTask<Void, String, String>
    {
    	/**
    	 * startTime is set just before the wait, and time holds the milliseconds elapsed since
    	 * then.
    	 */
    	private long startTime, time;
    	private View _view;
    	
    	public CChangeToAstriskTask(View view)
    	{
    		_view = view;
    	}

		@Override
		protected void onPreExecute()
		{
			// Runs on the UI thread before the wait, so focus moves to the next field at once
			// rather than after masking.
			startTime = System.currentTimeMillis();
			time = 0;
			
			if(_view != null)
			{
				switch(_view.getId())
				{
					case OLD_PIN_BASE_ID:
					{
						EditText et12 = (EditText)findViewById(OLD_PIN_BASE_ID + 1);
						et12.requestFocus();
						break;
					}
					case OLD_PIN_BASE_ID + 1:
					{
						EditText et13 = (EditText)findViewById(OLD_PIN_BASE_ID + 2);
						et13.requestFocus();
						break;
					}
					case OLD_PIN_BASE_ID + 2:
					{
						EditText et14 = (EditText)findViewById(OLD_PIN_BASE_ID + 3);
						et14.requestFocus();
						break;
					}
					// The last old-PIN field continues to the first new PIN field, and the last
					// new PIN field continues to the first confirmation field.
					case OLD_PIN_BASE_ID + 3:
					{
						EditText et211 = (EditText)findViewById(_PIN1_BASE_ID);
						et211.requestFocus();
						break;
					}
					case _PIN1_BASE_ID:
					{
						EditText et12 = (EditText)findViewById(_PIN1_BASE_ID + 1);
						et12.requestFocus();
						break;
					}
					case _PIN1_BASE_ID + 1:
					{
						EditText et13 = (EditText)findViewById(_PIN1_BASE_ID + 2);
						et13.requestFocus();
						break;
					}
					case _PIN1_BASE_ID + 2:
					{
						EditText et14 = (EditText)findViewById(_PIN1_BASE_ID + 3);
						et14.requestFocus();
						break;
					}
					case _PIN1_BASE_ID + 3:
					{
						EditText et21 = (EditText)findViewById(_PIN2_BASE_ID);
						et21.requestFocus();
						break;
					}
					case _PIN2_BASE_ID:
					{
						EditText et22 = (EditText)findViewById(_PIN2_BASE_ID + 1);
						et22.requestFocus();
						break;
					}
					case _PIN2_BASE_ID + 1:
					{
						EditText et23 = (EditText)findViewById(_PIN2_BASE_ID + 2);
						et23.requestFocus();
						break;
					}
					case _PIN2_BASE_ID + 2:
					{
						EditText et24 = (EditText)findViewById(_PIN2_BASE_ID + 3);
						et24.requestFocus();
						break;
					}
					// The last confirmation field keeps focus.
					case _PIN2_BASE_ID + 3:
						break;
				}
			}
		}

		@Override
		protected String doInBackground(Void... params) 
		{
			boolean isCancelled = false;
			
			if(_view != null)
			{
				// Polls in 50 ms steps until 300 ms have passed since onPreExecute, then returns
				// "ok". Cancellation ends the loop with "cancelled", and a null view skips the
				// wait and returns "".
				while(!(isCancelled = isCancelled()))
				{
					time = System.currentTimeMillis() - startTime;

					if(time >= _DELAY_AT_CHANGE_ASTERISK_MS)
					{
						return "ok";
					}
					else
					{
						try
						{
							Thread.sleep(50);
						}
						catch(Exception e){}
					}
				}
				
				if(isCancelled)
				{
					return "cancelled";
				}
			}
			
			return "";
		}

		@Override
		protected void onProgressUpdate(String... values) 
		{
			
		}

		@Override
		protected void onPostExecute(String result) 
		{
			// Only a finished wait masks the field. Writing "*" fires the watcher again, which
			// ignores it, and the caret is placed after the asterisk.
			if(result.equals("ok"))
			{
				((EditText)_view).setText("*");
				((EditText)_view).setSelection(1, 1);
			}
		}
    }

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Saves the real digits so a recreated activity keeps them. onCreate reads them back under
		// the same keys.
		outState.putStringArray("_oldPIN", _oldPIN);
		outState.putStringArray("_pin1", _pin1);
		outState.putStringArray("_pin2", _pin2);
	}
}
