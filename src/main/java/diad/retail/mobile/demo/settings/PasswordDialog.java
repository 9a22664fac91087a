/*
 * Shows a dialog with two rows of four single-character fields: the user enters a PIN and then
 * repeats it. The encrypted PIN is stored in the default shared preferences under pref_pin_code.
 * show builds the dialog, and onBindDialogView gives every field a PINCodeInput key listener and a
 * PINCodeWatcher text watcher. The watcher copies each typed character into _pin1 or _pin2 and
 * starts a CChangeToAstriskTask, which moves focus to the next field at once and replaces the
 * character with an asterisk about 300 ms later. Because of this masking, the arrays hold the
 * digits rather than the fields, and ButtonsListener checks the arrays when OK is pressed.
 */
package diad.retail.mobile.demo.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import diad.retail.mobile.demo.R;
import diad.retail.mobile.demo.preferences.PasswordDialogPreference;

public final class PasswordDialog {
    
    /**
     * CChangeToAstriskTask checks the clock every 50 ms, so masking happens between 300 and about
     * 350 ms after the task starts.
     */
    private static final int _DELAY_AT_CHANGE_ASTERISK_MS = 300;
    
    /**
     * The watcher ignores a field whose whole text equals this mask, so masking never overwrites
     * the recorded digit.
     */
    private static final String _ASTERISK_CHAR = "*";
    
    private final Activity activity;
    private final Context _context;
    private View _globalView = null;
    
    /**
     * Holds only the most recently started task; earlier tasks keep running until they finish.
     */
    private CChangeToAstriskTask _changeToAsteriskTask;
    
    private String _password = "";
    private String _defaultValue = "";
    
    /**
     * Characters of the first row, one string per field at positions 0 to 3; an empty string marks
     * an empty field.
     */
    private String[] _pin1;
    /**
     * Same layout for the second row, the confirmation entry.
     */
    private String[] _pin2;
    
    private boolean _wasButtonOKPressed = false;
    
    public PasswordDialog(Activity activity) {
        this.activity = activity;
        _context = activity;
    }
    
    /**
     * Passes null labels and listeners for all three built-in buttons, so the layout's own OK and
     * Cancel buttons drive the dialog.
     */
    public void show(){
        
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        
        builder.setNegativeButton(null, null);
        builder.setPositiveButton(null, null);
        builder.setNeutralButton(null, null);
        
        final LayoutInflater layoutInflater = activity.getLayoutInflater();
        
        View view = layoutInflater.inflate(R.layout.pin_set_dialog, null);
        
        builder.setView(view);
        
        AlertDialog alertDlg = builder.create();
        
        // Binding happens before show, so the fields and listeners are in place when the dialog
        // first appears.
        onBindDialogView(alertDlg, view);
        
        Button btn;
        
        // getButton can return null here, hence the checks; onBindDialogView repeats the same
        // hiding.
        btn = alertDlg.getButton(AlertDialog.BUTTON_POSITIVE);
        if (btn != null) {
        	btn.setEnabled(false);
        	btn.setVisibility(View.GONE);
        }
        btn = alertDlg.getButton(AlertDialog.BUTTON_NEGATIVE);
        if (btn != null) {
        	btn.setEnabled(false);
        	btn.setVisibility(View.GONE);
        }
        btn = alertDlg.getButton(AlertDialog.BUTTON_NEUTRAL);
        if (btn != null) {
        	btn.setEnabled(false);
        	btn.setVisibility(View.GONE);
        }

        alertDlg.show();
        
    }
    
