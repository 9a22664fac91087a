/*
 * Help button handler: shows the spinner and queues request 8 with "HELP", whose reply
 * HelpResultListener turns into a web page screen.
 */
package app.crypto;

import android.view.View;

class HelpClickListener implements View.OnClickListener {
    final CardSelectScreen screen;

    HelpClickListener(CardSelectScreen cardSelectScreen) {
        this.screen = cardSelectScreen;
    }

    @Override
    public void onClick(View view) {
        ScreenManager.getInstance().show(SpinnerPage.getInstance());
        RemoteCaller.getInstance().enqueue(8, "HELP", new HelpResultListener(this));
    }
}
