package app.crypto;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * First content of the payment activity, shown until ScreenManager attaches its screens: the app
 * background.
 */
public class MainView extends FrameLayout {

  public MainView(Context context) {
    super(context);
    setBackgroundDrawable(new BackgroundDrawable());
  }
}
