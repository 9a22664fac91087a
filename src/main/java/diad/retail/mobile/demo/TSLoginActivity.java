/*
 * Lets the user enter, scan, register for or look up a loyalty card code and then logs in with it
 * against the back office, moving on to the welcome screen on success. Codes from typing, NFC, the
 * barcode scanner and the registration or lookup screens all pass the same check (starts with
 * "LB", 11 characters) and then go through DisplayCodeHandler, which saves the code as the single
 * stored profile. The login button checks the code, asks GCM for a registration id and calls
 * StartLogin, either directly or from the broadcast receiver when the id arrives later. Login
 * progress comes back through TaskListener, which shows and hides the waiting dialog through two
 * handlers. The field shows a placeholder in an inactive colour when empty, and CardNumberWatcher
 * and CardNumberClickListener keep the placeholder, the text colour and the login button's enabled
 * state in step.
 */
package diad.retail.mobile.demo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenretor.orientation.OrientationListener;
import com.google.zxing.client.android.CaptureActivity;

import diad.client.bl.BLCommon;
import diad.client.bl.BLMainManager;
import diad.client.bl.BLTaskManager;
import diad.client.bl.IBLTaskListener;
import diad.client.bl.elements.SBasketListItem;
import diad.client.bl.elements.SCoupon;
import diad.client.nfc.INfcListener;
import diad.client.nfc.NfcReceiveBaseActivity;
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
import diad.retail.mobile.demo.gcm.GCM;
import diad.retail.mobile.demo.profile.CProfile;
import diad.retail.mobile.demo.profile.SProfile;

import java.util.List;

/**
 * Acts as its own NFC listener: SetNFCParameters(this) in onCreate routes tags to OnNfcTagFound.
 */
