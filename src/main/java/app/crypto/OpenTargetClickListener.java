/*
 * Click handler for a test-mode icon that shows the screen returned by
 * PaymentMethodScreen.isVisible().
 */
package app.crypto;

import android.view.View;

class OpenTargetClickListener implements View.OnClickListener {

    final CardSelectScreen form;

    OpenTargetClickListener(CardSelectScreen form) {
        this.form = form;
    }

    @Override
    public void onClick(View v) {
        ScreenManager.getInstance().show(PaymentMethodScreen.isVisible());
    }
}
