/*
 * Collects a user name and password in a login dialog, asks the user back-office service for the
 * matching loyalty card number, and returns it to the calling activity. onCreate checks the
 * application's main manager, picks Hungarian or English from the device locale, and creates a
 * UserBOTaskManager that reports back through the inner UserBOTaskListener. A click on OK sends
 * the entered credentials through QueryLoyaltyCardNumber. The answer arrives in
 * OnPostQueryLoyaltyCardNumber, which sets RESULT_OK and finishes in every case: the card number
 * goes under the _CODE_CONTENT key on success, otherwise an empty value plus ERROR_MSG. Cancel, or
 * Back before an answer, leaves the preset RESULT_CANCELED.
 */
package diad.retail.mobile.demo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import diad.client.bl.BLCommon;
import diad.client.ws.userbo.IUserBOTaskListener;
import diad.client.ws.userbo.UserBOConstants;
import diad.client.ws.userbo.UserBOTaskManager;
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

public class QueryLoyaltyNumberOnlineDialogActivity extends Activity implements View.OnClickListener {

    /**
     * Created in onCreate only when the main manager exists; onClick drives it, and its callbacks
     * land in UserBOTaskListener.
     */
    private UserBOTaskManager _UserBOtask;

    /**
     * Implements every hook of IUserBOTaskListener, but only the loyalty card query callback does
     * any work; each other pre hook returns null and each other post hook is empty.
     */
    private class UserBOTaskListener implements IUserBOTaskListener {

        @Override
        public registrationInput OnPreRegistration(registrationInput regInput) {
            return null;
        }

        @Override
        public void OnPostRegistration(registrationOutput regOutput) {

        }

        @Override
        public extendedRegistrationInput OnPreExtendedRegistration(extendedRegistrationInput extendsdRegInput) {
            return null;
        }

        @Override
        public void OnPostExtendedRegistration(extendedRegistrationOutput extendsdRegOutput) {

        }

        @Override
        public void OnPreQueryLoyaltyCardNumber() {
        }

        @Override
        public void OnPostQueryLoyaltyCardNumber(getLoyaltyCardNumberOutput getCardNoOutput) {
            // A null output is treated as a failed call, and the caller gets an empty code and the
            // communication error text, still under RESULT_OK.
            if (getCardNoOutput == null) {
                Intent intentResult = new Intent();
                intentResult.putExtra(getResources().getString(R.string._CODE_CONTENT), "");
                intentResult.putExtra("ERROR_MSG", getResources().getString(R.string.communication_error));

                QueryLoyaltyNumberOnlineDialogActivity.this.setResult(QueryLoyaltyNumberOnlineDialogActivity.RESULT_OK, intentResult);

                QueryLoyaltyNumberOnlineDialogActivity.this.finish();
            } else if (getCardNoOutput.resultCode == UserBOConstants.ResponseStatus.RESULT_OK) {
                // A success status alone is not enough; the card number must also be non-empty to
                // be returned.
                if (getCardNoOutput.cardNumber.length() > 0) {

                    Intent intentResult = new Intent();
                    intentResult.putExtra(getResources().getString(R.string._CODE_CONTENT), getCardNoOutput.cardNumber);
                    QueryLoyaltyNumberOnlineDialogActivity.this.setResult(RESULT_OK, intentResult);

                    QueryLoyaltyNumberOnlineDialogActivity.this.finish();
                } else {
                    // An OK status with an empty number is reported as an error, with the message
                    // picked from the result code in the same way as the failure branch below.
                    Intent intentResult = new Intent();
                    intentResult.putExtra(getResources().getString(R.string._CODE_CONTENT), "");
                    if (getCardNoOutput.resultCode == UserBOConstants.ResponseStatus.USER_NOT_FOUND) {
                        intentResult.putExtra("ERROR_MSG", getResources().getString(R.string.not_exists_user));
                    } else {
                        intentResult.putExtra("ERROR_MSG", getResources().getString(R.string.unknown_error));
                    }
                    QueryLoyaltyNumberOnlineDialogActivity.this.setResult(RESULT_OK, intentResult);

                    QueryLoyaltyNumberOnlineDialogActivity.this.finish();
                }
            } else {
                // Any status other than OK lands here: USER_NOT_FOUND maps to the
                // not-existing-user text, and every other code maps to the unknown error text.
                Intent intentResult = new Intent();
                intentResult.putExtra(getResources().getString(R.string._CODE_CONTENT), "");
                if (getCardNoOutput.resultCode == UserBOConstants.ResponseStatus.USER_NOT_FOUND) {
                    intentResult.putExtra("ERROR_MSG", getResources().getString(R.string.not_exists_user));
                } else {
                    intentResult.putExtra("ERROR_MSG", getResources().getString(R.string.unknown_error));
                }
                // Failures also return RESULT_OK, so the caller must test for an empty code or an
                // ERROR_MSG extra rather than the result code.
                QueryLoyaltyNumberOnlineDialogActivity.this.setResult(RESULT_OK, intentResult);

                QueryLoyaltyNumberOnlineDialogActivity.this.finish();
            }

        }

