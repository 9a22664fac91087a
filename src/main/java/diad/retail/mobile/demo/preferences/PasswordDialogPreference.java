/*
 * Provides a settings preference whose dialog collects a PIN typed twice into eight one-character
 * fields (etPIN11–14, then etPIN21–24) and stores it encrypted. onBindDialogView resets state and
 * wires every field to a PINCodeInput key listener and a PINCodeWatcher. Each watcher records the
 * typed character into _pin1 or _pin2 and starts a CChangeToAstriskTask, which moves focus on and
 * later masks the field. ButtonsListener validates both rows and sets _wasButtonOKPressed before
 * closing the dialog. onDialogClosed then encrypts and persists the first row, and
 * onSetInitialValue decrypts the stored value back into _password.
 */
package diad.retail.mobile.demo.preferences;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.preference.DialogPreference;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fenretor.base.Base64;

import diad.retail.mobile.demo.R;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public class PasswordDialogPreference extends DialogPreference {
	
	/**
	 * Charset used both for plaintext bytes and for the salt bytes in encrypt and decrypt.
	 */
	private static final String UTF8 = "UTF-8";
	/**
	 * Password characters for the PBE key in both encrypt and decrypt; changing them makes every
	 * value already persisted undecryptable, so decrypt would return null.
	 */
	private static final char[] SEKRIT = "PLACEHOLDER_SECRET".toCharArray();
	
	/**
	 * Namespace used to read the android:defaultValue attribute from the preference's XML in the
	 * constructor.
	 */
	private static final String androidns="http://schemas.android.com/apk/res/android"; //  XML namespace
    
	/**
	 * Slots for the first PIN row, indexed by a field's id minus the id of etPIN11; "" marks an
	 * empty slot. Recreated on every bind.
	 */
	private String[] 		_pin1;
	/**
	 * Slots for the confirmation row, indexed by a field's id minus the id of etPIN21.
	 */
	private String[] 		_pin2;
	/**
	 * Root of the bound dialog layout, used by all listeners, tasks and toasts; null until
	 * onBindDialogView runs.
	 */
	private View 			_globalView = null;
	/**
	 * Plain PIN: decrypted in onSetInitialValue or rebuilt from _pin1 on a confirmed close; ""
	 * means the PIN is disabled.
	 */
	private String 			_password = "";
	/**
	 * XML default, or null when the attribute is absent; onSetInitialValue encrypts it as the
	 * fallback for getPersistedString.
	 */
	private String 			_defaultValue = "";
	/**
	 * Set only by the OK handler after validation passes; onDialogClosed uses it, not the
	 * platform's result, to decide whether to save.
	 */
	private boolean 		_wasButtonOKPressed = false;
	
	/**
	 * Holds only the most recently started masking task; each typed character replaces it.
	 */
	private CChangeToAstriskTask _changeToAsteriskTask; 
	private Context 		_context;
	
	private static final String _ASTERISK_CHAR = "*";
	/**
	 * Wait before a typed character is replaced by the asterisk, measured from the task's
	 * onPreExecute.
	 */
	private static final int _DELAY_AT_CHANGE_ASTERISK_MS = 300; 
	
	public PasswordDialogPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
        _context = context;
        
        if (attrs != null) {
        	_defaultValue = attrs.getAttributeValue(androidns, "defaultValue"); 
        }
        
        // Disables and hides any positive, negative or neutral button of an existing AlertDialog;
        // any exception is caught and ignored.
        try {
        	Dialog dlg = this.getDialog();
			if (dlg instanceof AlertDialog) {
				AlertDialog alertDlg = (AlertDialog)dlg;

				{
					// This is how we obtain a reference to the OK button.				
					Button b = alertDlg.getButton(AlertDialog.BUTTON_POSITIVE);
	    			if (b != null) {
	    				b.setEnabled(false);
	    				b.setVisibility(View.GONE);
	    			}
				}
				
				{
					// This is how we obtain a reference to the Cancel button.				
					Button b = alertDlg.getButton(AlertDialog.BUTTON_NEGATIVE);
	    			if (b != null) {
	    				b.setEnabled(false);
	    				b.setVisibility(View.GONE);
	    			}
				}
				
				{
					// This is how we obtain a reference to the Neutral button.				
					Button b = alertDlg.getButton(AlertDialog.BUTTON_NEUTRAL);
	    			if (b != null) {
	    				b.setEnabled(false);
	    				b.setVisibility(View.GONE);
	    			}
				}		
			}				
	    	
		} catch (Exception e) {
		}            
        
        // The custom layout holds the eight PIN fields and its own OK and Cancel buttons, which
        // take over the role of the platform buttons.
        this.setDialogLayoutResource(R.layout.pin_set_dialog);
	}

	/**
	 * Null texts and listeners replace what DialogPreference set on the builder, so the platform
	 * buttons do not show. The layout's buttons handle closing instead.
	 */
	@Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
    	super.onPrepareDialogBuilder(builder);
    	
		{
			// Remove Cancel button.
			builder.setNegativeButton(null, null);
		}  
		
		{
			// Remove OK button.
			builder.setPositiveButton(null, null);
		}				
		
		{
			// Remove Neutral button.
			builder.setNeutralButton(null, null);
		} 
    }
	
	/**
	 * Runs each time the dialog is shown, so a new session starts with empty slots, empty fields
	 * and the OK flag cleared.
	 */
	@Override
	protected void onBindDialogView(View view) {
		_globalView = view;		
		_wasButtonOKPressed = false;
		
    	try {

	    	_password  = "";
	    	// The slot arrays must exist before watchers are attached, because afterTextChanged
	    	// writes into them by index.
	    	_pin1 = new String[] {"", "", "", ""};
	    	_pin2 = new String[] {"", "", "", ""};
	    	
	    	ClearAllPINFields();
	    	
			Button bOk = (Button)_globalView.findViewById(R.id.pin_set_dialog_bOk);
			bOk.setOnClickListener(new ButtonsListener());

			Button bCancel = (Button)_globalView.findViewById(R.id.pin_set_dialog_bCancel);
			bCancel.setOnClickListener(new ButtonsListener());
			
			// Each field gets a key listener for backspace navigation and a watcher that stores
			// and masks its character.
			EditText etPIN11 = (EditText)_globalView.findViewById(R.id.pin_set_dialog_etPIN11);
			etPIN11.setOnKeyListener(new PINCodeInput());
			etPIN11.addTextChangedListener(new PINCodeWatcher(etPIN11));
			EditText etPIN12 = (EditText)_globalView.findViewById(R.id.pin_set_dialog_etPIN12);
			etPIN12.setOnKeyListener(new PINCodeInput());
			etPIN12.addTextChangedListener(new PINCodeWatcher(etPIN12));
			EditText etPIN13 = (EditText)_globalView.findViewById(R.id.pin_set_dialog_etPIN13);
			etPIN13.setOnKeyListener(new PINCodeInput());
			etPIN13.addTextChangedListener(new PINCodeWatcher(etPIN13));
			EditText etPIN14 = (EditText)_globalView.findViewById(R.id.pin_set_dialog_etPIN14);
			etPIN14.setOnKeyListener(new PINCodeInput());
			etPIN14.addTextChangedListener(new PINCodeWatcher(etPIN14));
			
			EditText etPIN21 = (EditText)_globalView.findViewById(R.id.pin_set_dialog_etPIN21);
			etPIN21.setOnKeyListener(new PINCodeInput());
			etPIN21.addTextChangedListener(new PINCodeWatcher(etPIN21));
			EditText etPIN22 = (EditText)_globalView.findViewById(R.id.pin_set_dialog_etPIN22);
			etPIN22.setOnKeyListener(new PINCodeInput());
			etPIN22.addTextChangedListener(new PINCodeWatcher(etPIN22));
			EditText etPIN23 = (EditText)_globalView.findViewById(R.id.pin_set_dialog_etPIN23);
			etPIN23.setOnKeyListener(new PINCodeInput());
			etPIN23.addTextChangedListener(new PINCodeWatcher(etPIN23));
			EditText etPIN24 = (EditText)_globalView.findViewById(R.id.pin_set_dialog_etPIN24);
			etPIN24.setOnKeyListener(new PINCodeInput());
			etPIN24.addTextChangedListener(new PINCodeWatcher(etPIN24));
			
		    // Focus the first PIN field and show the soft keyboard
	    	((EditText)_globalView.findViewById(R.id.pin_set_dialog_etPIN11)).requestFocus();			
			// SHOW_FORCED opens the soft keyboard so the focused first field can take input at
			// once.
			InputMethodManager imm = (InputMethodManager)_context.getSystemService(Context.INPUT_METHOD_SERVICE);		        	
        	imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        
			// The same hiding as in the constructor, now against the shown dialog. Any exception
			// in this try block is caught and ignored, and the steps after the failing one are
			// skipped.
			Dialog dlg = this.getDialog();
			if (dlg instanceof AlertDialog) {
				AlertDialog alertDlg = (AlertDialog)dlg;

				{
					// This is how we obtain a reference to the OK button.				
					Button b = alertDlg.getButton(AlertDialog.BUTTON_POSITIVE);
	    			if (b != null) {
	    				b.setEnabled(false);
	    				b.setVisibility(View.GONE);
	    			}
				}
				
				{
					// This is how we obtain a reference to the Cancel button.				
					Button b = alertDlg.getButton(AlertDialog.BUTTON_NEGATIVE);
	    			if (b != null) {
	    				b.setEnabled(false);
	    				b.setVisibility(View.GONE);
	    			}
				}
				
				{
					// This is how we obtain a reference to the Neutral button.				
					Button b = alertDlg.getButton(AlertDialog.BUTTON_NEUTRAL);
	    			if (b != null) {
	    				b.setEnabled(false);
	    				b.setVisibility(View.GONE);
	    			}
				}		
			}				
	    	
		} catch (Exception e) {
		}   
				
		super.onBindDialogView(view);
	}

	/**
	 * With restore, the persisted value is read, falling back to the encrypted XML default; when
	 * not persisting, encrypted "" is used. Otherwise the supplied default is encrypted. Either
	 * way the result is decrypted into _password, e.g. default "1234" → Base64 ciphertext →
	 * "1234". A null default encrypts as empty bytes and yields "".
	 */
	@Override
	protected void onSetInitialValue(boolean restore, Object defaultValue) {
		super.onSetInitialValue(restore, defaultValue);
		
		String pswd  = "";
		
		if (restore) {
			
			if (shouldPersist()) {
				pswd = this.getPersistedString(encrypt(_defaultValue));
			} else {
				pswd = encrypt("");
			}
			
		} else {
			
			pswd = encrypt((String)defaultValue);
			
		}
		
		_password = decrypt(pswd);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		// The outcome passed to super is the flag ButtonsListener set, not positiveResult reported
		// by the platform.
		super.onDialogClosed(_wasButtonOKPressed);
		
		if (this._wasButtonOKPressed) {
			Resources res = null;
			
			// Only the first row is used; the OK handler already checked that it equals the
			// second. Both rows empty gives "", which disables the PIN.
			_password = _pin1[0] + _pin1[1] + _pin1[2] + _pin1[3];
			
			if (_password.length() > 0) {
				res = _globalView.getResources();
				Toast.makeText(_context, res.getString(R.string.passwords_is_saved), Toast.LENGTH_LONG).show();			
			} else {
				res = _globalView.getResources();
				Toast.makeText(_context, res.getString(R.string.passwords_is_disabled), Toast.LENGTH_LONG).show();								
			}
			
			// Stored and reported form is Base64 ciphertext, so the change listener receives the
			// encrypted string, not the plain PIN.
			String pswd  = encrypt(_password);
			
			if (this.shouldPersist()) {
				this.persistString(pswd);
			}
		
			callChangeListener(new String(pswd));
		}
	}
	
	/**
	 * Setting "" fires each field's watcher when one is attached, and the watcher then empties the
	 * matching slot in _pin1 or _pin2.
	 */
	private void ClearAllPINFields() {
    	// Clear all PIN input screen
		((EditText)_globalView.findViewById(R.id.pin_set_dialog_etPIN11)).setText("");
		((EditText)_globalView.findViewById(R.id.pin_set_dialog_etPIN12)).setText("");
		((EditText)_globalView.findViewById(R.id.pin_set_dialog_etPIN13)).setText("");
		((EditText)_globalView.findViewById(R.id.pin_set_dialog_etPIN14)).setText("");
		
		((EditText)_globalView.findViewById(R.id.pin_set_dialog_etPIN21)).setText("");
		((EditText)_globalView.findViewById(R.id.pin_set_dialog_etPIN22)).setText("");
		((EditText)_globalView.findViewById(R.id.pin_set_dialog_etPIN23)).setText("");
		((EditText)_globalView.findViewById(R.id.pin_set_dialog_etPIN24)).setText("");
	}
	
	/**
	 * Started once per typed character. onPreExecute, on the UI thread, moves focus to the next
	 * field in the order 11→12→13→14→21→22→23→24; etPIN24 has no successor, so focus stays there.
	 * Example: typing 7 in etPIN12 moves focus to etPIN13, and about 300 ms later etPIN12 shows
	 * "*".
	 */
	private class CChangeToAstriskTask extends AsyncTask<Void, String, String> {
		private long startTime;
		private long time;
		private View _view;
		
		public CChangeToAstriskTask(View view) {
			super();
			_view = view;
		}
		
		@Override
		protected void onPreExecute() {
			startTime =  System.currentTimeMillis();
			time = 0;
			
			if (_view != null) {
				switch(_view.getId())
				{
				    case R.id.pin_set_dialog_etPIN11:
				    {
				    	EditText editText = (EditText)_globalView.findViewById(R.id.pin_set_dialog_etPIN12); 
						editText.requestFocus(); 				    	
				    	
				    	break;
				    }
				    
				    case R.id.pin_set_dialog_etPIN12:
				    {
				    	EditText editText = (EditText)_globalView.findViewById(R.id.pin_set_dialog_etPIN13); 
						editText.requestFocus(); 				    	
				    	
				    	break;
				    }
					
				    case R.id.pin_set_dialog_etPIN13:
				    {
				    	EditText editText = (EditText)_globalView.findViewById(R.id.pin_set_dialog_etPIN14); 
						editText.requestFocus(); 				    	
				    	
				    	break;
				    }				    
				    
				    case R.id.pin_set_dialog_etPIN14:
				    {
				    	EditText editText = (EditText)_globalView.findViewById(R.id.pin_set_dialog_etPIN21); 
						editText.requestFocus(); 				    	
				    	
				    	break;
				    }
				    
				    case R.id.pin_set_dialog_etPIN21:
				    {
				    	EditText editText = (EditText)_globalView.findViewById(R.id.pin_set_dialog_etPIN22); 
						editText.requestFocus(); 				    	
				    	
				    	break;
				    }
					
				    case R.id.pin_set_dialog_etPIN22:
				    {
				    	EditText editText = (EditText)_globalView.findViewById(R.id.pin_set_dialog_etPIN23); 
						editText.requestFocus(); 				    	
				    	
				    	break;
				    }				    
				    
				    case R.id.pin_set_dialog_etPIN23:
				    {
				    	EditText editText = (EditText)_globalView.findViewById(R.id.pin_set_dialog_etPIN24); 
						editText.requestFocus(); 				    	
				    	
				    	break;
				    }
				}
			}
		}
		
		@Override
		protected String doInBackground(Void... params) {
			
			if (_view != null) {
				while (!isCancelled()) {
					time = System.currentTimeMillis() - startTime;
					
					if (time >= _DELAY_AT_CHANGE_ASTERISK_MS) {
						return "ok";
					}
					
					//---stop the thread for 50 milliseconds---
					try {
						Thread.sleep(50); 
					}
		            catch (Exception e) { }				
				}
				
				return "cancelled";				
			} else {
				return "";
			}
		}	
		
		@Override
	    protected void onProgressUpdate(String... progress) {
	        
	    }		
		
		@Override
	    protected void onPostExecute(String result) {
	    	// Replaces the digit with the asterisk and puts the caret after it. The watcher
	    	// ignores "*", so the slot keeps the real digit.
	    	if (result.equals("ok")) {
				((EditText)_view).setText(_ASTERISK_CHAR);
				((EditText)_view).setSelection(1, 1);		    		
	    	}
	    }		
	}	
	
	/**
	 * Indexing assumes the four ids of each row follow one another and that every row-two id is at
	 * least that of etPIN21. An index outside the array is caught and ignored.
	 */
	private class PINCodeWatcher implements TextWatcher {

		private View _view;
		
		public PINCodeWatcher(View v) {
			super();
			_view = v;			
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Text that is not one character, or is the asterisk, is not stored; only empty text
			// clears the slot. Any other single character is stored as-is, since digits are
			// checked only when OK is pressed.
			if (s.toString().length() != 1 || s.toString().equals(_ASTERISK_CHAR)) {
				
				if (s.toString().length() == 0) {
					try {
						if (_view.getId() >= R.id.pin_set_dialog_etPIN21) {
						    _pin2[_view.getId() - R.id.pin_set_dialog_etPIN21] = "";
						} else {
						    _pin1[_view.getId() - R.id.pin_set_dialog_etPIN11] = "";
						}
					} catch (Exception e) {
					}
				}
				
				return;
			} else {
				
				try {
					if (_view.getId() >= R.id.pin_set_dialog_etPIN21) {
					    _pin2[_view.getId() - R.id.pin_set_dialog_etPIN21] = s.toString();
					} else {
					    _pin1[_view.getId() - R.id.pin_set_dialog_etPIN11] = s.toString();
					}
				} catch (Exception e) {
				}
				
				try {
					// Each accepted character gets its own task holding this watcher's field, so
					// fast typing can leave several tasks running.
					_changeToAsteriskTask = new CChangeToAstriskTask(_view);
					_changeToAsteriskTask.execute();		
				}
				catch(Exception ex) {  
					
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	}	
	
    //Implementing View.OnKeyListener
	public class PINCodeInput implements View.OnKeyListener {
		/**
		 * The back key is passed to the field, and false lets the dialog see it too. On key-down
		 * every key is handled here and consumed; key-up and other actions return false. For a
		 * field after the first in its row, DEL on a filled field deletes there and then steps
		 * back. DEL on an empty field steps back and deletes in the previous one. Example: etPIN13
		 * empty, DEL → focus etPIN12, its "*" is removed, and the watcher clears _pin1[1].
		 */
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			{
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					v.onKeyDown(keyCode, event);
					return false;
				}
			}
			
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				switch (v.getId()) {
				
				    // First field of a row has no predecessor, so every key, DEL included, just
				    // goes to the field.
				    case R.id.pin_set_dialog_etPIN11:
					{
						v.onKeyDown(keyCode, event);
						return true; 
					}
				    
				    case R.id.pin_set_dialog_etPIN12:
					{
						if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
							EditText etPIN11 = (EditText)_globalView.findViewById(R.id.pin_set_dialog_etPIN11);  
							EditText editText = (EditText)v;
							if (editText.getText().toString().length() > 0) {
								v.onKeyDown(keyCode, event);
								etPIN11.requestFocus();
							} else {
								etPIN11.requestFocus();
								etPIN11.onKeyDown(keyCode, event);
							}
							
						} else {
							v.onKeyDown(keyCode, event);
						}
						
						return true; 
					}	
					
				    case R.id.pin_set_dialog_etPIN13:
					{
						if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
							EditText etPIN12 = (EditText)_globalView.findViewById(R.id.pin_set_dialog_etPIN12);  
							EditText editText = (EditText)v;
							if (editText.getText().toString().length() > 0) {
								v.onKeyDown(keyCode, event);
								etPIN12.requestFocus();
							} else {
								etPIN12.requestFocus();
								etPIN12.onKeyDown(keyCode, event);
							}
						} else {
							v.onKeyDown(keyCode, event);
						}
						
						return true; 
					}	

					
				    case R.id.pin_set_dialog_etPIN14:
					{
						if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
							EditText etPIN13 = (EditText)_globalView.findViewById(R.id.pin_set_dialog_etPIN13);  
							EditText editText = (EditText)v;
							if (editText.getText().toString().length() > 0) {
								v.onKeyDown(keyCode, event);
								etPIN13.requestFocus();
							} else {
								etPIN13.requestFocus();
								etPIN13.onKeyDown(keyCode, event);
							}
						} else {
							v.onKeyDown(keyCode, event);
						}
						
						return true; 
					}					    
					
				    case R.id.pin_set_dialog_etPIN21:
					{
						v.onKeyDown(keyCode, event);

						return true; 
					}	
					
				    case R.id.pin_set_dialog_etPIN22:
					{
						if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
							EditText etPIN21 = (EditText)_globalView.findViewById(R.id.pin_set_dialog_etPIN21);  
							EditText editText = (EditText)v;
							if (editText.getText().toString().length() > 0) {
								v.onKeyDown(keyCode, event);
								etPIN21.requestFocus();
							} else {
								etPIN21.requestFocus();
								etPIN21.onKeyDown(keyCode, event);
							}
						} else {
							v.onKeyDown(keyCode, event);
						}
						
						return true; 
					}	
					
				    case R.id.pin_set_dialog_etPIN23:
					{
						if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
							EditText etPIN22 = (EditText)_globalView.findViewById(R.id.pin_set_dialog_etPIN22);  
							EditText editText = (EditText)v;
							if (editText.getText().toString().length() > 0) {
								v.onKeyDown(keyCode, event);
								etPIN22.requestFocus();
							} else {
								etPIN22.requestFocus();
								etPIN22.onKeyDown(keyCode, event);
							}
						} else {
							v.onKeyDown(keyCode, event);
						}
						
						return true; 
					}						    

					
				    case R.id.pin_set_dialog_etPIN24:
					{
						if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
							EditText etPIN23 = (EditText)_globalView.findViewById(R.id.pin_set_dialog_etPIN23);  
							EditText editText = (EditText)v;
							if (editText.getText().toString().length() > 0) {
								v.onKeyDown(keyCode, event);
								etPIN23.requestFocus();
							} else {
								etPIN23.requestFocus();
								etPIN23.onKeyDown(keyCode, event);
							}
						} else {
							v.onKeyDown(keyCode, event);
						}
						
						return true; 
					}	
				}
				
				// Key-downs on a view not matched above are still consumed.
				return true;
			}
			
			return false;
		}
	}	
		

	/**
	 * Each rejected entry clears all fields and shows a toast, and the dialog stays open. Checks
	 * run in order: rows equal, then a non-empty PIN of length 4, then all digits. Example: "12a4"
	 * passes the first two and fails the digit test. Both rows empty passes all checks and turns
	 * the PIN off.
	 */
	private class ButtonsListener implements View.OnClickListener {
		public ButtonsListener() {
			super();
		}
	
		@Override
	    public void onClick(View v) {
	    	Resources res = null;
	    	
	        switch (v.getId()) {

			    case R.id.pin_set_dialog_bOk:
			    	{
				        String inputPIN1 = _pin1[0] + _pin1[1] + _pin1[2] + _pin1[3];
				        String inputPIN2 = _pin2[0] + _pin2[1] + _pin2[2] + _pin2[3];
				        
				        if (!inputPIN1.equals(inputPIN2)) {
				        	ClearAllPINFields();
				            res = _globalView.getResources();
				            Toast.makeText(_context, res.getString(R.string.passwords_not_same), Toast.LENGTH_LONG).show();
				            break;
				        }
				        
				        if (inputPIN1.length() != 0)  {
				            if (inputPIN1.length() != 4) {
				            	ClearAllPINFields();
				                res = _globalView.getResources();
				                Toast.makeText(_context, res.getString(R.string.passwords_not_four_char), Toast.LENGTH_LONG).show();
				                break;
				            }
				            
				            boolean isAllDigit = true;
				            for (int i = 0; i < inputPIN1.length(); i++) {
				            	if (!Character.isDigit(inputPIN1.charAt(i))) {
				            		isAllDigit = false;
				            		break;
				            	}
				            }
				            
				            if (!isAllDigit) {
				            	ClearAllPINFields();
				                res = _globalView.getResources();
				                Toast.makeText(_context, res.getString(R.string.passwords_not_digit), Toast.LENGTH_LONG).show();
				                break;				            	
				            }
				        }
			        
				    	// Set before the click below, since that click triggers onDialogClosed,
				    	// which reads this flag.
				    	_wasButtonOKPressed = true;
			    		
			        	// Set PIN to prefs
			        	
			        	try {
                            Dialog dlg = getDialog();
                            if (dlg instanceof AlertDialog) {
                                AlertDialog alertDlg = (AlertDialog) dlg;

                                // Clicking the hidden positive button closes the dialog through
                                // AlertDialog's own path; any exception is ignored.
                                Button btn = alertDlg.getButton(AlertDialog.BUTTON_POSITIVE);
                                btn.performClick();
                            }
                        } catch (Exception e) {
                        }			        	
			        	
				        break;
			    	}
			        
			    case R.id.pin_set_dialog_bCancel:
			    	{
				    	// Cleared so onDialogClosed neither saves nor notifies.
				    	_wasButtonOKPressed = false;
			    		
			        	// Cancel button pressed
                        try {   
                            Dialog dlg = getDialog();
                            if (dlg instanceof AlertDialog) {
                                AlertDialog alertDlg = (AlertDialog) dlg;

                                Button btn = alertDlg.getButton(AlertDialog.BUTTON_NEGATIVE);
                                btn.performClick();
                            }
                        } catch (Exception e) {
                        }			        
				        
				        break;
			    	}
			        
			}
	    }
	}	
	
	/**
	 * Derives a PBEWithMD5AndDES key from SEKRIT, salted with the device's ANDROID_ID bytes and 20
	 * iterations, and returns the ciphertext as Base64 text. A value saved on one device therefore
	 * decrypts only where the ANDROID_ID matches. Null input encrypts empty bytes, and any
	 * exception returns null.
	 */
	public String encrypt(String s) {
		try {
			byte[] encoded = s == null ? new byte[0] : s.getBytes(UTF8);
			
			SecretKeyFactory skf = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
			PBEKeySpec pbeKeySpec = new PBEKeySpec(SEKRIT);
			SecretKey key = skf.generateSecret(pbeKeySpec);
			Cipher cipher = Cipher.getInstance("PBEWithMD5AndDES");
			// The device's ANDROID_ID serves as the salt
			byte[] salt = Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID).getBytes(UTF8);
			PBEParameterSpec pbeSpec = new PBEParameterSpec(salt, 20);
			cipher.init(Cipher.ENCRYPT_MODE, key, pbeSpec);
			
			return new String(Base64.encodeBytesToBytes(cipher.doFinal(encoded)), UTF8);
		}
		catch (Exception ex) {
			
			return null;
		}
	}

	/**
	 * Reverses encrypt: Base64-decodes, decrypts with the same key and salt, and reads UTF-8. Null
	 * input becomes empty ciphertext. A wrong key, salt or malformed text raises inside the try
	 * and returns null.
	 */
	public String decrypt(String s) {
		try {
			byte[] encoded = s == null ? new byte[0] : Base64.decode(s);
			
			SecretKeyFactory skf = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
			PBEKeySpec pbeKeySpec = new PBEKeySpec(SEKRIT);
			SecretKey key = skf.generateSecret(pbeKeySpec);
			Cipher cipher = Cipher.getInstance("PBEWithMD5AndDES");
			// The device's ANDROID_ID serves as the salt
			byte[] salt = Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID).getBytes(UTF8);
			PBEParameterSpec pbeSpec = new PBEParameterSpec(salt, 20);
			cipher.init(Cipher.DECRYPT_MODE, key, pbeSpec);
			return new String(cipher.doFinal(encoded), UTF8);
		}
		catch (Exception ex) {
			
			return null;
		}
	}	
}
