package diad.retail.mobile.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activities.MainActivity;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import app.crypto.LineItemView;
import diad.backoffice.stub.BackOfficeServer;
import diad.client.bl.IBLTaskListener;
import diad.client.bl.elements.SLoginInfo;
import diad.client.ws.vscbo.DiadBOConstants;
import diad.client.ws.vscbo.responses.PurchaseNotificationOutput;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import stubs.paymentservice.PaymentServer;

/** The basket's card payment opens the card-payment library, and the library's result comes back. */
@RunWith(RobolectricTestRunner.class)
public class BasketCardPaymentTest
{
	private BackOfficeServer backOffice;
	private PaymentServer payment;

	@Before
	public void start() throws Exception
	{
		backOffice = BackOfficeServer.start(0);
		System.setProperty("retail.server", backOffice.getBaseUrl());
		payment = PaymentServer.start(0);
		System.setProperty("payment.server", payment.getUrl());
	}

	@After
	public void stop()
	{
		backOffice.stop();
		payment.stop();
		System.clearProperty("retail.server");
		System.clearProperty("payment.server");
	}

	/**
	 * getDeclaredField looks only at the owner's own class, so a field the owner inherits throws
	 * NoSuchFieldException.
	 */
	private static Object field(Object owner, String name) throws Exception
	{
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	/**
	 * True once the library's content holds a container whose first child is a LineItemView, which
	 * is how this test sees the library's message.
	 */
	private static boolean showsDialog(Activity library)
	{
		View container = ((ViewGroup) library.findViewById(android.R.id.content)).getChildAt(0);
		return container instanceof ViewGroup && ((ViewGroup) container).getChildAt(0) instanceof LineItemView;
	}

	@Test
	public void cardPaymentOpensTheLibraryAndItsEndReturnsToTheBasket() throws Exception
	{
		GlobalContainer app = (GlobalContainer) RuntimeEnvironment.getApplication();
		// The manager and the login info are set on the application before the basket activity is
		// built.
		app.CreateBLMainManager(GlobalConstants.ServerUrl(GlobalConstants._SERVER_VSCBO_URL_DEBUG));
		SLoginInfo login = new SLoginInfo();
		login.userFullName = "Anna Example";
		app.getBLMainManager().setLoginInfo(login);
		TSMainActivity basket = Robolectric.buildActivity(TSMainActivity.class).setup().get();

		// the back office's answer to a card payment, handed to the basket by its payment task
		PurchaseNotificationOutput paid = new PurchaseNotificationOutput();
		paid.resultCode = DiadBOConstants.EResponseStatus.ERS_OK;
		paid.ePurchaseNotificationResult = DiadBOConstants.EPurchaseNotificationResult.EPNR_OK;
		paid.basketID = "5001";
		paid.eInvoiceResponse.dcxRequestDecoded.merchantId = "DEMOSHOP";
		paid.eInvoiceResponse.dcxRequestDecoded.merchantModuleId = "0001";
		paid.eInvoiceResponse.dcxRequestDecoded.value = new BigDecimal("1500");
		paid.eInvoiceResponse.dcxRequestDecoded.currencyCode = "HUF";
		// This id has to reappear in the bill XML handed to the library, checked below.
		paid.eInvoiceResponse.dcxResponseDecoded.transactionId = 4711;
		((IBLTaskListener) field(field(basket, "_task"), "_listener"))
				.OnPostPay(paid, DiadBOConstants.EPaymentMode.EPM_DIGICSEKK, 0);

		// This takes the for-result entry only; the same intent is still on the plain started
		// list, see below.
		ShadowActivity.IntentForResult started = shadowOf(basket).getNextStartedActivityForResult();
		assertEquals(666, started.requestCode);
		assertEquals(MainActivity.class.getName(), started.intent.getComponent().getClassName());
		assertTrue(started.intent.getStringExtra("bill_xml").contains("<TransactionID>4711</TransactionID>"));

		// the library runs to its first server request, whose end is a message; the user leaves it
		MainActivity library = Robolectric.buildActivity(MainActivity.class, started.intent).setup().get();
		// The library's server request runs off the main thread and posts back, so the main looper
		// is idled every 25 ms, for at most 20 s.
		for (long end = System.currentTimeMillis() + 20000; !showsDialog(library); Thread.sleep(25))
		{
			assertTrue("the library showed no message", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Back on the message ends the library with RESULT_CANCELED and no result intent.
		library.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(library.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(library).getResultCode());

		// Android hands the result to the basket: it shows the basket again and cancels the
		// payment in progress at the back office (its waiting dialog), and shows no payment result
		assertSame(started.intent, shadowOf(basket).getNextStartedActivity());
		// Taken before the result, so the not-same check proves the result opened a new dialog.
		Dialog before = ShadowDialog.getLatestDialog();
		shadowOf(basket).receiveResult(started.intent, shadowOf(library).getResultCode(), shadowOf(library).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		Dialog waiting = ShadowDialog.getLatestDialog();
		assertNotSame(before, waiting);
		assertEquals(basket.getString(R.string.waiting_dialog_sync), shadowOf((ProgressDialog) waiting).getMessage());
		// The basket gets 1.5 s to run its cancel call; a payment result screen started in that
		// time would make the next assertion fail.
		for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; Thread.sleep(25))
		{
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNull(shadowOf(basket).getNextStartedActivity());
		assertFalse(basket.isFinishing());
	}
}
