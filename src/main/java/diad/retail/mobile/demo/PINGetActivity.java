/*
 * Runs a four-cell PIN entry screen: each typed digit is stored in the _pin array, focus jumps to
 * the next cell, and after a short delay the cell's text is replaced by an asterisk. Backspace in
 * an empty cell moves back and deletes from the previous cell. When OK is pressed, the four digits
 * are joined and either returned to the caller as the "PASSWORD" extra or compared against a
 * "PINCODE_TO_CHECK" extra. A mismatch shows an error dialog, clears every cell and reopens the
 * keyboard. The _pin array is shared by the text watchers, the OK handler and the saved-instance
 * state, so it always holds real digits while the fields show only asterisks.
 */
package diad.retail.mobile.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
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

public class PINGetActivity extends Activity {

	/**
	 * Builds the screen only when the application's main manager exists; otherwise it sends the
	 * user back to the start activity and sets no layout.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		// CLEAR_TOP drops any activities above an existing start activity; finish() then closes
		// this one, so none of the listeners below are attached.
		if (((GlobalContainer) getApplication()).getBLMainManager() == null) {
			Intent intent = new Intent(this, TSStartAppActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else {

			setContentView(R.layout.pin_get_dialog);
			// Starts with four empty digits, then replaces them with the array saved by
			// onSaveInstanceState under the same "_pin" key, if one exists.
			_pin = new String[] { "", "", "", "" };
			if (savedInstanceState != null && savedInstanceState.getStringArray("_pin") != null)
				_pin = savedInstanceState.getStringArray("_pin");

			// Получить код пинкода для проверки из параметров если он задан
			try {
				Bundle bundle = getIntent().getExtras();
				if (bundle != null) {
					this._pinCodeToCheck = bundle
							.getString("PINCODE_TO_CHECK");
				}
			} catch (Exception ex) {
				// A failure reading the extras is treated as "nothing to check", which puts the OK
				// button into return-the-PIN mode.
				_pinCodeToCheck = null;
			}

			// По-умолчанию результат - отсутствие результата то есть ошибка
			// получения результата
			setResult(RESULT_CANCELED);

			// RESULT_CANCELED is set before this point, so leaving by Back without pressing OK
			// reports a cancel to the caller.
			Button bOk = (Button) this.findViewById(R.id.pinquery_dialog_bOk);
			bOk.setOnClickListener(new OkButtonListener(PINGetActivity.this));

			// Проинициализировать значения для обработки ввода пинкода
			EditText etPIN1 = (EditText) findViewById(R.id.pinquery_dialog_etPIN1);
			// Each cell gets its own key listener and its own text watcher; the watcher keeps a
			// reference to its cell so it can work out which digit slot to write.
			etPIN1.setOnKeyListener(new PINCodeInput());
			etPIN1.addTextChangedListener(new PINCodeWatcher(etPIN1));

			EditText etPIN2 = (EditText) findViewById(R.id.pinquery_dialog_etPIN2);
			etPIN2.setOnKeyListener(new PINCodeInput());
			etPIN2.addTextChangedListener(new PINCodeWatcher(etPIN2));

			EditText etPIN3 = (EditText) findViewById(R.id.pinquery_dialog_etPIN3);
			etPIN3.setOnKeyListener(new PINCodeInput());
			etPIN3.addTextChangedListener(new PINCodeWatcher(etPIN3));

			EditText etPIN4 = (EditText) findViewById(R.id.pinquery_dialog_etPIN4);
			etPIN4.setOnKeyListener(new PINCodeInput());
			etPIN4.addTextChangedListener(new PINCodeWatcher(etPIN4));

			// Фокус на первом окошке пинкода
			etPIN1.requestFocus();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {

		// getCurrentFocus() can return null when no view has focus; the resulting exception is
		// swallowed, so pausing always reaches super.onPause().
		try {
			InputMethodManager inputMgr = (InputMethodManager) PINGetActivity.this
					.getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputMgr.hideSoftInputFromWindow(PINGetActivity.this.getWindow()
					.getCurrentFocus().getWindowToken(), 0);
		} catch (Exception ex) {
		}

		super.onPause();
	}

	/**
	 * Поле строки с пов.кода, пинкод, который вводится, разбитый по разрялам
	 */
	private String[] _pin;

