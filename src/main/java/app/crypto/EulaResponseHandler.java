/*
 * Handles the reply to the REC_EULA request queued by RecurringHelper.showEula. A String array
 * whose second element is not blank is treated as the agreement page address and opened in
 * WebPageScreen, whose outcome code goes to EulaResultCallback. Any other reply becomes an error
 * dialog, and its dismissal through EulaRetryCallback returns to the caller's screen.
 */
package app.crypto;

class EulaResponseHandler implements ResultCallback {

  final private int userTaskKey;
  final private int pendingResponseCode;
  final private int eulaResultCode;
  final private Screen callback;
  final private XmlElement invoice;

  EulaResponseHandler(int userTaskKey, Screen callback, int pendingResponseCode, int eulaResultCode, XmlElement invoice) {
    this.userTaskKey = userTaskKey;
    this.callback = callback;
    this.pendingResponseCode = pendingResponseCode;
    this.eulaResultCode = eulaResultCode;
    this.invoice = invoice;
  }

  @Override
  public void onResult(int event, Object response) {

    // Stays null unless the reply is an array with a usable second element, so every other reply
    // shape falls through to the error dialog.
    String eulaURL = null;
    if ((response instanceof String[])) {
      String[] r = (String[])response;
      // The URL is read from r[1], so the array must hold at least two elements.
      if ((r != null) && (r.length > 1)) eulaURL = r[1];
    }

    // A String[] reply with a blank or missing second element also lands here, and it is shown
    // with the default text.
    if (StringUtils.isBlank(eulaURL)) {

      String[] lines;
      // When the response is not a String, the default message is shown.
      String responseStr = (response instanceof String) ? (String)response : null;
      if (StringUtils.isBlank(responseStr)) {
        responseStr = "Invalid response from server (DC_INFOREQ / REC_EULA)";
      }
      // The text is split at newlines so that a multi-line server message shows as separate dialog
      // lines.
      lines = StringUtils.split(responseStr, "\n", true);

      ScreenManager.getInstance().showDialog(43, lines, null, -1, Icons.buttonKoIcon, 3, new EulaRetryCallback(this, callback));

    } else {

      // The pending and EULA result codes are passed through unchanged, and the same callback
      // screen is handed both to the page and to its result handler.
      WebPageScreen.getInstance().show(userTaskKey, eulaURL, callback, false, pendingResponseCode, eulaResultCode, new EulaResultCallback(this, callback, userTaskKey, invoice), "text/html");

    }

  }

}
