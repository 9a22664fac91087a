/*
 * Shows a numeric PIN entry dialog and hands the typed PIN back to the activity that started it
 * for a result. When the application holds no main manager, onCreate sends the user back to
 * TSStartAppActivity; otherwise it builds the dialog and presets a cancelled result. onClick then
 * either returns RESULT_OK with the PIN under the key held in the _PIN string resource, or
 * finishes with the result still cancelled.
 */
package diad.retail.mobile.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class PasswordGetActivity extends Activity implements View.OnClickListener {

    // ---------------------------------------------------------------------------------------------------------
    // ---------------------------------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before setContentView, which Android requires,
        // so it comes first in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        if (((GlobalContainer) getApplication()).getBLMainManager() == null) {
            Intent intent = new Intent(this, TSStartAppActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {

            setContentView(R.layout.password_get_dialog);

            // Preset so that closing the dialog by Back, or any way other than a valid OK, reports
            // RESULT_CANCELED to the caller.
            setResult(RESULT_CANCELED);

            EditText etPassword = (EditText) findViewById(R.id.query_password_dialog_etPassword);
            // Number class with the password variation gives a digit keypad and masks each digit
            // as it is typed.
            etPassword.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            etPassword.setText("");

            Button bOk = (Button) findViewById(R.id.query_password_dialog_bOk);
            bOk.setOnClickListener(this);

            Button bCancel = (Button) findViewById(R.id.query_password_dialog_bCancel);
            bCancel.setOnClickListener(this);

        }

    }

    // ---------------------------------------------------------------------------------------------------------
    // ---------------------------------------------------------------------------------------------------------

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.query_password_dialog_bOk:

                EditText etPassword = (EditText) findViewById(R.id.query_password_dialog_etPassword);

                String password = etPassword.getText().toString();

                // An empty entry keeps the dialog open with a toast; any non-empty string, for
                // example 0, is accepted with no further checks.
                if (password.length() > 0) {

                    // Password is OK

                    Intent intentResult = new Intent();
                    // The extra key is read from a string resource, so the caller must look the
                    // PIN up with that same resource value.
                    intentResult.putExtra(getResources().getString(R.string._PIN), password);
                    setResult(RESULT_OK, intentResult);

                    finish();

                } else {

                    // Empty password

                    Toast.makeText(this, getResources().getString(R.string.passwords_is_full_empty), Toast.LENGTH_LONG).show();
                }

                break;

            case R.id.query_password_dialog_bCancel:

                setResult(RESULT_CANCELED);

                finish();

                break;
        }

    }

}