    /**
     * Resets all entry state for a fresh dialog and connects the layout's views. A failure while
     * wiring is printed, and the remaining steps are skipped.
     */
    private void onBindDialogView(Dialog dlg, View view) {
        
        _globalView = view;
        
        try {
            _password = "";
            
            _pin1 = new String[] {"", "", "", ""};
            _pin2 = new String[] {"", "", "", ""};
            
            // Runs before any watcher is attached, so clearing the fields here does not touch the
            // arrays just created.
            ClearAllPINFields();
            
            Button bOk = (Button) _globalView.findViewById(R.id.pin_set_dialog_bOk);
            bOk.setOnClickListener(new ButtonsListener(dlg));
            
            Button bCancel = (Button) _globalView.findViewById(R.id.pin_set_dialog_bCancel);
            bCancel.setOnClickListener(new ButtonsListener(dlg));
            
            EditText etPIN11 = (EditText) _globalView.findViewById(R.id.pin_set_dialog_etPIN11);
            etPIN11.setOnKeyListener(new PINCodeInput());
            etPIN11.addTextChangedListener(new PINCodeWatcher(etPIN11));
            EditText etPIN12 = (EditText) _globalView.findViewById(R.id.pin_set_dialog_etPIN12);
            etPIN12.setOnKeyListener(new PINCodeInput());
            etPIN12.addTextChangedListener(new PINCodeWatcher(etPIN12));
            EditText etPIN13 = (EditText) _globalView.findViewById(R.id.pin_set_dialog_etPIN13);
            etPIN13.setOnKeyListener(new PINCodeInput());
            etPIN13.addTextChangedListener(new PINCodeWatcher(etPIN13));
            EditText etPIN14 = (EditText) _globalView.findViewById(R.id.pin_set_dialog_etPIN14);
            etPIN14.setOnKeyListener(new PINCodeInput());
            etPIN14.addTextChangedListener(new PINCodeWatcher(etPIN14));
            
            EditText etPIN21 = (EditText) _globalView.findViewById(R.id.pin_set_dialog_etPIN21);
            etPIN21.setOnKeyListener(new PINCodeInput());
            etPIN21.addTextChangedListener(new PINCodeWatcher(etPIN21));
            EditText etPIN22 = (EditText) _globalView.findViewById(R.id.pin_set_dialog_etPIN22);
            etPIN22.setOnKeyListener(new PINCodeInput());
            etPIN22.addTextChangedListener(new PINCodeWatcher(etPIN22));
            EditText etPIN23 = (EditText) _globalView.findViewById(R.id.pin_set_dialog_etPIN23);
            etPIN23.setOnKeyListener(new PINCodeInput());
            etPIN23.addTextChangedListener(new PINCodeWatcher(etPIN23));
            EditText etPIN24 = (EditText) _globalView.findViewById(R.id.pin_set_dialog_etPIN24);
            etPIN24.setOnKeyListener(new PINCodeInput());
            etPIN24.addTextChangedListener(new PINCodeWatcher(etPIN24));
            
        	// Focus starts on the first field of the first row, and the soft keyboard is forced
        	// open.
        	etPIN11.requestFocus();
        	
        	InputMethodManager imm = (InputMethodManager) _context.getSystemService(Context.INPUT_METHOD_SERVICE);
        	imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        	
        	// Hide the dialog's built-in buttons; the layout provides its own
        	try {
        		
        		if (dlg instanceof AlertDialog) {
        	        final AlertDialog alertDlg = (AlertDialog) dlg;
        	        Button btn;
        	        
        	        btn = alertDlg.getButton(AlertDialog.BUTTON_POSITIVE);
        	        if (btn != null) {
        	        	btn.setEnabled(false);
        	        	btn.setVisibility(View.GONE);
        	        }
        	        btn = alertDlg.getButton(AlertDialog.BUTTON_NEGATIVE);
        	        if (btn != null) {
        	        	btn.setEnabled(false);
        	        	btn.setVisibility(View.GONE);
        	        }
        	        btn = alertDlg.getButton(AlertDialog.BUTTON_NEUTRAL);
        	        if (btn != null) {
        	        	btn.setEnabled(false);
        	        	btn.setVisibility(View.GONE);
        	        }
        			
        		}
			} catch (Exception e) {
				e.printStackTrace();
			}
        	
        } catch (Exception e) {
        	e.printStackTrace();
        }
        
    }
    