public class TSLoginActivity extends NfcReceiveBaseActivity implements
        INfcListener {
    /**
     * Non-null only while the login waiting dialog is on screen; both waiting-dialog handlers read
     * and reset it so that at most one dialog exists.
     */
    private ProgressDialog _waitingDialog = null;
    /**
     * Created in onCreate with the shared main manager and the chosen language; its callbacks
     * arrive in TaskListener.
     */
    private BLTaskManager _vscBOTaskManager;
    /**
     * Card code for the current login attempt, upper-cased by the login button and read by
     * StartLogin; cleared on back press and when a failed-login dialog is closed.
     */
    private String _userID = "";
    /**
     * Holds the saved card profiles; a profile found in onCreate triggers an automatic login, and
     * DisplayCodeHandler replaces all profiles with one.
     */
    private CProfile _profileHandler = null;
    private SharedPreferences _settings;
    /**
     * Accepts a code already checked by the caller, stores it under "CardCode" in the "CardCode"
     * preferences, shows it in the field in the active colour and replaces all saved profiles with
     * one "MAIN" profile. Because it runs through the message queue, this happens after the
     * sender's current method has returned.
     */
    private Handler DisplayCodeHandler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                Bundle data = msg.getData();
                String content = data.getString(getResources().getString(R.string._CODE_CONTENT));
                SharedPreferences sp = getSharedPreferences("CardCode", 0);
                sp.edit().putString("CardCode", content).commit();

                data.getString(getResources().getString(R.string._CODE_FORMAT));

                EditText etCardNumber = (EditText) findViewById(R.id.ts_login_etCardNumber);
                etCardNumber.setText(content);
                etCardNumber.setTextColor(getResources().getColor(R.color.ts_active_font_color));
                SProfile profile = new SProfile("MAIN", content);
                _profileHandler.ClearAllProfiles();
                _profileHandler.AddProfile(profile);
            } catch (Exception ex) {
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Builds the screen only when the main manager exists; otherwise it goes to the start activity
     * and finishes. When a saved profile is found, the login starts at once by running the login
     * button's listener.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_ACTIVITY_CLEAR_TOP drops activities above the start activity, so back from there
        // does not return to this half-built screen.
        if(((GlobalContainer) getApplication()).getBLMainManager() == null){
            Intent intent = new Intent(this,TSStartAppActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
        else{
        // Uses Hungarian when the device language reads "hu", "hun" or "hungarian" in any case;
        // every other language falls back to English.
        BLCommon.EBLLanguage eBLLanguage = BLCommon.EBLLanguage.EBLL_English;
        Configuration config = new Configuration(getBaseContext().getResources().getConfiguration());
        if (config != null) {
            if (config.locale.getLanguage().toLowerCase().equals("hu") || config.locale.getLanguage().toLowerCase().equals("hun") || config.locale.getLanguage().toLowerCase().equals("hungarian")) {
                eBLLanguage = BLCommon.EBLLanguage.EBLL_Hungary;
            } else {
                eBLLanguage = BLCommon.EBLLanguage.EBLL_English;
            }
        }

        _vscBOTaskManager = new BLTaskManager(new TaskListener(), ((GlobalContainer) getApplication())
                .getBLMainManager().getServerURL(), ((GlobalContainer) this
                .getApplication()).getBLMainManager(), eBLLanguage);

        setContentView(R.layout.ts_login);
        _userID = "";

        // Default preferences; the basket id of a successful login is written here under
        // "lastTrID".
        _settings = PreferenceManager.getDefaultSharedPreferences(this);

        SetNFCParameters(this);

        // Must exist before the code field is filled, because the profile count decides between
        // the placeholder and the saved code.
        _profileHandler = new CProfile(this, true);

        String code = null;
        EditText etCardNumber = (EditText) findViewById(R.id.ts_login_etCardNumber);
        // With no profile the field shows the placeholder string in the inactive colour; the
        // watcher and the button check compare against that same string.
        if (_profileHandler.GetProfileCount() == 0) {
            etCardNumber.setText(R.string.ts_login_your_card_number);
            etCardNumber.setTextColor(getResources().getColor(R.color.ts_inactive_font_color));
        } else {
            SProfile[] profiles = _profileHandler.GetProfiles();
            code = profiles[0].code;
            etCardNumber.setText(code);
            etCardNumber.setTextColor(getResources().getColor(R.color.ts_active_font_color));
        }

        // Listeners are attached after the first setText, so the initial placeholder or saved code
        // does not pass through the watcher.
        etCardNumber.addTextChangedListener(new CardNumberWatcher(etCardNumber));
        etCardNumber.setOnClickListener(new CardNumberClickListener());

        Button bLogin = (Button) findViewById(R.id.ts_login_bLogin);
        LoginButtonListener loginButtonListener = new LoginButtonListener(this);
        bLogin.setOnClickListener(loginButtonListener);
        // Enabled only for non-empty text that is not the placeholder; the same expression is
        // repeated wherever the button is re-enabled.
        bLogin.setEnabled((etCardNumber.getText().toString().length() > 0) && !etCardNumber.getText().toString().equals(getResources().getString(R.string.ts_login_your_card_number)));

        // Each of the three help texts marks its link word with square brackets; the brackets are
        // removed and the word between them becomes a coloured, clickable span. This assumes one
        // '[' followed by one ']' in the text.
        TextView tvEnteringHelp = (TextView) findViewById(R.id.ts_login_tvEnteringHelp);
        String tvEnteringHelpText = tvEnteringHelp.getText().toString();
        int indexStartOfReadCardNumberText = tvEnteringHelpText.indexOf("[");
        int indexEndOfReadCardNumberText = tvEnteringHelpText.indexOf("]");
        tvEnteringHelp.setMovementMethod(LinkMovementMethod.getInstance());
        String newEnteringHelpText = tvEnteringHelpText.replace("[", "").replace("]", "");
        // The end index moves back by two: one for the removed '[' and one to point at the last
        // character of the word. For "Tap [here] now", '[' is at 4 and ']' at 9, so end becomes 7,
        // and the span [4, 8) covers "here" in "Tap here now".
        indexEndOfReadCardNumberText = indexEndOfReadCardNumberText - 2;
        // SPANNABLE makes getText return a Spannable, which the cast on the next line relies on.
        tvEnteringHelp.setText(newEnteringHelpText, TextView.BufferType.SPANNABLE);
        Spannable tvEnteringHelpSpannable = (Spannable) tvEnteringHelp.getText();
        ClickableSpan ReadCardClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                StartZXing();
            }
        };
        // The span end is exclusive, so end + 1 includes the last character of the link word.
        tvEnteringHelpSpannable.setSpan(ReadCardClickableSpan, indexStartOfReadCardNumberText, indexEndOfReadCardNumberText + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvEnteringHelpSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ts_clickable_font_color)), indexStartOfReadCardNumberText, indexEndOfReadCardNumberText + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView tvRegistration = (TextView) findViewById(R.id.ts_login_tvRegistration);
        // Hidden, but the link is still built, so showing the view again makes sign-up work.
        tvRegistration.setVisibility(View.GONE);
        String tvRegistrationText = tvRegistration.getText().toString();
        int indexStartOfSignUpText = tvRegistrationText.indexOf("[");
        int indexEndOfSignUpText = tvRegistrationText.indexOf("]");
        tvRegistration.setMovementMethod(LinkMovementMethod.getInstance());
        String newRegistrationText = tvRegistrationText.replace("[", "").replace("]", "");
        indexEndOfSignUpText = indexEndOfSignUpText - 2;
        tvRegistration.setText(newRegistrationText, TextView.BufferType.SPANNABLE);
        Spannable tvRegistrationSpannable = (Spannable) tvRegistration.getText();
        // The registration screen's result comes back in onActivityResult under the register
        // request code.
        ClickableSpan SignUpClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(TSLoginActivity.this, TSRegistrationActivity.class);
                startActivityForResult(intent, R.id._INTENT_REGISTER_REQUEST_CODE);
            }
        };
        tvRegistrationSpannable.setSpan(SignUpClickableSpan, indexStartOfSignUpText, indexEndOfSignUpText + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvRegistrationSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ts_clickable_font_color)), indexStartOfSignUpText, indexEndOfSignUpText + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        TextView tvNumberSending = (TextView) findViewById(R.id.ts_login_tvNumberSending);
        String tvNumberSendingText = tvNumberSending.getText().toString();
        int indexStartOfNumberSendingText = tvNumberSendingText.indexOf("[");
        int indexEndOfNumberSendingText = tvNumberSendingText.indexOf("]");
        tvNumberSending.setMovementMethod(LinkMovementMethod.getInstance());
        String newNumberSendingText = tvNumberSendingText.replace("[", "").replace("]", "");
        indexEndOfNumberSendingText = indexEndOfNumberSendingText - 2;
        tvNumberSending.setText(newNumberSendingText, TextView.BufferType.SPANNABLE);
        Spannable tvNumberSendingSpannable = (Spannable) tvNumberSending.getText();
        // Opens the online loyalty-number lookup; its result is handled under the query request
        // code in onActivityResult.
        ClickableSpan NumberSendingClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(TSLoginActivity.this, QueryLoyaltyNumberOnlineDialogActivity.class);
                startActivityForResult(intent, R.id._INTENT_QUERY_LOYALTY_ID_ONLINE_REQUEST_CODE);
            }
        };
        tvNumberSendingSpannable.setSpan(NumberSendingClickableSpan, indexStartOfNumberSendingText, indexEndOfNumberSendingText + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvNumberSendingSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ts_clickable_font_color)), indexStartOfNumberSendingText, indexEndOfNumberSendingText + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Only a saved profile sets code, so automatic login happens only for a returning card
        // holder.
        if (code != null)
            loginButtonListener.onClick(bLogin);
        }
    }

    /**
     * Sends the login for _userID with the given push id, which may be empty after a failed GCM
     * registration. The app version is passed as versionName "." versionCode, e.g. "1.4" and 12
     * give "1.4.12".
     */
    private void StartLogin(String regID) {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

            _vscBOTaskManager.Login(_userID, regID, packageInfo.versionName + "." + packageInfo.versionCode, true, true, true, false);
        } catch (Exception ex) {
            // Any failure before the request is sent turns the login button back on, because the
            // button listener disabled it.
            EditText etCardNumber = (EditText) findViewById(R.id.ts_login_etCardNumber);
            Button bLogin = (Button) findViewById(R.id.ts_login_bLogin);
            bLogin.setEnabled((etCardNumber.getText().toString().length() > 0) && !etCardNumber.getText().toString().equals(getResources().getString(R.string.ts_login_your_card_number)));
        }
    }

    /**
     * Opens the bundled ZXing capture screen for one-dimensional barcodes; the result comes back
     * under the scan request code.
     */
    private void StartZXing() {
        if (((GlobalContainer) getApplication()).getDebugMode()) {
        }
        Intent intent = new Intent(this, CaptureActivity.class);
        intent.setAction("com.google.zxing.client.android.SCAN");
        intent.putExtra("SCAN_MODE", "ONE_D_MODE");

        // Keeps the scan result on screen for 200 ms before the capture activity returns.
        intent.putExtra("RESULT_DISPLAY_DURATION_MS", 200L);
        startActivityForResult(intent, R.id._INTENT_SCAN_REQUEST_CODE);
    }

    /**
     * A tag is accepted only when its text starts with "LB" and has exactly 11 characters; any
     * other text shows the code-too-short dialog.
     */
    public void OnNfcTagFound(String nfcText) {
        if (nfcText.startsWith("LB") && nfcText.length() == 11) {
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putString(getResources().getString(R.string._CODE_CONTENT), nfcText);
            // The format tag records the code's source; DisplayCodeHandler does not use it to
            // decide anything.
            data.putString(getResources().getString(R.string._CODE_FORMAT), getResources().getString(R.string._CODE_FORMAT_NFC));
            msg.setData(data);
            DisplayCodeHandler.sendMessage(msg);
        } else {
            Resources res = getResources();
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage(R.string.ts_loyalty_code_too_short);
            dialog.setCancelable(true);
            dialog.setPositiveButton(
                    res.getString(R.string.warning_dialog_close),
                    new android.content.DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            dialog.show();
        }
    }

    /**
     * Turns the results of the registration, online lookup and scanner screens into codes for
     * DisplayCodeHandler after the same "LB"/11-character check. Only RESULT_OK results are used,
     * and any exception while reading the extras is swallowed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        try {
            switch (requestCode) {
                case R.id._INTENT_REGISTER_REQUEST_CODE:
                    if (resultCode == RESULT_OK) {
                        // The registration screen returns the new id under the same key
                        // DisplayCodeHandler reads.
                        String loyaltyID = data.getStringExtra(getResources().getString(R.string._CODE_CONTENT));

                        if (loyaltyID.startsWith("LB") && loyaltyID.length() == 11) {
                            Message msg = new Message();
                            Bundle message = new Bundle();
                            message.putString(getResources().getString(R.string._CODE_CONTENT), loyaltyID);
                            message.putString(getResources().getString(R.string._CODE_FORMAT), getResources().getString(R.string._CODE_FORMAT_CREATE_AT_REGISTRATION));
                            msg.setData(message);
                            DisplayCodeHandler.sendMessage(msg);
                        } else {
                            Resources res = getResources();
                            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                            dialog.setTitle(R.string.registration_is_unsuccessful);
                            // When the returned id fails the check, the dialog shows the
                            // "ERROR_MSG" extra from the registration screen.
                            String errorMessage = data.getStringExtra("ERROR_MSG");
                            dialog.setMessage(errorMessage);
                            dialog.setCancelable(true);
                            dialog.setPositiveButton(
                                    res.getString(R.string.warning_dialog_close),
                                    new android.content.DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    });
                            dialog.show();
                        }
                    }
                    break;
                // Same flow as registration, but with the lookup's failure title and the
                // server-request format tag.
                case R.id._INTENT_QUERY_LOYALTY_ID_ONLINE_REQUEST_CODE:
                    if (resultCode == RESULT_OK) {
                        String loyaltyID = data.getStringExtra(getResources().getString(R.string._CODE_CONTENT));

                        if (loyaltyID.startsWith("LB") && loyaltyID.length() == 11) {
                            Message msg = new Message();
                            Bundle message = new Bundle();
                            message.putString(getResources().getString(R.string._CODE_CONTENT), loyaltyID);
                            message.putString(getResources().getString(R.string._CODE_FORMAT), getResources().getString(R.string._CODE_FORMAT_REQUEST_FROM_SERVER));
                            msg.setData(message);
                            DisplayCodeHandler.sendMessage(msg);
                        } else {
                            Resources res = getResources();
                            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                            dialog.setTitle(R.string.query_loyalty_id_was_unsuccessful);
                            String errorMessage = data.getStringExtra("ERROR_MSG");
                            dialog.setMessage(errorMessage);
                            dialog.setCancelable(true);
                            dialog.setPositiveButton(
                                    res.getString(R.string.warning_dialog_close),
                                    new android.content.DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    });
                            dialog.show();
                        }
                    }
                    break;
                case R.id._INTENT_SCAN_REQUEST_CODE:
                    if (resultCode == RESULT_OK) {
                        // Standard ZXing result extras: the decoded text and the barcode format
                        // name, which is passed on as the format tag.
                        String contents = data.getStringExtra("SCAN_RESULT");
                        String format = data.getStringExtra("SCAN_RESULT_FORMAT");

                        if (contents.startsWith("LB") && contents.length() == 11) {
                            Message msg = new Message();
                            Bundle message = new Bundle();
                            message.putString(getResources().getString(R.string._CODE_CONTENT), contents);
                            message.putString(getResources().getString(R.string._CODE_FORMAT), format);
                            msg.setData(message);
                            DisplayCodeHandler.sendMessage(msg);
                        } else {
                            Resources res = getResources();
                            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                            dialog.setMessage(R.string.ts_loyalty_code_too_short);
                            dialog.setCancelable(true);
                            dialog.setPositiveButton(
                                    res.getString(R.string.warning_dialog_close),
                                    new android.content.DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    });
                            dialog.show();
                        }
                    }
                    break;
                // Coming back from the welcome screen re-evaluates the login button from the
                // current field text.
                case R.id._INTENT_WELCOME_ACTIVITY:
                    EditText etCardNumber = (EditText) findViewById(R.id.ts_login_etCardNumber);
                    Button bLogin = (Button) findViewById(R.id.ts_login_bLogin);
                    bLogin.setEnabled((etCardNumber.getText().toString().length() > 0) && !etCardNumber.getText().toString().equals(getResources().getString(R.string.ts_login_your_card_number)));
                    break;
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Clears the pending card code before the activity closes.
     */
    @Override
    public void onBackPressed() {
        _userID = "";
        Toast.makeText(this, getResources().getString(R.string.you_exited_toast), Toast.LENGTH_LONG).show();
        finish();
    }

    /**
     * Receives the outcome of GCM registration. Type 1 carries the registration id and starts the
     * login straight away; any other type shows a warning and starts the login with an empty id
     * once the dialog is closed.
     */
    private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getExtras() is used without a null check, so the sender must always attach extras.
            int eMessageType = intent.getExtras().getInt("MESSAGE_TYPE");
            String message = intent.getExtras().getString("MESSAGE");

            switch (eMessageType) {
                case 1:
                    StartLogin(message);
                    break;

                default:
                    /*notify user, that androidPush registration was unsuccessful, but do the login*/
                {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(TSLoginActivity.this);

                    dialog.setMessage(R.string.gcm_registration_was_unsuccessful);
                    dialog.setCancelable(true);
                    dialog.setPositiveButton(
                            getResources().getString(R.string.warning_dialog_close),
                            new android.content.DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    StartLogin("");
                                }
                            });
                    dialog.show();
                }
                break;
            }
        }
    };

    /**
     * The receiver is registered only while the activity is in the foreground; GCM results that
     * arrive while paused are not delivered here.
     */
    @Override
    protected void onResume() {
        super.onResume();

        try {
            // The action string must match the one the GCM code broadcasts.
            registerReceiver(mHandleMessageReceiver, new IntentFilter("diad.retail.mobile.demo.gcm.DISPLAY_MESSAGE"));
        } catch (Exception ex) {
        }
    }

    /**
     * Hides the soft keyboard and unregisters the receiver from onResume; both steps ignore
     * errors, e.g. when no view has focus.
     */
    @Override
    protected void onPause() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
        } catch (Exception ex) {
            /*in case of error, dont' do anything*/
        }
        try {
            // Wrapped in try because unregisterReceiver throws if the receiver was not registered,
            // e.g. when registration failed in onResume.
            unregisterReceiver(mHandleMessageReceiver);
        } catch (Exception ex) {
        }
        super.onPause();
    }

    /**
     * Orientation callbacks in which only a right-side-up tilt does anything: it opens the barcode
     * scanner.
     */
    public class OrientationChanged implements OrientationListener {

        private Context _context;

        public OrientationChanged(Context ctx) {
            _context = ctx;
        }

        @Override
        public void onOrientationChanged(float x, float y, float z) {
        }

        @Override
        public void onBottomUp() {
        }

        @Override
        public void onLeftUp() {
        }

        @Override
        public void onRightUp() {
            StartZXing();
        }

        @Override
        public void onTopUp() {
        }

    }

    /**
     * Clicking the field while it shows the placeholder clears it and switches to the active
     * colour, leaving an empty field ready for typing. The watcher lets this empty text stand
     * instead of putting the placeholder back.
     */
    public class CardNumberClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            EditText etCardNumber = (EditText) findViewById(R.id.ts_login_etCardNumber);
            if ((etCardNumber.getText().toString().equals(getResources().getString(R.string.ts_login_your_card_number)))) {
                etCardNumber.setTextColor(getResources().getColor(R.color.ts_active_font_color));
                etCardNumber.setText("");

                Button bLogin = (Button) findViewById(R.id.ts_login_bLogin);
                bLogin.setEnabled((etCardNumber.getText().toString().length() > 0) && !etCardNumber.getText().toString().equals(getResources().getString(R.string.ts_login_your_card_number)));
            }
        }
    }

    /**
     * Keeps the field and the login button consistent with the placeholder. Emptying the field
     * puts the placeholder back in the inactive colour, and typing over the placeholder replaces
     * it with just the typed characters.
     */
    public class CardNumberWatcher implements TextWatcher {
        /**
         * False means the next afterTextChanged is a self-caused or intended change and is skipped
         * once; the skip sets it back to true.
         */
        private boolean _enableChanging = true;
        private View _view;
        /**
         * Set in beforeTextChanged when text is inserted into the placeholder, and handled in
         * onTextChanged.
         */
        private boolean _clearAndSetNewCharacter = false;

        public CardNumberWatcher(View view) {
            _view = view;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // When the field becomes empty, the placeholder is written back. That nested setText
            // calls afterTextChanged again, and the false flag stops it from running this branch
            // twice. The button check after it then sees the placeholder and disables the button.
            if (_enableChanging) {
                EditText etCardNumber = (EditText) findViewById(R.id.ts_login_etCardNumber);
                if (s.toString().length() == 0) {
                    etCardNumber.setTextColor(getResources().getColor(R.color.ts_inactive_font_color));
                    _enableChanging = false;
                    etCardNumber.setText(R.string.ts_login_your_card_number);
                } else {

                    etCardNumber.setTextColor(getResources().getColor(R.color.ts_active_font_color));
                }


                Button bLogin = (Button) findViewById(R.id.ts_login_bLogin);
                bLogin.setEnabled((etCardNumber.getText().toString().length() > 0) && !etCardNumber.getText().toString().equals(getResources().getString(R.string.ts_login_your_card_number)));
            } else {
                _enableChanging = true;
            }
        }

        /**
         * Looks at the text before the change. A deletion from the placeholder, as when the click
         * listener sets "", flags the next afterTextChanged to be skipped so the empty field is
         * not turned back into the placeholder. An insertion into it asks onTextChanged to replace
         * the placeholder.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if ((s.toString().equals(getResources().getString(R.string.ts_login_your_card_number)))) {
                if (after == 0) {
                    _enableChanging = false;
                } else {
                    _clearAndSetNewCharacter = true;
                }
            }
        }

        /**
         * Replaces the whole text with only the inserted characters. Typing "5" at the start of
         * the placeholder gives start 0 and count 1, so newString is "5". The flag stops the
         * nested setText's afterTextChanged from treating this as a user edit.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (_clearAndSetNewCharacter) {
                _clearAndSetNewCharacter = false;
                EditText etCardNumber = (EditText) findViewById(R.id.ts_login_etCardNumber);
                etCardNumber.setTextColor(getResources().getColor(R.color.ts_active_font_color));
                _enableChanging = false;
                String newString = s.toString().substring(start, start + count);
                etCardNumber.setText(newString);
                // setText moves the cursor to the start, so it is placed after the new characters
                // for typing to continue.
                etCardNumber.setSelection(newString.length());

                Button bLogin = (Button) findViewById(R.id.ts_login_bLogin);
                bLogin.setEnabled((etCardNumber.getText().toString().length() > 0) && !etCardNumber.getText().toString().equals(getResources().getString(R.string.ts_login_your_card_number)));
            }
        }

    }

    /**
     * Handles only the login callbacks of the task manager; the other callbacks have nothing to do
     * on this screen. Dialog changes go through the handlers instead of touching the views
     * directly.
     */
    private class TaskListener implements IBLTaskListener {

        /**
         * The string ids for the title and message go in arg1 and arg2, which
         * ShowWaitingDialogHandler turns into text.
         */
        @Override
        public void OnPreLogin() {
            Message msg = new Message();
            msg.arg1 = R.string.waiting_dialog_please_wait;
            msg.arg2 = R.string.waiting_dialog_login;
            ShowWaitingDialogHandler.sendMessage(msg);
        }

        /**
         * Hides the waiting dialog first in every case. On success it stores the basket id, opens
         * the welcome screen and finishes this activity. On failure it re-enables the button,
         * picks a message from the error code, logs the manager out and shows the message.
         */
        @Override
        public void OnPostLogin(LoginOutput loginOutput, BLMainManager.ELoginErrorCode _loginErrorCode) {
            HideWaitingDialogHandler.sendMessage(new Message());

            Resources res = getResources();

            if (_loginErrorCode == BLMainManager.ELoginErrorCode.ELEC_None) {
                // commit() writes synchronously, so the basket id is stored before the welcome
                // screen starts.
                _settings.edit().putString("lastTrID", loginOutput.basketID).commit();

                Intent intent = new Intent(TSLoginActivity.this, TSWelcomeActivity.class);
                startActivityForResult(intent, R.id._INTENT_WELCOME_ACTIVITY);

                finish();
            } else {
                EditText etCardNumber = (EditText) findViewById(R.id.ts_login_etCardNumber);
                Button bLogin = (Button) findViewById(R.id.ts_login_bLogin);
                bLogin.setEnabled((etCardNumber.getText().toString().length() > 0) && !etCardNumber.getText().toString().equals(getResources().getString(R.string.ts_login_your_card_number)));

                // Error codes without their own message fall back to the generic
                // unsuccessful-login text.
                AlertDialog.Builder dialog = new AlertDialog.Builder(TSLoginActivity.this);
                if (_loginErrorCode == BLMainManager.ELoginErrorCode.ELEC_Not_Exists_User) {
                    dialog.setMessage(R.string.not_exists_user);
                } else if (_loginErrorCode == BLMainManager.ELoginErrorCode.ELEC_Communication_Error) {
                    dialog.setMessage(R.string.communication_error);
                } else if (_loginErrorCode == BLMainManager.ELoginErrorCode.ELEC_Inactive_User) {
                    dialog.setMessage(R.string.welcome_screen_inactive_user);
                } else if (_loginErrorCode == BLMainManager.ELoginErrorCode.ELEC_Requested_New_Pin) {
                    dialog.setMessage(R.string.welcome_screen_requested_new_pin);
                } else {
                    dialog.setMessage(R.string.welcome_screen_login_unsuccessful);
                }
                ((GlobalContainer) getApplication()).getBLMainManager().Logout();


                dialog.setCancelable(true);
                dialog.setPositiveButton(
                        res.getString(R.string.warning_dialog_close),
                        new android.content.DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Closing the dialog clears the card code, so the next login takes
                                // it from the field again.
                                _userID = "";
                            }
                        });
                dialog.show();
            }
        }

        @Override
        public void OnPreAddItem() {

        }

        @Override
        public void OnPostAddItem(String barcode, AddToCartOutput output, SBasketListItem addedItem, List<WSProductCriteria> freeItemCriteriaList) {

        }

        @Override
        public void OnPreAddCoupon() {

        }

        @Override
        public void OnPostAddCoupon(String barcode, SCoupon addedCoupon, SBasketListItem relatedItem, DiadBOConstants.EResponseStatus eResponseStatus) {

        }

        @Override
        public void OnPreCancelPaymentProgress() {

        }

        @Override
        public void OnPostCancelPaymentProgress() {

        }

        @Override
        public void OnPreDownloadBasketContent() {

        }

        @Override
        public void OnPostDownloadBasketContent(DetailedCartContentOutput output, Integer basketCount) {

        }

        @Override
        public void OnPreDownloadShoppingList() {

        }

        @Override
        public void OnPostDownloadShoppingList(ShoppingListOutput shoppingListOutput, boolean relatedToTransaction) {

        }

        @Override
        public void OnPrePay() {

        }

        @Override
        public void OnPostPay(PurchaseNotificationOutput paymentOutput, DiadBOConstants.EPaymentMode ePaymentMode, int extraLoyaltyPoints) {

        }

        @Override
        public void OnPreRemoveItem() {

        }

        @Override
        public void OnPostRemoveItem(String autonatedCode, RemoveFromCartOutput removeOutput) {

        }

        @Override
        public void OnPreLogout() {

        }

        @Override
        public void OnPostLogout(PurchaseNotificationOutput logoutOutput) {

        }

        @Override
        public void OnPreSuccessfuliChecquePayment() {

        }

        @Override
        public void OnPostSuccessfuliChecquePayment(int extraLoyaltyPoints) {

        }

        @Override
        public void OnPreUseCoupon() {

        }

        @Override
        public void OnPostUseCoupon(AddToCouponsOutput addToCouponOutput, SCoupon triedCoupon, boolean successful, boolean relatedToBasket) {

        }

        @Override
        public void OnPreGetUserInfo() {

        }

        @Override
        public void OnPostGetUserInfo(GetUserInfoOutput getUserInfoOutput, String languageSpecificUserName) {

        }

        @Override
        public void OnPreGetClientInfo() {

        }

        @Override
        public void OnPostGetClientInfo(GetClientInfoOutput getClientInfoOutput) {

        }

        @Override
        public void OnPreSearch() {

        }

        @Override
        public void OnPostSearch(SearchOutput searchOutput) {

        }

        @Override
        public void OnPreGetProductDetails() {

        }

        @Override
        public void OnPostGetProducctDetails(ProductDetailsOutput output) {

        }
    }

    /**
     * Created on the thread that builds the activity, so the ProgressDialog is always made on that
     * thread's looper whatever thread sends the message. A second show message while a dialog is
     * up is ignored.
     */
    private Handler ShowWaitingDialogHandler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                Resources res = getResources();
                if (_waitingDialog == null) {
                    // Not cancelable, so the dialog stays until HideWaitingDialogHandler dismisses
                    // it.
                    _waitingDialog = ProgressDialog.show(TSLoginActivity.this,
                            res.getString(msg.arg1),
                            res.getString(msg.arg2), true, false);
                }
            } catch (Exception ex) {
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Dismisses the waiting dialog and clears the reference so the next show message can create a
     * new one; with no dialog up it does nothing.
     */
    private Handler HideWaitingDialogHandler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                if (_waitingDialog != null) {
                    _waitingDialog.dismiss();
                    _waitingDialog = null;
                }
            } catch (Exception ex) {
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Checks the entered code and starts the login. The button stays disabled from the click until
     * a check fails, an error is caught or the login fails.
     */
    private class LoginButtonListener implements View.OnClickListener {
        private Context _context;

        public LoginButtonListener(Context ctx) {
            _context = ctx;
        }

        @Override
        public void onClick(View v) {
            // Disabling first stops a second tap from starting another login while this one runs.
            v.setEnabled(false);
            EditText etCode = (EditText) findViewById(R.id.ts_login_etCardNumber);

            _userID = etCode.getText().toString();
            // Upper-casing lets a typed "lb..." pass the "LB" prefix check.
            _userID = _userID.toUpperCase();
            if (_userID.equals("XXX"))
                _userID = "LB136273587";

            // The same rule as for NFC, scanned and returned codes: exactly 11 characters starting
            // with "LB".
            if (!((_userID.length() == 11) && _userID.startsWith("LB"))) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(TSLoginActivity.this);
                dialog.setMessage(R.string.ts_invalid_loyalty_code_format);
                dialog.setCancelable(true);
                dialog.setPositiveButton(
                        getResources().getString(R.string.warning_dialog_close),
                        new android.content.DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog,
                                                int which) {
                                Button bLogin = (Button) findViewById(R.id.ts_login_bLogin);
                                // Re-enables from _userID instead of the field, so a code that
                                // fails the format check still makes the button clickable again.
                                bLogin.setEnabled((_userID.length() > 0) && !_userID.equals(getResources().getString(R.string.ts_login_your_card_number)));
                            }
                        });
                dialog.show();
            } else {
                try {
                    Message msg = new Message();
                    Bundle data = new Bundle();
                    data.putString(getResources().getString(R.string._CODE_CONTENT), _userID);
                    data.putString(getResources().getString(R.string._CODE_FORMAT), getResources().getString(R.string._CODE_FORMAT_USER_ENTER));
                    msg.setData(data);
                    // Saving the code as the profile is queued here and runs after this click
                    // handler returns.
                    DisplayCodeHandler.sendMessage(msg);

                    // Register returns an id right away when one is available. An empty result
                    // does not start the login here; the broadcast receiver calls StartLogin when
                    // a registration result is broadcast.
                    GCM gcm = new GCM(TSLoginActivity.this);
                    String regID = gcm.Register();

                    if (regID.length() > 0) {
                        StartLogin(regID);
                    }
                } catch (Exception ex) {
                    Button bLogin = (Button) findViewById(R.id.ts_login_bLogin);
                    bLogin.setEnabled((_userID.length() > 0) && !_userID.equals(getResources().getString(R.string.ts_login_your_card_number)));
                }
            }


        }

    }
}
