package app.crypto;

/**
 * Status "0" means the coupon was accepted and card entry opens. Any other status clears the
 * coupon field and returns to the form.
 */
class CouponResultCallback implements Callback {

    final CardSelectScreen form;
    private final String expectedCode;

    CouponResultCallback(CardSelectScreen form, String expectedCode) {
        this.form = form;
        this.expectedCode = expectedCode;
    }

    @Override
    public void onResult(Object caller, Object data) {
        // Throws if the status is null, since equals is called on it.
        if (expectedCode.equals("0")) {
            // Card entry is given the form to return to afterwards.
            ScreenManager.getInstance().show(AddCardScreen.getInstance().returnTo(form, form));
        } else {
            // The coupon text is cleared before the form is shown again.
            form.couponRow.setText("");
            ScreenManager.getInstance().show(form);
        }
    }
}