        @Override
        public changeCouponInterestInput OnPreChangeCouponInterest(changeCouponInterestInput chCpnInteresInput) {
            return null;
        }

        @Override
        public void OnPostChangeCouponInterest(changeCouponInterestOutput chCpnInteresOutput) {

        }

        @Override
        public changePersonalCriteriaInput OnPreChangePersonalCriteria(changePersonalCriteriaInput chPersonalCrtInput) {
            return null;
        }

        @Override
        public void OnPostChangePersonalCriteria(changePersonalCriteriaOutput chPersonalCrtOutput) {
        }

        @Override
        public changePersonalDataInput OnPreChangePersonalData(changePersonalDataInput chPersonalData) {
            return null;
        }

        @Override
        public void OnPostChangePersonalData(changePersonalDataOutput chPersonalData) {
        }

        @Override
        public void OnPreGetAllCouponTypeAndCriteria() {
        }

        @Override
        public void OnPostGetAllCouponTypeAndCriteria(getAllCouponTypeAndCriteriaOutput getAllCpnTypeAndCrtOutput) {
        }

        @Override
        public void OnPreGetUserInformation() {
        }

        @Override
        public void OnPostGetUserInformation(getUserInformationOutput getUserInfOutput) {
        }

        @Override
        public setUserInformationInput OnPreSetUserInformation(setUserInformationInput setUserInfInput) {
            return null;
        }

        @Override
        public void OnPostSetUserInformation(setUserInformationOutput setUserInfOutput) {
        }

        @Override
        public changePINInput OnPreChangePIN(changePINInput chPIN) {
            return null;
        }

        @Override
        public void OnPostChangePIN(changePINOutput chPIN) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        if (((GlobalContainer) getApplication()).getBLMainManager() == null) {
            Intent intent = new Intent(this, TSStartAppActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {

            setContentView(R.layout.login_dialog);

            // English is the fallback whenever the locale language matches none of the Hungarian
            // forms checked below.
            BLCommon.EBLLanguage lang = BLCommon.EBLLanguage.EBLL_English;

            Configuration c = new Configuration(getBaseContext().getResources().getConfiguration());

            if (c != null) {
                // The language is lowercased before comparing, so a locale of hu or HU picks
                // Hungarian, while de or en falls to English.
                if (c.locale.getLanguage().toLowerCase().equals("hu") || c.locale.getLanguage().toLowerCase().equals("hun")
                        || c.locale.getLanguage().toLowerCase().equals("hungarian")) {
                    lang = BLCommon.EBLLanguage.EBLL_Hungary;
                } else {
                    lang = BLCommon.EBLLanguage.EBLL_English;
                }
            }

            // The manager takes the listener, the server address and the application's main
            // manager, so it can only be built after the null check above.
            _UserBOtask = new UserBOTaskManager(new UserBOTaskListener(), GlobalConstants.ServerUrl("http://203.0.113.10:32880"),
                    ((GlobalContainer) getApplication()).getBLMainManager(), lang);

            // Preset so that Cancel, Back or any exit before a service answer reports a cancel.
            setResult(RESULT_CANCELED);

            Button bOk = (Button) findViewById(R.id.login_dialog_bOk);
            bOk.setOnClickListener(this);

            Button bCancel = (Button) findViewById(R.id.login_dialog_bCancel);
            bCancel.setOnClickListener(this);

        }
    }

    @Override
    public void onClick(View v) {

        // The soft keyboard is hidden on every click before the button is identified, so it closes
        // both before the query runs and when cancelling.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

        switch (v.getId()) {

            case R.id.login_dialog_bOk:

                EditText etUsername = (EditText) findViewById(R.id.login_dialog_etUsername);

                String userName = etUsername.getText().toString();

                EditText etPassword = (EditText) findViewById(R.id.login_dialog_etPassword);

                String password = etPassword.getText().toString();

                // The answer is delivered later to OnPostQueryLoyaltyCardNumber, and the dialog
                // stays open until that callback finishes it. Both fields are sent as typed, empty
                // ones included.
                _UserBOtask.QueryLoyaltyCardNumber(userName, password);

                break;

            case R.id.login_dialog_bCancel:

                // Finishing without a new result leaves the RESULT_CANCELED set in onCreate.
                QueryLoyaltyNumberOnlineDialogActivity.this.finish();

                break;
        }

    }

    // ---------------------------------------------------------------------------------------------------------
    // ---------------------------------------------------------------------------------------------------------

    @Override
    protected void onResume() {
        super.onResume();
    }

    // ---------------------------------------------------------------------------------------------------------
    // ---------------------------------------------------------------------------------------------------------

    @Override
    protected void onPause() {
        super.onPause();
    }

}
