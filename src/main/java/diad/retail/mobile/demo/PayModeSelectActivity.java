/*
 * Shows the basket's item count and total price and lets the user pick cash, loyalty or bank card
 * payment, returning the choice to the calling activity. onCreate reads TOTAL_COUNT and
 * TOTAL_PRICE from the launching intent, fills the two text views and attaches a separate
 * PayModeButtonsListener to each of the three buttons. The listener acts on the first touch down
 * rather than a click: it puts the EPaymentMode constant name under PAY_MODE with RESULT_OK and
 * finishes the activity. When the application has no main manager, the screen starts
 * TSStartAppActivity instead.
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

public class PayModeSelectActivity extends Activity {

    /**
     * Touch handler used by all three pay buttons. It keeps no state, so giving each button its
     * own instance does not change the outcome.
     */
    private class PayModeButtonsListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            switch (motionEvent.getAction()) {

                // Only ACTION_DOWN selects a mode, so the choice is made the moment a finger lands
                // on a button, before any release or drag.
                case MotionEvent.ACTION_DOWN:

                    try {

                        Intent result = new Intent();

                        switch (view.getId()) {

                            case R.id.paymodeselect_bPayWithCard:
                                // The enum constant name, such as EPM_CASH for the cash button,
                                // travels as a string; the caller can turn it back into the
                                // constant with EPaymentMode.valueOf.
                                result.putExtra("PAY_MODE", DiadBOConstants.EPaymentMode.EPM_DIGICSEKK.name());
                                PayModeSelectActivity.this.setResult(RESULT_OK, result);
                                break;
                            case R.id.paymodeselect_bPayWithCash:
                                result.putExtra("PAY_MODE", DiadBOConstants.EPaymentMode.EPM_CASH.name());
                                PayModeSelectActivity.this.setResult(RESULT_OK, result);
                                break;
                            case R.id.paymodeselect_bPayWithLoyalty:
                                result.putExtra("PAY_MODE", DiadBOConstants.EPaymentMode.EPM_LOYALTY.name());
                                PayModeSelectActivity.this.setResult(RESULT_OK, result);
                                break;
                        }

                        // Finishing here ends the screen on touch down, and the result set just
                        // above goes back to the caller.
                        PayModeSelectActivity.this.finish();

                    } catch (Exception ex) {
                    }

                    break;
            }

            // Forwarding the event lets the button keep its own touch handling, such as its
            // pressed look, and returning true marks the touch as consumed.
            view.onTouchEvent(motionEvent);

            return true;
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (((GlobalContainer) getApplication()).getBLMainManager() == null) {
            Intent intent = new Intent(this, TSStartAppActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {

            // Set the UI or View of this Activity

            setContentView(R.layout.paymodeselect);

            // Get the system Resource

            Resources res = this.getResources();

            // Get parameters of the Activity

            String totalCount = "";
            String totalPrice = "";

            try {
                // With no extras, getExtras returns null and the exception is swallowed, leaving
                // both values at the empty string they started with.
                totalCount = getIntent().getExtras().getString("TOTAL_COUNT");
                totalPrice = getIntent().getExtras().getString("TOTAL_PRICE");
            } catch (Exception ex) {
            }

            // Set the total items count

            TextView tvItemCount = (TextView) findViewById(R.id.paymodeselect_tvItemCount);
            tvItemCount.setText(totalCount);

            // Set the total price

            TextView tvItemPrice = (TextView) findViewById(R.id.paymodeselect_tvItemPrice);
            // The currency resource is a template whose %s is replaced by the price, so a template
            // of %s EUR with price 12.50 would read 12.50 EUR.
            tvItemPrice.setText(res.getString(R.string.currency).replace("%s", totalPrice));

            Button bPayModeCash = (Button) findViewById(R.id.paymodeselect_bPayWithCash);
            bPayModeCash.setOnTouchListener(new PayModeButtonsListener());

            Button bPayModeLoyalty = (Button) findViewById(R.id.paymodeselect_bPayWithLoyalty);
            bPayModeLoyalty.setOnTouchListener(new PayModeButtonsListener());

            Button bPayModeBankCard = (Button) findViewById(R.id.paymodeselect_bPayWithCard);
            bPayModeBankCard.setOnTouchListener(new PayModeButtonsListener());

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
