/*
 * Dismissal handler for the EULA error dialog: it shows the screen the EULA flow started from,
 * whatever button code or parameter arrives.
 */
package app.crypto;

class EulaRetryCallback implements Callback {

  final EulaResponseHandler owner;
  final private Screen callback;

  EulaRetryCallback (EulaResponseHandler owner, Screen callback) {
    this.owner = owner;
    this.callback = callback;
  }

  @Override
  public void onResult(Object dialogResponseCodeO, Object dialogParam) {
    ScreenManager.getInstance().show(callback);
  }

}
