/*
 * Routes the outcome code that WebPageScreen reports after the agreement page. Code 1 returns to
 * the caller's screen, 244 opens the invoice detail for the same user task, and 245 resets card
 * selection before returning. Any other code leaves the screen unchanged.
 */
package app.crypto;

class EulaResultCallback implements Callback {

  final EulaResponseHandler owner;
  final private Screen callback;
  final private int userTaskKey;
  final private XmlElement invoice;

  EulaResultCallback(EulaResponseHandler owner, Screen callback, int userTaskKey, XmlElement invoice) {
    this.owner = owner;
    this.callback = callback;
    this.userTaskKey = userTaskKey;
    this.invoice = invoice;
  }

  @Override
  public void onResult(Object ignore, Object eulaResultO) {

    // The second argument must be an Integer; null or another type throws here before any branch
    // runs.
    int eulaResult = ((Integer)eulaResultO).intValue();

    if (eulaResult == 1) {

      ScreenManager.getInstance().show(callback);

    } else if (eulaResult == 244) {

      ScreenManager.getInstance().show(DetailScreen.getInstance().showDetail(userTaskKey, invoice, callback));

    } else if (eulaResult == 245) {

      CardSelectScreen.getInstance().reset();
      ScreenManager.getInstance().show(callback);

    }

  }

}