	/**
	 * Пинкод для проверки, переданный в параметрах.
	 */
	private String _pinCodeToCheck = null;

	/**
	 * Обработчик нажатий кнопки "Ok"
	 */
	private class OkButtonListener implements View.OnClickListener {

		private Context _context = null;

		/**
		 * Конструктор
		 * 
		 * @param context
		 *            - ссылка на Context
		 */
		public OkButtonListener(Context context) {
			// The stored context is not read by onClick, which uses the enclosing activity
			// directly.
			_context = context;
		}

		/**
		 * Обработчик нажатий
		 */
		public void onClick(View view) {
			// Если неизвестно какой пинкод следует проверить, следует отдать
			// набранный на клавиатуре
			// Иначе проверять пинкод и набранный.

			// Получить ссылку на метод ввода
			try {
				InputMethodManager inputMgr = (InputMethodManager) PINGetActivity.this
						.getSystemService(Activity.INPUT_METHOD_SERVICE);
				inputMgr.hideSoftInputFromWindow(PINGetActivity.this
						.getWindow().getCurrentFocus().getWindowToken(), 0);
			} catch (Exception ex) {
			}

			// Empty cells add nothing, so a PIN with only the first two cells filled,
			// "1","2","","", gives "12". The result can therefore be shorter than four characters.
			String inputPIN = _pin[0] + _pin[1] + _pin[2] + _pin[3];

			// With no PIN to check, the entered string is handed back as the "PASSWORD" extra;
			// otherwise only RESULT_OK is returned, and only on an exact string match.
			if (_pinCodeToCheck == null) {
				Intent data = new Intent();
				data.putExtra("PASSWORD", inputPIN);
				setResult(RESULT_OK, data);
				finish();
			} else {
				if (inputPIN.equals(_pinCodeToCheck)) {
					setResult(RESULT_OK);
					finish();
				} else {
					try {
						// Сообщить об ошибке
						Resources res = getResources();
						AlertDialog.Builder warningDialog = new AlertDialog.Builder(
								PINGetActivity.this);
						warningDialog.setTitle(null);
						warningDialog.setMessage(res
								.getString(R.string.warning_dialog_bad_password));
						warningDialog.setCancelable(false);
						warningDialog.setPositiveButton(
								res.getString(R.string.warning_dialog_ok),
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialogInterface,
											int i) {

										// Clearing each cell fires its watcher with an empty
										// string, which blanks that slot in _pin before the array
										// is replaced below.
										EditText etPIN1 = (EditText) findViewById(R.id.pinquery_dialog_etPIN1);
										EditText etPIN2 = (EditText) findViewById(R.id.pinquery_dialog_etPIN2);
										EditText etPIN3 = (EditText) findViewById(R.id.pinquery_dialog_etPIN3);
										EditText etPIN4 = (EditText) findViewById(R.id.pinquery_dialog_etPIN4);

										etPIN1.setText("");
										etPIN2.setText("");
										etPIN3.setText("");
										etPIN4.setText("");

										// Очистка поля ввода пинкода
										_pin = new String[] { "", "", "", "" };

										// Фокус на первую ячейку ввода пинкода
										etPIN1.requestFocus();

										// Показать клавиатуру ввода для удобства
										new Thread() {
											// The handler was created on the activity's main
											// thread, so posting from this worker thread makes the
											// keyboard toggle run on the UI thread after the
											// dialog has closed.
											@Override
											public void run() {
												Message msg = new Message();
												ShowSoftKeyboardHandler
														.sendMessage(msg);
											}
										}.start();
									}
								});
						warningDialog.show();
					} catch (Exception ex) {
					}
				}
			}

		}
	}

	/**
	 * Обработчик ввода пинкода
	 */
	public class PINCodeInput implements View.OnKeyListener {

		/**
		 * Down events are consumed here and forwarded by hand to the view's onKeyDown. Back is
		 * forwarded but still returns false, so the activity's own Back handling runs as well.
		 */
		public boolean onKey(View view, int keyCode, KeyEvent event) {

			boolean handled = false;

			if (keyCode == KeyEvent.KEYCODE_BACK) {
				view.onKeyDown(keyCode, event);
			} else if (event.getAction() == KeyEvent.ACTION_DOWN) {
				switch (view.getId()) {
				case R.id.pinquery_dialog_etPIN1: {
					view.onKeyDown(keyCode, event);
				}
					break;
				case R.id.pinquery_dialog_etPIN2: {
					// Delete in a non-empty cell removes its character and moves focus back. In an
					// already empty cell, focus moves back first and the delete is applied to the
					// previous cell. Example: cells "*","*","" with Delete in cell 3 clears cell
					// 2.
					if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
						EditText etPIN1 = (EditText) PINGetActivity.this
								.findViewById(R.id.pinquery_dialog_etPIN1);
						EditText etPIN2 = (EditText) view;
						if (etPIN2.getText().toString().length() > 0) {
							view.onKeyDown(keyCode, event);
							etPIN1.requestFocus();
						} else {
							etPIN1.requestFocus();
							etPIN1.onKeyDown(keyCode, event);
						}
					} else {

						view.onKeyDown(keyCode, event);
					}
				}
					break;
				case R.id.pinquery_dialog_etPIN3: {
					if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
						EditText etPIN2 = (EditText) PINGetActivity.this
								.findViewById(R.id.pinquery_dialog_etPIN2);
						EditText etPIN3 = (EditText) view;
						if (etPIN3.getText().toString().length() > 0) {
							view.onKeyDown(keyCode, event);
							etPIN2.requestFocus();
						} else {
							etPIN2.requestFocus();
							etPIN2.onKeyDown(keyCode, event);
						}
					} else {
						view.onKeyDown(keyCode, event);
					}
				}
					break;
				case R.id.pinquery_dialog_etPIN4:
					if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
						EditText etPIN3 = (EditText) PINGetActivity.this
								.findViewById(R.id.pinquery_dialog_etPIN3);
						EditText etPIN4 = (EditText) view;
						if (etPIN4.getText().toString().length() > 0) {
							view.onKeyDown(keyCode, event);
							etPIN3.requestFocus();
						} else {
							etPIN3.requestFocus();
							etPIN3.onKeyDown(keyCode, event);
						}
					} else {
						view.onKeyDown(keyCode, event);
					}
					break;
				}
				// Every down event except Back is reported as handled, including keys in cells
				// with no case; up events return false.
				handled = true;
			}

			return handled;
		}

	}

	/**
	 * TextWatcher для обработки вводимыхх символов - вместо цифр для них
	 * используются звездочки
	 */
	public class PINCodeWatcher implements TextWatcher {

		private View _view = null;

		public PINCodeWatcher(View v) {
			_view = v;
		}

		public void afterTextChanged(Editable s) {
			// В обработчике данного потока на всякоий случай выполняю проверку
			// на не звездочки
			// Если в ячейке введена цифра, после ее ввода нужно заменить на
			// звездочку
			if (s.toString().length() == 1 && !s.toString().equals("*")) {

				// В массив пинкода зпонести соответствующее значение
				try {

					// The slot index depends on the four cell IDs being consecutive in the
					// generated R class. Example: etPIN3's ID minus etPIN1's ID gives 2. An index
					// outside 0–3 throws and is silently ignored.
					int idx = _view.getId() - R.id.pinquery_dialog_etPIN1;
					_pin[idx] = s.toString();
				} catch (Exception ex) {

				}

				try {
					// Each digit starts a new task and the field keeps only the latest one;
					// earlier tasks are not cancelled and still run to completion.
					_changeToAsteriskTask = new CChangeToAstriskTask(_view);
					_changeToAsteriskTask.execute();
				} catch (Exception ex) {
				}
			} else if (s.toString().length() == 0) {

				try {
					// Удалить цифру в массиве пин-кода
					int idx = _view.getId() - R.id.pinquery_dialog_etPIN1;
					_pin[idx] = "";
				} catch (Exception ex) {
				}
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	}

	/**
	 * Поток для замены вводимых символов на звездочки
	 */
	private CChangeToAstriskTask _changeToAsteriskTask = null;
	/**
	 * Строка для замены вводимых значений
	 */
	private static final String _ASTERISK_CHAR = "*";
	/**
	 * Задержка по времени между вводом и изменением на звездочку
	 */
	private static final int _DELAY_AT_CHANGE_ASTERISK_MS = 300;

	/**
	 * Асинхронная задача по преобразованию ввода цифр в звездочки
	 */
	private class CChangeToAstriskTask extends AsyncTask<Void, String, String> {
		/**
		 * View, где происходит смена значения на символ
		 */
		private View _view = null;

		/**
		 * Время начала выполнения задачи
		 */
		private long startTime;
		/**
		 * Прошедшее время
		 */
		private long time;

		/**
		 * Конструктор
		 * 
		 * @param view
		 */
		public CChangeToAstriskTask(View view) {
			_view = view;
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the background wait. Digits in cells 1–3 move focus
			// forward at once; cell 4 has no case, so focus stays there.
			startTime = System.currentTimeMillis();
			time = 0;

			// Если ввод был в первом, втором или третьем разряде пин-кода,
			// сразу переводим фокус на следующий
			if (_view != null) {
				switch (_view.getId()) {
				case R.id.pinquery_dialog_etPIN1: {
					EditText etPIN2 = (EditText) findViewById(R.id.pinquery_dialog_etPIN2);
					etPIN2.requestFocus();
				}
					break;
				case R.id.pinquery_dialog_etPIN2: {
					EditText etPIN3 = (EditText) findViewById(R.id.pinquery_dialog_etPIN3);
					etPIN3.requestFocus();
				}
					break;
				case R.id.pinquery_dialog_etPIN3: {
					EditText etPIN4 = (EditText) findViewById(R.id.pinquery_dialog_etPIN4);
					etPIN4.requestFocus();
				}
					break;
				}
			}
		}

		@Override
		protected String doInBackground(Void... params) {
			// Polls every 50 ms until at least 300 ms have passed since onPreExecute. Example:
			// checks at about 0, 50, … 300 ms return "ok" on the first one at or above 300.
			// Cancellation returns "cancelled", and a null view returns "".
			if (_view != null) {
				while (!isCancelled()) {
					time = System.currentTimeMillis() - startTime;
					if (time >= _DELAY_AT_CHANGE_ASTERISK_MS) {
						return "ok";
					}
					try {
						Thread.sleep(50);
					} catch (Exception ex) {
					}
				}
				return "cancelled";
			} else {
				return "";
			}
		}

		@Override
		protected void onProgressUpdate(String... values) {
		}

		@Override
		protected void onPostExecute(String result) {
			// Only "ok" masks the field; the selection at position 1 puts the caret after the
			// asterisk.
			if (result.equals("ok")) {
				((EditText) _view).setText(_ASTERISK_CHAR);
				((EditText) _view).setSelection(1, 1);
			}
		}

	}

	/**
	 * Обработчик, вызывающий отображение динамической клавиатуры ввода после
	 * того, как ошибка пинкода закрыта нажатием кнопки ОК.
	 */
	private Handler ShowSoftKeyboardHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				InputMethodManager inputMgr = (InputMethodManager) PINGetActivity.this
						.getSystemService(Activity.INPUT_METHOD_SERVICE);
				// SHOW_FORCED keeps the keyboard up until it is hidden explicitly, as onPause and
				// the OK handler do.
				inputMgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			} catch (Exception ex) {
			}
			super.handleMessage(msg);
		}

	};

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the real digits, not the asterisks, under the key that onCreate reads back.
		outState.putStringArray("_pin", _pin);
	}
}
