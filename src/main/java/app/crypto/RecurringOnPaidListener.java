package app.crypto;

class RecurringOnPaidListener implements ResultCallback {

  final private Screen callback;

  RecurringOnPaidListener(Screen callback) {
    this.callback = callback;
  }

  // Called with the response to the RECURRING_ON_PAID request
  @Override
  public void onResult(int event, Object rsdResponse) {
    RecurringHelper.handleRecurringOnPaidResponse(rsdResponse, callback);
  }

}
