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
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Activity that collects a four-digit PIN twice, masks each digit with an asterisk and returns it
 * under extra "PASSWORD" with RESULT_OK only when both entries match.
 */
public class PINSetActivity extends Activity
{   
	private static final String _ASTERISK_CHAR = "*"; 
	private static final int _DELAY_AT_CHANGE_ASTERISK_MS = 300;
	/**
	 * Real digits per field, indexed 0..3; the EditTexts only ever end up showing asterisks, so
	 * these arrays are the sole source of the PIN.
	 */
	private String[] _pin1;	
	private String[] _pin2;
	private CChangeToAstriskTask _changeToAsteriskTask;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Must run before super.onCreate and setContentView, because window features cannot be
		// requested once content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		super.onCreate(savedInstanceState);
		
		//If main manager is gone, restart the app
		if( ((GlobalContainer) this.getApplication()).getBLMainManager() == null )
		{
			//Get recreate intent 
			Intent restartIntent = new Intent(this, TSStartAppActivity.class);
			// CLEAR_TOP drops activities above the start screen if it is already in the task, so
			// the app restarts from there instead of stacking.
			restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
            //Start activity
            startActivity(restartIntent);
            //And finish self
            finish();
		}
		else
		{
			//Set content view
			setContentView(R.layout.pin_set_dialog);
			// Each slot starts as "" so the concatenation on OK yields a shorter string, not
			// "null", for fields left blank.
			_pin1 = new String[]{"","","",""};
			_pin2 = new String[]{"","","",""};
			if (savedInstanceState != null && savedInstanceState.getStringArray("_pin1") != null)
			{
				_pin1 = savedInstanceState.getStringArray("_pin1");
				_pin2 = savedInstanceState.getStringArray("_pin2");
			}
						
			// Default result, so leaving by Cancel, back or the restart branch reports
			// RESULT_CANCELED to the caller.
			setResult(Activity.RESULT_CANCELED);
					
			try									
			{
				// getExtras() returns null when the intent has no extras; the catch below then
				// leaves the layout's default text.
				String text1 = this.getIntent().getExtras().getString("TEXT1");		
				if( text1 != null )
				{
					TextView tvGetCodeText = (TextView)findViewById(R.id.pin_set_dialog_tvGetCodeText);
					tvGetCodeText.setText(text1);				
				}					
			}
			catch (Exception e){}
			Button bOk = (Button)findViewById(R.id.pin_set_dialog_bOk);
			bOk.setOnClickListener( new ButtonsListener(PINSetActivity.this) );
			Button bCancel = (Button)findViewById(R.id.pin_set_dialog_bCancel);
			bCancel.setOnClickListener( new ButtonsListener(PINSetActivity.this) ); 
	    	//Assign listeners for all PIN fields (both PIN codes)
	    	final EditText etPIN11 = (EditText)this.findViewById(R.id.pin_set_dialog_etPIN11);
	    	// The same key and text listeners go on all eight fields; behaviour per field is
	    	// chosen later by switching on the view id.
	    	etPIN11.setOnKeyListener(new PINCodeInput()); 
	    	etPIN11.addTextChangedListener(new PINCodeWatcher(etPIN11));
	    	final EditText etPIN12 = (EditText)this.findViewById(R.id.pin_set_dialog_etPIN12);
	    	etPIN12.setOnKeyListener(new PINCodeInput()); 	    	
	    	etPIN12.addTextChangedListener(new PINCodeWatcher(etPIN12));
	    	final EditText etPIN13 = (EditText)this.findViewById(R.id.pin_set_dialog_etPIN13);
	    	etPIN13.setOnKeyListener(new PINCodeInput());
	    	etPIN13.addTextChangedListener(new PINCodeWatcher(etPIN13));
	    	final EditText etPIN14 = (EditText)this.findViewById(R.id.pin_set_dialog_etPIN14);
	    	etPIN14.setOnKeyListener(new PINCodeInput());
	    	etPIN14.addTextChangedListener(new PINCodeWatcher(etPIN14));
	    	
	    	final EditText etPIN21 = (EditText)this.findViewById(R.id.pin_set_dialog_etPIN21);
	    	etPIN21.setOnKeyListener(new PINCodeInput());
	    	etPIN21.addTextChangedListener(new PINCodeWatcher(etPIN21));
	    	final EditText etPIN22 = (EditText)this.findViewById(R.id.pin_set_dialog_etPIN22);
	    	etPIN22.setOnKeyListener(new PINCodeInput());
	    	etPIN22.addTextChangedListener(new PINCodeWatcher(etPIN22));
	    	final EditText etPIN23 = (EditText)this.findViewById(R.id.pin_set_dialog_etPIN23);
	    	etPIN23.setOnKeyListener(new PINCodeInput());
	    	etPIN23.addTextChangedListener(new PINCodeWatcher(etPIN23));
	    	final EditText etPIN24 = (EditText)this.findViewById(R.id.pin_set_dialog_etPIN24);
	    	etPIN24.setOnKeyListener(new PINCodeInput());
	    	etPIN24.addTextChangedListener(new PINCodeWatcher(etPIN24));
	    	
	    	//Set first field as focused
	    	etPIN11.requestFocus();
		}
	}	
	
	private void ClearAllPINFields()
	{
		((EditText)findViewById(R.id.pin_set_dialog_etPIN11)).setText("");
    	((EditText)findViewById(R.id.pin_set_dialog_etPIN12)).setText("");
    	((EditText)findViewById(R.id.pin_set_dialog_etPIN13)).setText("");
    	((EditText)findViewById(R.id.pin_set_dialog_etPIN14)).setText("");
    	
    	((EditText)findViewById(R.id.pin_set_dialog_etPIN21)).setText("");
    	((EditText)findViewById(R.id.pin_set_dialog_etPIN22)).setText("");
    	((EditText)findViewById(R.id.pin_set_dialog_etPIN23)).setText("");
    	((EditText)findViewById(R.id.pin_set_dialog_etPIN24)).setText("");
	}
	
	
	
	/**
	 * Records each typed character into _pin1 or _pin2 and schedules its masking; an empty field
	 * clears the stored digit.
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
			//If input text not asterisk, then schedule replace char with asterisk
			if( s.toString().length() == 1 && s.toString().equals(_ASTERISK_CHAR) == false )
			{
				//Add just input char to internal array
				try
				{
					// Relies on the generated ids of the four PIN2 fields being above those of
					// PIN1 and consecutive in field order; otherwise the index is wrong and the
					// exception is swallowed with nothing stored.
					if( _view.getId() >= R.id.pin_set_dialog_etPIN21 )
					{
						// For example the third PIN2 field gives index etPIN23 - etPIN21 = 2.
						_pin2[_view.getId() - R.id.pin_set_dialog_etPIN21] = s.toString();
					}
					else
					{
						_pin1[_view.getId() - R.id.pin_set_dialog_etPIN11] = s.toString();
					}						
				}
				catch (Exception e){}
				//Schedule set char to Asterisk
				try
				{			
					//Schedule char change after some time
					_changeToAsteriskTask = new CChangeToAstriskTask(_view);
			    	// A new task per digit; the previous reference is overwritten, not cancelled,
			    	// so several can be pending at once.
			    	_changeToAsteriskTask.execute();	  
				}
				catch (Exception e){}
			}
			else if( s.toString().length() == 0 ) 
			{
				//Clear internal storage when user press delete key
				try
				{
					// Same id arithmetic as above, used here to blank the slot when the field
					// becomes empty.
					if( _view.getId() >= R.id.pin_set_dialog_etPIN21 )
					{
						_pin2[_view.getId() - R.id.pin_set_dialog_etPIN21] = "";
					}
					else
					{
						_pin1[_view.getId() - R.id.pin_set_dialog_etPIN11] = "";
					}
				}
				catch (Exception e){}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}
		
		
		
	}
		
	//Task that change entered symbol to asterisk, because string from TextWatcher
	//cannot be changed
	private class CChangeToAstriskTask extends AsyncTask < Void, String, String >
	 {	
		private long startTime; 
		private long time;
		private View _view = null;
	
		public CChangeToAstriskTask(View view)
		{
			_view = view;
		}
		
		@Override
		protected void onPreExecute() 
		{			
			//Get current time and set zero to total time
			startTime = System.currentTimeMillis();
			time = 0;
			//Switch focus on next editext
			if( _view != null )
			{
				// Focus runs 11, 12, 13, 14, 21, 22, 23, 24; etPIN24 has no successor, so focus
				// stays on the last field.
				switch (_view.getId()) 
				{
					case R.id.pin_set_dialog_etPIN11:
					{
						EditText t = (EditText)findViewById(R.id.pin_set_dialog_etPIN12);
						//Set focus
				    	t.requestFocus();						
						break;
					}
					case R.id.pin_set_dialog_etPIN12:
					{
						EditText t = (EditText)findViewById(R.id.pin_set_dialog_etPIN13);
						//Set focus
				    	t.requestFocus();						
						break;
					}
					case R.id.pin_set_dialog_etPIN13:
					{
						EditText t = (EditText)findViewById(R.id.pin_set_dialog_etPIN14);
						//Set focus
				    	t.requestFocus();						
						break;
					}
					case R.id.pin_set_dialog_etPIN14:
					{
						EditText t = (EditText)findViewById(R.id.pin_set_dialog_etPIN21);
						//Set focus
				    	t.requestFocus();						
						break;
					}
					case R.id.pin_set_dialog_etPIN21:
					{
						EditText t = (EditText)findViewById(R.id.pin_set_dialog_etPIN22);
						//Set focus
				    	t.requestFocus();						
						break;
					}
					case R.id.pin_set_dialog_etPIN22:
					{
						EditText t = (EditText)findViewById(R.id.pin_set_dialog_etPIN23);
						//Set focus
				    	t.requestFocus();						
						break;
					}
					case R.id.pin_set_dialog_etPIN23:
					{
						EditText t = (EditText)findViewById(R.id.pin_set_dialog_etPIN24);
						//Set focus
				    	t.requestFocus();						
						break;
					}
					default: break;
				}			
			}
		}
	
		/**
		 * Polls every 50 ms rather than one sleep so cancellation is noticed within about one
		 * tick; worst-case delay is about 300 + 50 ms.
		 */
		@Override
	    protected String doInBackground(Void... params)
		{
			//If view object is not null
			if( _view != null )
			{
				//While time not exceeded			
				while( !isCancelled() )
				{
					time = System.currentTimeMillis() - startTime;
					if( time >= _DELAY_AT_CHANGE_ASTERISK_MS )
					{
						//Exit from cycle when time exceeded
						return "ok";
					}
					//If time not exceeded then sleep
					try
					{
						Thread.sleep(50);				
					}
					catch (Exception nex)	{}				
				}		
				// Any result other than "ok" leaves the typed digit unmasked.
				return "cancelled";
			}
			else
			{
				return "";
			}			 	      
		}	
		
		@Override
	    protected void onProgressUpdate(String... values)
	    {}
		
		/**
	     * Called after the delay has passed; replaces the entered symbol with an asterisk
	     */
	    @Override
	    protected void onPostExecute(String result)
	    {
	    	//Replace symbol with asterisk
	    	if( result.equals("ok") )
	    	{
	    		((EditText)_view).setText("*");
				//Set cursor to end (and only) position
				((EditText)_view).setSelection(1, 1);
	    	}	    	
	    }	    
	}
	
	
	private class ButtonsListener implements View.OnClickListener 
	 {
		private Context _context;
		
		//Constructor
		public ButtonsListener(Context context)
		{	
			_context = context;	
		}	
	
		@Override
		public void onClick(View v)
		{		
			switch (v.getId()) 
			{
				case R.id.pin_set_dialog_bOk:
				{
					try
					{
						//Hide keyboard before saving
						InputMethodManager imm = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
					    imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0); 
					}
					catch (Exception imEx){}
					// Empty slots contribute nothing, so two fields filled gives a length-2 string
					// and is caught by the length check below.
					String inputPIN1 = _pin1[0]+_pin1[1]+_pin1[2]+_pin1[3];
					String inputPIN2 = _pin2[0]+_pin2[1]+_pin2[2]+_pin2[3];
					//Compare
					if( inputPIN1.equals(inputPIN2) == false )
					{
						//Clear all fields and show message
						ClearAllPINFields();
						//Show message
						Toast.makeText(_context, getResources().getString(R.string.passwords_not_same), Toast.LENGTH_LONG).show();
					}
					else
					{
						// Both entries fully empty keep the fields as they are, unlike the other
						// failures, which clear them.
						if( inputPIN1.length() == 0 )
						{
							Toast.makeText(_context, getResources().getString(R.string.passwords_is_full_empty), Toast.LENGTH_LONG).show();
						}
						else
						{
							// Length is checked before content, so "12a" is reported as wrong
							// length, not as a non-digit.
							if( inputPIN1.length() != 4 )
							{
								//Clear all fields and show message
								ClearAllPINFields();
								//Show message
								Toast.makeText(_context, getResources().getString(R.string.passwords_not_four_char), Toast.LENGTH_LONG).show();
							}
							else
							{
								boolean allDigit = true;
								for( int i = 0; i < inputPIN1.length(); i++ )
								{
									// Character.isDigit also accepts non-ASCII Unicode digits.
									if( Character.isDigit(inputPIN1.charAt(i)) == false )
									{
										allDigit = false;
										break;
									}
								}
								if( allDigit == false )
								{
									//Clear all fields and show message
									ClearAllPINFields();
									//Show message
									Toast.makeText(_context, getResources().getString(R.string.passwords_not_digit), Toast.LENGTH_LONG).show();
								}
								else
								{
									Toast.makeText(_context, getResources().getString(R.string.passwords_is_ok), Toast.LENGTH_LONG).show();
									
									Intent data = new Intent();
									// The PIN is returned to the caller as plain text.
									data.putExtra("PASSWORD", inputPIN1);
									setResult(Activity.RESULT_OK, data);
									finish();
								}								
							}
						}
					}
					break;
				}
				case R.id.pin_set_dialog_bCancel:
				{					
					finish();
					break;
				}
				default: break;
			}	
		}
	}
		
	/**
	 * Handles the delete key so that backspace on an empty field moves to and deletes from the
	 * previous field; fields 11 and 21 have no predecessor.
	 */
	public class PINCodeInput implements View.OnKeyListener
	 {				
		public  PINCodeInput(){}
		
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) 
		{
			boolean result = false;
			
			//Handle back button - not process it
            if( keyCode == KeyEvent.KEYCODE_BACK )
            {
            	//Call of processing owner - to process back button
            	v.onKeyDown(keyCode, event);
            }
            else
            {
            	//If action is ButtonPressed
            	if( event.getAction() == KeyEvent.ACTION_DOWN )
				{
					switch (v.getId()) 
					{						
						case R.id.pin_set_dialog_etPIN11:
						{
							//Let the field handle the key
					    	v.onKeyDown(keyCode, event);
							break;
						}
						case R.id.pin_set_dialog_etPIN12:
						{
							//If symbol is Backspace, then shift focus to previous view and delete symbol if is not empty
							if( event.getKeyCode() == KeyEvent.KEYCODE_DEL )
							{
								EditText ti;
						    					
								ti = (EditText)findViewById(R.id.pin_set_dialog_etPIN11);
								//If string is not empty - then delete symbol
								if( ((EditText)v).getText().toString().length() > 0 )
								{									
									//Delete symbol
						    		v.onKeyDown(keyCode, event);														    	
						    		//Shift focus
						    		ti.requestFocus();
								}
								else
								{
									//Shift focus on target field, and call advanced shift on KEYCODE_DEL
									ti.requestFocus();
									// Forwarding the key to the previous field deletes its digit,
									// so one backspace from an empty field removes the prior
									// digit.
									ti.onKeyDown(keyCode, event);
								}
							}
							else
							{
								//Let the field handle the key
						    	v.onKeyDown(keyCode, event);											
							}
							break;
						}
						case R.id.pin_set_dialog_etPIN13:
						{
							//If symbol is Backspace, then shift focus to previous view and delete symbol if is not empty
							if( event.getKeyCode() == KeyEvent.KEYCODE_DEL )
							{
								EditText ti;
						    					
								ti = (EditText)findViewById(R.id.pin_set_dialog_etPIN12);
								//If string is not empty - then delete symbol
								if( ((EditText)v).getText().toString().length() > 0 )
								{									
									//Delete symbol
						    		v.onKeyDown(keyCode, event);														    	
						    		//Shift focus
						    		ti.requestFocus();
								}
								else
								{
									//Shift focus on target field, and call advanced shift on KEYCODE_DEL
									ti.requestFocus();
									ti.onKeyDown(keyCode, event);
								}
							}
							else
							{
								//Let the field handle the key
								 v.onKeyDown(keyCode, event);											
							}
							break;
						}
						case R.id.pin_set_dialog_etPIN14:
						{
							//If symbol is Backspace, then shift focus to previous view and delete symbol if is not empty
							if( event.getKeyCode() == KeyEvent.KEYCODE_DEL )
							{
								EditText ti;
						    					
								ti = (EditText)findViewById(R.id.pin_set_dialog_etPIN13);
								//If string is not empty - then delete symbol
								if( ((EditText)v).getText().toString().length() > 0 )
								{									
									//Delete symbol
						    		v.onKeyDown(keyCode, event);														    	
						    		//Shift focus
						    		ti.requestFocus();
								}
								else
								{
									//Shift focus on target field, and call advanced shift on KEYCODE_DEL
									ti.requestFocus();
									ti.onKeyDown(keyCode, event);
								}
							}
							else
							{
								//Let the field handle the key
					    		v.onKeyDown(keyCode, event); 											
							}
							break;
						}
						case R.id.pin_set_dialog_etPIN21:
						{
							//Let the field handle the key
				    		v.onKeyDown(keyCode, event);
							break;
						}
						case R.id.pin_set_dialog_etPIN22:
						{
							//If symbol is Backspace, then shift focus to previous view and delete symbol if is not empty
							if( event.getKeyCode() == KeyEvent.KEYCODE_DEL )
							{
								EditText ti;
						    					
								ti = (EditText)findViewById(R.id.pin_set_dialog_etPIN21);
								//If string is not empty - then delete symbol
								if( ((EditText)v).getText().toString().length() > 0 )
								{									
									//Delete symbol
						    		v.onKeyDown(keyCode, event);														    	
						    		//Shift focus
						    		ti.requestFocus();
								}
								else
								{
									//Shift focus on target field, and call advanced shift on KEYCODE_DEL
									ti.requestFocus();
									ti.onKeyDown(keyCode, event);
								}
							}
							else
							{
								//Let the field handle the key
						    	v.onKeyDown(keyCode, event); 											
							}
							break;
						}
						case R.id.pin_set_dialog_etPIN23:
						{
							//If symbol is Backspace, then shift focus to previous view and delete symbol if is not empty
							if( event.getKeyCode() == KeyEvent.KEYCODE_DEL )
							{
								EditText ti;
						    					
								ti = (EditText)findViewById(R.id.pin_set_dialog_etPIN22);
								//If string is not empty - then delete symbol
								if( ((EditText)v).getText().toString().length() > 0 )
								{									
									//Delete symbol
						    		v.onKeyDown(keyCode, event);														    	
						    		//Shift focus
						    		ti.requestFocus();
								}
								else
								{
									//Shift focus on target field, and call advanced shift on KEYCODE_DEL
									ti.requestFocus();
									ti.onKeyDown(keyCode, event);
								}
							}
							else
							{
								//Let the field handle the key
						    	v.onKeyDown(keyCode, event);											
							}
							break;
						}
						case R.id.pin_set_dialog_etPIN24:
						{
							//If symbol is Backspace, then shift focus to previous view and delete symbol if is not empty
							if( event.getKeyCode() == KeyEvent.KEYCODE_DEL )
							{
								EditText ti;
						    					
								ti = (EditText)findViewById(R.id.pin_set_dialog_etPIN23);
								//If string is not empty - then delete symbol
								if( ((EditText)v).getText().toString().length() > 0 )
								{									
									//Delete symbol
						    		v.onKeyDown(keyCode, event);														    	
						    		//Shift focus
						    		ti.requestFocus();
								}
								else
								{
									//Shift focus on target field, and call advanced shift on KEYCODE_DEL
									ti.requestFocus();
									ti.onKeyDown(keyCode, event);
								}
							}
							else
							{
								//Let the field handle the key
						    	v.onKeyDown(keyCode, event);											
							}
							break;
						}
						
						default: break;
					}	
					
					// Every ACTION_DOWN is consumed here after forwarding, so default dispatch
					// never handles it twice; ACTION_UP returns false.
					result = true;
				}
            }            
            return result;
		}
	}
	
	@Override
	//When the activity is resumed after a pause
	protected void onResume()
	{
		//Call super
		super.onResume();
	}
		
	@Override
	//When the activity is paused to process another activity
	protected void onPause()
	{
		try
		{
			//Hide keyboard before leaving
			InputMethodManager imm = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
		    // getCurrentFocus() can be null, and the catch then skips hiding the keyboard.
		    imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
		}
		catch (Exception imEx ){}
		//Call super
		super.onPause();
	}
	
	//Show soft keyboard handler
	private Handler ShowSoftKeyboardHandler = new Handler()
	{
	    @Override
	    public void handleMessage(Message msg)
	    {
	    	try
	    	{
		        //Get InputMethod service
		        InputMethodManager manager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
	            //Show the SoftInput
		        manager.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
	    	}
	    	catch (Exception nex)
	    	{}
	        super.handleMessage(msg);
	    }
	};
	

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putStringArray("_pin1", _pin1);
		outState.putStringArray("_pin2", _pin2);
	}
}
