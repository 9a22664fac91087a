package hu.braderio.icheque.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import hu.braderio.icheque.iChequePayment;
import hu.braderio.icheque.iChequePaymentResultListener;

/**
 * Example host of the iCheque library: pays the bill given in the intent (extras bill, mode,
 * language), forwards Back to the library and shows which result callback came.
 */
public class ExampleHostActivity extends Activity implements iChequePaymentResultListener {
    public static final String EXTRA_BILL = "bill";
    public static final String EXTRA_MODE = "mode";
    public static final String EXTRA_LANGUAGE = "language";

    private TextView result;
    private iChequePayment payment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        result = new TextView(this);
        setContentView(result);
        // Without extras, the language is LANG_EN and the mode is MODE_FAKE.
        iChequePayment p = new iChequePayment(this,
                getIntent().getIntExtra(EXTRA_LANGUAGE, iChequePayment.LANG_EN),
                getIntent().getIntExtra(EXTRA_MODE, iChequePayment.MODE_FAKE), this);
        // A rejected bill throws here. payment then stays null, so keys are never forwarded to the
        // library.
        try {
            p.pay(getIntent().getStringExtra(EXTRA_BILL));
            payment = p;
        } catch (IllegalArgumentException e) {
            result.setText("rejected: " + e.getMessage());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a payment runs, the library sees keys first. A true return means it handled them.
        if (payment != null && payment.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** The library replaced the content view; the host shows its own again. */
    private void show(String text) {
        // After a result, keys go back to the activity alone.
        payment = null;
        result.setText(text);
        setContentView(result);
    }

    public String getResult() {
        return result.getText().toString();
    }

    @Override
    public void paymentSuccess() {
        show("paymentSuccess");
    }

    @Override
    public void paymentCancelled() {
        show("paymentCancelled");
    }

    @Override
    public void paymentFailed() {
        show("paymentFailed");
    }
}