    /**
     * Handles the layout's OK and Cancel buttons. dlg is the dialog whose hidden built-in buttons
     * get clicked to finish it.
     */
    private class ButtonsListener implements View.OnClickListener {
        
        private final Dialog dlg;
        
        public ButtonsListener(Dialog dlg) {
            this.dlg = dlg;
        }
        
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.pin_set_dialog_bOk:
                    
                    _wasButtonOKPressed = true;
                    
                    // Joins the four slots of each row; empty slots shorten the string, e.g. slots
                    // 1, 2, blank, 4 give "124".
                    String inputPIN1 = _pin1[0] + _pin1[1] + _pin1[2] + _pin1[3];
                    String inputPIN2 = _pin2[0] + _pin2[1] + _pin2[2] + _pin2[3];
                    
                    // Вывод сообщений
                    if (!inputPIN1.equals(inputPIN2)) {
                        // Clearing the fields fires each watcher's empty-text branch, which also
                        // resets every slot of _pin1 and _pin2, so the user starts over.
                        ClearAllPINFields();
                        Toast toast_Error = Toast.makeText(_context, _globalView.getResources().getString(R.string.passwords_not_same), Toast.LENGTH_LONG);
                        toast_Error.show();
                    } else {
                        // When both rows are empty the checks are skipped, so an empty PIN is
                        // encrypted and saved.
                        if (inputPIN1.length() != 0) {
                            // Проверять длину и прочее
                            if (inputPIN1.length() != 4) {
                                // This break leaves the whole switch, so nothing is saved; e.g.
                                // "12" in both rows fails here.
                                ClearAllPINFields();
                                Toast toast_Error = Toast.makeText(_context, _globalView.getResources().getString(R.string.passwords_not_four_char), Toast.LENGTH_LONG);
                                toast_Error.show();
                                break;
                            } else {
                                // Character.isDigit accepts any Unicode decimal digit, not only 0
                                // to 9.
                                boolean allDigit = true;
                                for (int i = 0; i < inputPIN1.length(); i++) {
                                    if (!Character.isDigit(inputPIN1.charAt(i))) {
                                        allDigit = false;
                                        break;
                                    }
                                }
                                if (! allDigit) {
                                    ClearAllPINFields();
                                    Toast toast_Error = Toast.makeText(_context, _globalView.getResources().getString(R.string.passwords_not_digit), Toast.LENGTH_LONG);
                                    toast_Error.show();
                                    break;
                                }
                            }
                        }
                        // Clicks the dialog's built-in positive button. If getButton returns null,
                        // the exception is caught and printed, and saving still goes ahead.
                        try {
                        	
                        	if (dlg instanceof AlertDialog) {
                        		AlertDialog alertDlg = (AlertDialog) dlg;
                        		alertDlg.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                        	}
						} catch (Exception e) {
							e.printStackTrace();
						}
                        
                        // This object is used only for its encrypt method, whose output for the
                        // four-digit PIN (or the empty string) is what gets stored.
                        PasswordDialogPreference pdPrefs = new PasswordDialogPreference(_context, null);
                        
                        String pinCode = pdPrefs.encrypt(inputPIN1);
                        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(_context);
                        // commit writes synchronously, before the click handler returns.
                        sp.edit().putString("pref_pin_code", pinCode).commit();
                    }
                    
                    break;
                case R.id.pin_set_dialog_bCancel:
                    
                	_wasButtonOKPressed = false;
                	
                    try {
                    	
                    	if (dlg instanceof AlertDialog) {
                    		AlertDialog alertDlg = (AlertDialog) dlg;
                    		// Takes the same route as OK, through the built-in negative button,
                    		// with any failure caught and printed; nothing is saved or cleared.
                    		alertDlg.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
                    	}
					} catch (Exception e) {
						e.printStackTrace();
					}
                    
