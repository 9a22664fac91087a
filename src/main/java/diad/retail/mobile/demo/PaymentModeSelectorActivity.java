/*
 * Lets the user choose cash, loyalty or bank card payment and returns the choice to the caller,
 * always showing its layout with no check of the application's main manager. It fills the item
 * count and price from the TOTAL_COUNT and TOTAL_PRICE extras and attaches a touch-down listener
 * to each pay button. That listener returns the chosen EPaymentMode name under PAY_MODE with
 * RESULT_OK. A click on the top layout closes the screen without setting any result, so the caller
 * receives the default RESULT_CANCELED.
 */
package diad.retail.mobile.demo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import diad.client.ws.vscbo.DiadBOConstants;

public final class PaymentModeSelectorActivity extends Activity {

    private final class PayModeButtonsListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(final View view, final MotionEvent motionEvent) {

            switch (motionEvent.getAction()) {

                // Selection happens on touch down, not on release, so the screen closes as soon as
                // a button is pressed.
                case MotionEvent.ACTION_DOWN:

                    try {

                        Intent result = new Intent();

                        switch (view.getId()) {

                            case R.id.paymodeselect_bPayWithCard:
                                result.putExtra("PAY_MODE", DiadBOConstants.EPaymentMode.EPM_DIGICSEKK.name());
                                PaymentModeSelectorActivity.this.setResult(RESULT_OK, result);
                                break;
                            case R.id.paymodeselect_bPayWithCash:
                                result.putExtra("PAY_MODE", DiadBOConstants.EPaymentMode.EPM_CASH.name());
                                PaymentModeSelectorActivity.this.setResult(RESULT_OK, result);
                                break;
                            case R.id.paymodeselect_bPayWithLoyalty:
                                result.putExtra("PAY_MODE", DiadBOConstants.EPaymentMode.EPM_LOYALTY.name());
                                PaymentModeSelectorActivity.this.setResult(RESULT_OK, result);
                                break;
                        }

                        PaymentModeSelectorActivity.this.finish();

                    } catch (final Exception ex) {
                    }

                    break;
            }

            // Passing the event on keeps the button's own touch handling, such as its pressed
            // look, and returning true consumes the event.
            view.onTouchEvent(motionEvent);

            return true;
        }

    };

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.payment_mode_selector);

        final Resources res = this.getResources();

        String totalCount = "";
        String totalPrice = "";

        // A missing extras bundle makes getExtras return null; the exception is caught and both
        // fields stay empty strings.
        try {
            totalCount = getIntent().getExtras().getString("TOTAL_COUNT");
            totalPrice = getIntent().getExtras().getString("TOTAL_PRICE");
        } catch (final Exception ex) {
        }

        // Set the total items count

        TextView tvItemCount = (TextView) findViewById(R.id.paymodeselect_tvItemCount);
        tvItemCount.setText(totalCount);

        // Set the total price

        TextView tvItemPrice = (TextView) findViewById(R.id.paymodeselect_tvItemPrice);
        // %s in the currency template is replaced by the raw price string, with no number
        // formatting applied here.
        tvItemPrice.setText(res.getString(R.string.currency).replace("%s", totalPrice));

        Button bPayModeCash = (Button) findViewById(R.id.paymodeselect_bPayWithCash);
        bPayModeCash.setOnTouchListener(new PayModeButtonsListener());

        Button bPayModeLoyalty = (Button) findViewById(R.id.paymodeselect_bPayWithLoyalty);
        bPayModeLoyalty.setOnTouchListener(new PayModeButtonsListener());

        Button bPayModeBankCard = (Button) findViewById(R.id.paymodeselect_bPayWithCard);
        bPayModeBankCard.setOnTouchListener(new PayModeButtonsListener());

        // Tapping the top layout dismisses the picker. Because setResult is never called on this
        // path, the caller sees RESULT_CANCELED and no PAY_MODE extra.
        findViewById(R.id.payment_mode_selector_rlTop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                PaymentModeSelectorActivity.this.finish();
            }
        });
    }

}
