/*
 * Asks for a new numeric password twice and returns it only when both entries match and are not
 * empty. It first checks the application's main manager and redirects to TSStartAppActivity when
 * that is null. Otherwise it inflates the two-field layout and presets a cancelled result. On OK,
 * onClick compares the fields: a non-empty match finishes with RESULT_OK and the text under the
 * literal extra key PASSWORD, and every other outcome keeps the dialog open with a toast.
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

public class PasswordSetActivity extends Activity implements View.OnClickListener {

    // ---------------------------------------------------------------------------------------------------------
    // ---------------------------------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // CLEAR_TOP brings an existing TSStartAppActivity to the front and closes the activities
        // above it in the task, and finish removes this one as well.
        if (((GlobalContainer) getApplication()).getBLMainManager() == null) {
            Intent intent = new Intent(this, TSStartAppActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {

            setContentView(R.layout.password_set_dialog);

            // Stays in force unless OK succeeds, so Cancel or Back both reach the caller as a
            // cancel.
            setResult(RESULT_CANCELED);

            EditText etPassword1 = (EditText) findViewById(R.id.prefdialogpassword_etPassword1);
            etPassword1.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            etPassword1.setText("");

            EditText etPassword2 = (EditText) findViewById(R.id.prefdialogpassword_etPassword2);
            etPassword2.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            etPassword2.setText("");

            Button bOk = (Button) findViewById(R.id.prefdialogpassword_bOk);
            bOk.setOnClickListener(this);

            Button bCancel = (Button) findViewById(R.id.prefdialogpassword_bCancel);
            bCancel.setOnClickListener(this);

        }

    }

    // ---------------------------------------------------------------------------------------------------------
    // ---------------------------------------------------------------------------------------------------------

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.prefdialogpassword_bOk:

                EditText etPassword1 = (EditText) findViewById(R.id.prefdialogpassword_etPassword1);
                EditText etPassword2 = (EditText) findViewById(R.id.prefdialogpassword_etPassword2);

                String password1 = etPassword1.getText().toString();
                String password2 = etPassword2.getText().toString();

                // Equality is checked before length. Differing entries such as 1234 and 1243 clear
                // both fields, while two empty fields pass this test and are caught by the empty
                // check below.
                if (!password1.equals(password2)) {

                    // The given passwords are not same

                    etPassword1.setText("");
                    // Both fields are cleared so the user has to enter the pair again from
                    // scratch.
                    etPassword2.setText("");

                    Toast.makeText(this, getResources().getString(R.string.passwords_not_same), Toast.LENGTH_LONG).show();

                } else {

                    // Passwords are same

                    if (password1.length() > 0) {

                        // Password is OK

                        Toast.makeText(this, getResources().getString(R.string.passwords_is_ok), Toast.LENGTH_LONG).show();

                        Intent intentResult = new Intent();
                        // The key here is the fixed literal PASSWORD rather than a resource value,
                        // so callers must read it under exactly that name.
                        intentResult.putExtra("PASSWORD", password1);
                        setResult(RESULT_OK, intentResult);

                        finish();

                    } else {

                        // Empty password

                        Toast.makeText(this, getResources().getString(R.string.passwords_is_full_empty), Toast.LENGTH_LONG).show();
                    }
                }

                break;

            case R.id.prefdialogpassword_bCancel:

                setResult(RESULT_CANCELED);

                finish();

                break;
        }

    }

}