                    break;
            }
        }
    }
    
    /**
     * Moves deletion back across fields. In the second to fourth field of a row, Delete erases
     * that field's text and moves focus back one field; if the field is already empty, it moves
     * focus back and deletes there instead. For example, Delete in an empty etPIN13 erases etPIN12
     * and leaves focus on it.
     */
    public class PINCodeInput implements View.OnKeyListener {
    	@Override
    	public boolean onKey(View v, int keyCode, KeyEvent event) {
    		
    		boolean keyDown = false;
    		boolean eventUsed = false;
    		
    		// Back is forwarded to the view, but eventUsed stays false, so the system also handles
    		// it as usual.
    		if (keyCode == KeyEvent.KEYCODE_BACK) {
    			v.onKeyDown(keyCode, event);
    		} else {
    			// Only key-down events are acted on and consumed; key-up events return false and
    			// get the default handling.
    			keyDown = (event.getAction() == KeyEvent.ACTION_DOWN);
    			if (keyDown) {
    				switch (v.getId()) {
    					case R.id.pin_set_dialog_etPIN11:
    						// The first field of each row has no field before it, so every key is
    						// simply passed on to it.
    						v.onKeyDown(keyCode, event);
    						eventUsed = true;
    						break;
    					case R.id.pin_set_dialog_etPIN12:
    						if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
    							EditText etPIN11 = (EditText) _globalView.findViewById(R.id.pin_set_dialog_etPIN11);
    							// Tests the field's text before the deletion is forwarded.
    							if (((EditText) v).getText().toString().length() > 0) {
    								v.onKeyDown(keyCode, event);
    								etPIN11.requestFocus();
    							} else {
    								etPIN11.requestFocus();
    								etPIN11.onKeyDown(keyCode, event);
    							}
    							
    						} else {
    							v.onKeyDown(keyCode, event);
    						}
    						// Returning true keeps the EditText from handling the same key a
    						// second time after the explicit onKeyDown call.
    						eventUsed = true;
    						break;
    					case R.id.pin_set_dialog_etPIN13:
    						if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
    							EditText etPIN12 = (EditText) _globalView.findViewById(R.id.pin_set_dialog_etPIN12);
    							if (((EditText) v).getText().toString().length() > 0) {
    								v.onKeyDown(keyCode, event);
    								etPIN12.requestFocus();
    							} else {
    								etPIN12.requestFocus();
    								etPIN12.onKeyDown(keyCode, event);
    							}
    							
    						} else {
    							v.onKeyDown(keyCode, event);
    						}
    						eventUsed = true;
    						break;
    					case R.id.pin_set_dialog_etPIN14:
    						if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
    							EditText etPIN13 = (EditText) _globalView.findViewById(R.id.pin_set_dialog_etPIN13);
    							if (((EditText) v).getText().toString().length() > 0) {
    								v.onKeyDown(keyCode, event);
    								etPIN13.requestFocus();
    							} else {
    								etPIN13.requestFocus();
    								etPIN13.onKeyDown(keyCode, event);
    							}
    						} else {
    							v.onKeyDown(keyCode, event);
    						}
    						eventUsed = true;
    						break;
    					case R.id.pin_set_dialog_etPIN21:
    						v.onKeyDown(keyCode, event);
    						eventUsed = true;
    						break;
    					case R.id.pin_set_dialog_etPIN22:
    						if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
    							EditText etPIN21 = (EditText) _globalView.findViewById(R.id.pin_set_dialog_etPIN21);
    							if (((EditText) v).getText().toString().length() > 0) {
    								v.onKeyDown(keyCode, event);
    								etPIN21.requestFocus();
    							} else {
    								etPIN21.requestFocus();
    								etPIN21.onKeyDown(keyCode, event);
    							}
    						} else {
    							v.onKeyDown(keyCode, event);
    						}
    						eventUsed = true;
    						break;
    					case R.id.pin_set_dialog_etPIN23:
    						if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
    							EditText etPIN22 = (EditText) _globalView.findViewById(R.id.pin_set_dialog_etPIN22);
    							if (((EditText) v).getText().toString().length() > 0) {
    								v.onKeyDown(keyCode, event);
    								etPIN22.requestFocus();
    							} else {
    								etPIN22.requestFocus();
    								etPIN22.onKeyDown(keyCode, event);
    							}
    						} else {
    							v.onKeyDown(keyCode, event);
    						}
    						eventUsed = true;
    						break;
    					case R.id.pin_set_dialog_etPIN24:
    						if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
    							EditText etPIN23 = (EditText) _globalView.findViewById(R.id.pin_set_dialog_etPIN23);
    							if (((EditText) v).getText().toString().length() > 0) {
    								v.onKeyDown(keyCode, event);
    								etPIN23.requestFocus();
    							} else {
    								etPIN23.requestFocus();
    								etPIN23.onKeyDown(keyCode, event);
    							}
    						} else {
    							v.onKeyDown(keyCode, event);
    						}
    						eventUsed = true;
    						break;
    					default:
    						// Key-downs from any other view are swallowed and have no effect.
    						eventUsed = true;
    						break;
    				}
    			}
    		}
    		return (eventUsed);
    	}
    }
    
    /**
     * Records a typed character into the digit arrays and starts its masking; the field's slot
     * comes from its view id.
     */
    private class PINCodeWatcher implements TextWatcher {
    	
    	private View _view;
    	
    	public PINCodeWatcher(View v) {
    		_view = v;
    	}
    	
    	@Override
    	public void afterTextChanged(Editable s) {    		
    		// Acts only on a single character that is not the asterisk. The later change to "*",
    		// and any text of two or more characters, leave the slots as they are.
    		if ((s.toString().length() == 1) && (! s.toString().equals(_ASTERISK_CHAR))) {
    			try {
    				// Relies on the ids of etPIN11 to etPIN14 and of etPIN21 to etPIN24 being
    				// consecutive, with the second row's ids higher than the first row's. For
    				// example, etPIN23 maps to _pin2[2] when its id is etPIN21's plus 2. An index
    				// outside 0 to 3 throws, and the exception is only printed.
    				if (_view.getId() >= (int) R.id.pin_set_dialog_etPIN21)
    					_pin2[_view.getId() - (int) R.id.pin_set_dialog_etPIN21] = s.toString();
    				else _pin1[_view.getId() - (int) R.id.pin_set_dialog_etPIN11] = s.toString();
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
    			
    			// A new task is created for each typed character, since an AsyncTask instance can
    			// be executed only once.
    			try {
    				_changeToAsteriskTask = new CChangeToAstriskTask(_view); 
    				_changeToAsteriskTask.execute();
				} catch (Exception e) {
					e.printStackTrace();
				}
    			
    		} else {
    			// Emptying a field, by Delete or by ClearAllPINFields, clears its slot.
    			if (s.toString().length() == 0) {
    				try {
	    				if (_view.getId() >= (int) R.id.pin_set_dialog_etPIN21)
	    					_pin2[_view.getId() - (int) R.id.pin_set_dialog_etPIN21] = "";
	    				else _pin1[_view.getId() - (int) R.id.pin_set_dialog_etPIN11] = "";
    				} catch (Exception e) {
    					e.printStackTrace();
					}
    			}
    		}
    	}
    	
    	@Override
    	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    	}
    	
    	@Override
    	public void onTextChanged(CharSequence s, int start, int before, int count) {
    	}
    	
    }

    /**
     * Waits off the UI thread and then masks one field; focus moves on in onPreExecute, before the
     * wait starts.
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
    		// The start time is taken on the UI thread before doInBackground runs, so the delay
    		// counts from when the task was started.
    		startTime = System.currentTimeMillis();
    		time = 0;
    		
    		if (_view != null) {
    			// Moves focus to the next field, crossing from etPIN14 to etPIN21. etPIN24 has no
    			// case, so focus stays there.
    			switch (_view.getId()) {
    				case R.id.pin_set_dialog_etPIN11:
    					EditText etPIN12 = (EditText) _globalView.findViewById(R.id.pin_set_dialog_etPIN12);
    					etPIN12.requestFocus();
    					break;
    				case R.id.pin_set_dialog_etPIN12:
    					EditText etPIN13 = (EditText) _globalView.findViewById(R.id.pin_set_dialog_etPIN13);
    					etPIN13.requestFocus();
    					break;
    				case R.id.pin_set_dialog_etPIN13:
    					EditText etPIN14 = (EditText) _globalView.findViewById(R.id.pin_set_dialog_etPIN14);
    					etPIN14.requestFocus();
    					break;
    				case R.id.pin_set_dialog_etPIN14:
    					EditText etPIN21 = (EditText) _globalView.findViewById(R.id.pin_set_dialog_etPIN21);
    					etPIN21.requestFocus();
    					break;
    				case R.id.pin_set_dialog_etPIN21:
    					EditText etPIN22 = (EditText) _globalView.findViewById(R.id.pin_set_dialog_etPIN22);
    					etPIN22.requestFocus();
    					break;
    				case R.id.pin_set_dialog_etPIN22:
    					EditText etPIN23 = (EditText) _globalView.findViewById(R.id.pin_set_dialog_etPIN23);
    					etPIN23.requestFocus();
    					break;
    				case R.id.pin_set_dialog_etPIN23:
    					EditText etPIN24 = (EditText) _globalView.findViewById(R.id.pin_set_dialog_etPIN24);
    					etPIN24.requestFocus();
    					break;
    			}
    		}
    	}
    	
    	@Override
    	protected String doInBackground(Void... params) {
    		if (_view != null) {
    			// Sleeps in 50 ms steps and checks for cancellation between them, returning "ok"
    			// once at least 300 ms have passed since onPreExecute.
    			do {
    				if (isCancelled()) return "cancelled";
    				time = System.currentTimeMillis() - startTime;
    				if (time >= (long) _DELAY_AT_CHANGE_ASTERISK_MS) {
    					return "ok";
    				}
    				try {
    					// An interrupted sleep is ignored and the loop simply checks again.
    					Thread.sleep(50);
    				} catch (Exception e) {}
    			} while (true);
    		} else return "";
    	}
    	
    	@Override
    	protected void onProgressUpdate(String... values) {
    		super.onProgressUpdate(values);
    	}
    	
    	@Override
    	protected void onPostExecute(String result) {
    		super.onPostExecute(result);
    		
    		// Only "ok" masks the field; the empty result for a null view does nothing. Setting
    		// "*" fires the watcher again, which ignores it, and the caret is placed after the
    		// asterisk.
    		if (result.equals("ok")) {
    			((EditText) _view).setText(_ASTERISK_CHAR);
    			((EditText) _view).setSelection(1, 1);
    		}
    	}
    }

    /**
     * Empties all eight fields. Once watchers are attached, each emptied field also clears its
     * slot in _pin1 or _pin2 through its watcher.
     */
    private void ClearAllPINFields(){
        ((EditText) _globalView.findViewById(R.id.pin_set_dialog_etPIN11)).setText("");
        ((EditText) _globalView.findViewById(R.id.pin_set_dialog_etPIN12)).setText("");
        ((EditText) _globalView.findViewById(R.id.pin_set_dialog_etPIN13)).setText("");
        ((EditText) _globalView.findViewById(R.id.pin_set_dialog_etPIN14)).setText("");
        ((EditText) _globalView.findViewById(R.id.pin_set_dialog_etPIN21)).setText("");
        ((EditText) _globalView.findViewById(R.id.pin_set_dialog_etPIN22)).setText("");
        ((EditText) _globalView.findViewById(R.id.pin_set_dialog_etPIN23)).setText("");
        ((EditText) _globalView.findViewById(R.id.pin_set_dialog_etPIN24)).setText("");
        
    }

}
