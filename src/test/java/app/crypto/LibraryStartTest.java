package app.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activities.MainActivity;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import java.util.Collections;
import melvofen.mobilpay.MobilPaymentLibrary;
import melvofen.mobilpay.MobilPaymentLibraryTest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubs.paymentservice.PaymentServer;

/**
 * The library's start in its activity, as the basket's card payment starts it, against the
 * payment service stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryStartTest {
  /**
   * The only request expected when the start ends at the message dialog.
   */
  private static final String HEAD = "HEAD " + PaymentServer.PROCESSOR_PATH;

  private PaymentServer server;
  private MainActivity activity;

  @Before
  public void setUp() throws Exception {
    // Port 0 takes any free port; the property points the library at this server.
    server = PaymentServer.start(0);
    System.setProperty("payment.server", server.getUrl());
    AppDatabase.getInstance().close();
  }

  @After
  public void tearDown() {
    server.stop();
    // Cleared so a later test does not reach this stopped server.
    System.clearProperty("payment.server");
  }

  private void start() {
    Activity basket = Robolectric.buildActivity(Activity.class).setup().get();
    assertTrue(MobilPaymentLibrary.pay(basket, MobilPaymentLibraryTest.BILL, "demo"));
    // The started activity is only recorded on the basket, so its intent is launched here by hand.
    Intent intent = shadowOf(basket).getNextStartedActivityForResult().intent;
    activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
  }

  private Screen screen() {
    ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
    // LogoView until the library's screens are attached, then the screens' container
    View first = content.getChildAt(0);
    // Null while the LogoView is the first child.
    return first instanceof ViewGroup && ((ViewGroup) first).getChildAt(0) instanceof Screen
        ? (Screen) ((ViewGroup) first).getChildAt(0) : null;
  }

  /** Runs the UI thread until a screen of the type shows. */
  private Screen await(Class<?> type) throws InterruptedException {
    // At most 400 rounds of 25 ms, about 10 seconds.
    for (int i = 0; i < 400; i++) {
      // Runs the posted UI work; the sleep below lets background threads post more.
      shadowOf(Looper.getMainLooper()).idle();
      Screen s = screen();
      if (type.isInstance(s)) {
        return s;
      }
      Thread.sleep(25);
    }
    throw new AssertionError("no " + type.getSimpleName() + ", showing " + screen());
  }

  /** The message dialog (title 43, "Error") ends the start. */
  private void awaitMessage() throws InterruptedException {
    assertEquals(43, await(LineItemView.class).getHeaderId());
  }

  /** The user leaves the message dialog with Back: the library sets its result and finishes. */
  private int leave() {
    activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    assertTrue(activity.isFinishing());
    return shadowOf(activity).getResultCode();
  }

  @Test
  public void startReachesTheServiceAndActivationEndsAtItsMissingTemplate() throws Exception {
    start();
    await(SplashScreen.class);
    awaitMessage();
    // Exactly one HEAD and no other operation reached the server.
    assertEquals(Collections.singletonList(HEAD), server.getOperations());
    // the check got through: activation began (its token made) and its request ended unbuilt
    assertFalse(StringUtils.isBlank(AppDatabase.getInstance().getSettings().getGuid(null)));
    assertEquals(MobilPaymentLibrary.RESULT_CANCELED, leave());
  }

  @Test
  public void unreachableServiceIsReportedAndCancels() throws Exception {
    // Stopped before the start, so the availability check cannot connect.
    server.stop();
    start();
    awaitMessage();
    // the dialog says the system is not available; activation never began
    assertTrue(StringUtils.isBlank(AppDatabase.getInstance().getSettings().getGuid(null)));
    assertEquals(MobilPaymentLibrary.RESULT_CANCELED, leave());
  }
}
