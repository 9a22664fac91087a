package diad.retail.mobile.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import diad.client.bl.BLMainManager;

/** Checkout from the basket (cash, loyalty points, card), the result screen and logout, from the app's start and login. */
@RunWith(RobolectricTestRunner.class)
public class TSCheckoutJobsTest extends BackOfficeTestBase
{
	private TSWelcomeActivity welcome;
	private TSMainActivity basket;

	/**
	 * Logs in with the card from the app's start and opens the basket from the welcome screen. A
	 * null barcode leaves the basket empty, which the empty-basket Buy tests depend on.
	 */
	private void openBasket(String card, String barcode) throws Exception
	{
		welcome = StartAppTestSupport.loginToWelcome(card);
		basket = StartAppTestSupport.openBasket(welcome).get();
		if (barcode != null)
		{
			StartAppTestSupport.scanIntoBasket(basket, barcode);
		}
	}

	/**
	 * The app-wide manager behind the basket. Login info, basket id and basket list are read from
	 * it to check what payment changed.
	 */
	private BLMainManager manager()
	{
		return ((GlobalContainer) basket.getApplication()).getBLMainManager();
	}

	/**
	 * Waits after the press so that dialogs, toasts and background tasks started by the button
	 * have settled before the next assert.
	 */
	private static void click(AlertDialog dialog, int button) throws Exception
	{
		dialog.getButton(button).performClick();
		StartAppTestSupport.idleUntilQuiet();
	}

	/** Buy, then the pay mode chosen on the selector screen goes back to the basket as Android would. */
	private ShadowActivity.IntentForResult nextForResult()
	{
		// The basket's last start-for-result. It can be null when nothing was started, as after a
		// cancelled card payment.
		return StartAppTestSupport.lastStarted(basket);
	}

	/**
	 * Buy must open the pay mode selector. The selector is built from that intent, the mode button
	 * is touched, and the selector's own result is played back to the basket.
	 */
	private void buyWith(int modeButton) throws Exception
	{
		basket.findViewById(R.id.ts_shopping_basket_bBuy).performClick();
		StartAppTestSupport.idleUntilQuiet();
		ShadowActivity.IntentForResult selectorIntent = nextForResult();
		assertEquals(PaymentModeSelectorActivity.class.getName(), selectorIntent.intent.getComponent().getClassName());
		PaymentModeSelectorActivity selector = Robolectric.buildActivity(PaymentModeSelectorActivity.class, selectorIntent.intent).setup().get();
		TSWelcomeJobsTest.touch(selector.findViewById(modeButton));
		// The selector has to finish itself on the touch; the result code and intent read next are
		// only final once it does.
		assertTrue(selector.isFinishing());
		shadowOf(basket).receiveResult(selectorIntent.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
		StartAppTestSupport.idleUntilQuiet();
	}

	/** The result screen the basket opened, built from its intent. */
	private Intent resultIntent;

	/**
	 * forResult true expects the exit request code; false expects -1, a plain start, which is how
	 * the failure screens open. The intent is kept so the screen's result can be played back to
	 * the basket.
	 */
	private TSPayResultActivity resultScreen(boolean forResult)
	{
		ShadowActivity.IntentForResult next = nextForResult();
		Intent intent = next.intent;
		resultIntent = intent;
		assertEquals(forResult ? R.id._INTENT_PAY_RESULT_EXIT_REQUEST_CODE : -1, next.requestCode);
		assertEquals(TSPayResultActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(TSPayResultActivity.class, intent).setup().get();
	}

	private static String qrText(ImageView view) throws Exception
	{
		// Reads the shown bitmap row by row (stride = width) and decodes it as a QR code; decode
		// throws when no code is found.
		Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
	}

	private static String text(Activity activity, int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void cashPaymentClearsTheBasketShowsTheSecurityCodeAndReadyLogsInAgain() throws Exception
	{
		openBasket("LB000000001", "9780000000035");
		String basketId = manager().getLoginInfo().basketID;
		buyWith(R.id.paymodeselect_bPayWithCash);
		AlertDialog saveList = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(basket.getString(R.string.warning_dialog_would_you_like_to_save_your_shopping_list), shadowOf(saveList).getMessage().toString());
		click(saveList, DialogInterface.BUTTON_NEGATIVE);

		TSPayResultActivity result = resultScreen(true);
		assertEquals(basket.getString(R.string.ts_payment_succeed_cash), text(result, R.id.ts_pay_result_tvPayCongratulations));
		assertEquals(basketId, text(result, R.id.ts_pay_result_tvYourSecurityCodeValue));
		// The QR code holds JSON with the basket id as tid and the card as uid.
		assertEquals("{\"tid\":\"" + basketId + "\",\"uid\":\"LB000000001\"}", qrText((ImageView) result.findViewById(R.id.ts_pay_result_check_qr_code)));
		assertEquals(0, manager().getBasketList().size());
		// After a cash payment the paid basket id is also persisted under lastPayedTrID.
		assertEquals(basketId, android.preference.PreferenceManager.getDefaultSharedPreferences(basket).getString("lastPayedTrID", ""));

		result.findViewById(R.id.ts_pay_result_bReady).performClick();
		// Ready's result is handed to the basket through the saved intent; the basket then
		// finishes and logs in again.
		shadowOf(basket).receiveResult(resultIntent, shadowOf(result).getResultCode(), null);
		assertTrue(basket.isFinishing());
		// The new login gets a new basket id, so waiting for the id to change waits for the login.
		StartAppTestSupport.await("the new login", () -> !basketId.equals(manager().getLoginInfo().basketID));
		// The basket's close result is passed to the welcome screen by hand, which must finish as
		// well.
		welcome.onActivityResult(R.id._INTENT_GENERAL_CLOSE_CODE, shadowOf(basket).getResultCode(), null);
		assertTrue(welcome.isFinishing());
	}

	/** Chooses loyalty points and types the PIN on the PIN screen, whose result goes back to the basket. */
	private void payWithPoints(String pin) throws Exception
	{
		buyWith(R.id.paymodeselect_bPayWithLoyalty);
		ShadowActivity.IntentForResult pinIntent = nextForResult();
		PasswordGetActivity pinScreen = Robolectric.buildActivity(PasswordGetActivity.class, pinIntent.intent).setup().get();
		((EditText) pinScreen.findViewById(R.id.query_password_dialog_etPassword)).setText(pin);
		pinScreen.findViewById(R.id.query_password_dialog_bOk).performClick();
		shadowOf(basket).receiveResult(pinIntent.intent, shadowOf(pinScreen).getResultCode(), shadowOf(pinScreen).getResultIntent());
		StartAppTestSupport.idleUntilQuiet();
		AlertDialog saveList = ShadowAlertDialog.getLatestAlertDialog();
		// getLatestAlertDialog can return an earlier, already dismissed dialog, so the save-list
		// question is answered only while one is showing.
		if (saveList != null && saveList.isShowing())
		{
			click(saveList, DialogInterface.BUTTON_POSITIVE);
		}
	}

	@Test
	public void loyaltyPaymentChecksThePinThenPays() throws Exception
	{
		openBasket("LB000000001", "9780000000035");
		// A wrong PIN opens the failure screen without a result request. The same basket then pays
		// with the right PIN.
		payWithPoints("4321");
		TSPayResultActivity result = resultScreen(false);
		assertEquals(basket.getString(R.string.ts_payment_failed), text(result, R.id.ts_pay_result_tvPayCongratulations));
		assertEquals(basket.getString(R.string.ts_bad_loyalty_pin), text(result, R.id.ts_pay_result_tvDetails));

		payWithPoints("1234");
		result = resultScreen(true);
		assertEquals(basket.getString(R.string.ts_congratulations), text(result, R.id.ts_pay_result_tvPayCongratulations));
		// With the right PIN the new loyalty balance shown is 1000.
		assertEquals(basket.getString(R.string.ts_your_new_loyalty_balance_is).replace("%s", "1000"), text(result, R.id.ts_pay_result_tvYourNewLoyaltyBalance));
	}

	@Test
	public void loyaltyPaymentWithTooFewPointsFails() throws Exception
	{
		// This card does not have enough points for the same product, so the payment fails even
		// though the PIN is accepted.
		openBasket("LB000000002", "9780000000035");
		payWithPoints("4321");
		TSPayResultActivity result = resultScreen(false);
		assertEquals(basket.getString(R.string.ts_you_dont_have_enough_loyalty_points), text(result, R.id.ts_pay_result_tvDetails));
	}

	/** Card: the bill goes to the payment library; its result is played back with request 666 as Android would. */
	private Intent payByCard() throws Exception
	{
		buyWith(R.id.paymodeselect_bPayWithCard);
		ShadowActivity.IntentForResult payment = nextForResult();
		// 666 is the request code the basket uses for the payment library; results are recognised
		// by it.
		assertEquals(666, payment.requestCode);
		String bill = payment.intent.getStringExtra("bill_xml");
		// The bill must carry the merchant, the amount 1990 and the customer's name; the assert
		// message is the bill itself.
		assertTrue(bill, bill.contains("<MerchantId>DEMOSHOP</MerchantId>") && bill.contains("<Osszeg>1990</Osszeg>") && bill.contains("<VevoNev>Bela Nagy</VevoNev>"));
		return payment.intent;
	}

	@Test
	public void cardPaymentHandlesWhatThePaymentLibraryReturns() throws Exception
	{
		openBasket("LB000000002", "9780000000035");
		// Cancelled: no result screen opens and the basket keeps its one item.
		shadowOf(basket).receiveResult(payByCard(), Activity.RESULT_CANCELED, null);
		StartAppTestSupport.idleUntilQuiet();
		assertNull(nextForResult());
		assertEquals(1, manager().getBasketList().size());

		// Any code other than OK or cancelled, here Integer.MAX_VALUE, is handled as a failed
		// payment.
		shadowOf(basket).receiveResult(payByCard(), Integer.MAX_VALUE, null);
		StartAppTestSupport.idleUntilQuiet();
		assertEquals(basket.getString(R.string.ts_payment_failed), text(resultScreen(false), R.id.ts_pay_result_tvPayCongratulations));

		shadowOf(basket).receiveResult(payByCard(), Activity.RESULT_OK, null);
		StartAppTestSupport.idleUntilQuiet();
		TSPayResultActivity result = resultScreen(true);
		assertEquals(basket.getString(R.string.ts_congratulations), text(result, R.id.ts_pay_result_tvPayCongratulations));
		// Paid by card, this card's new balance is 100.
		assertEquals(basket.getString(R.string.ts_your_new_loyalty_balance_is).replace("%s", "100"), text(result, R.id.ts_pay_result_tvYourNewLoyaltyBalance));
	}

	@Test
	public void buyWithAnEmptyBasketLogsOutAtTheServer() throws Exception
	{
		openBasket("LB000000001", null);
		// With an empty basket, Buy asks whether to keep the basket instead of opening the pay
		// mode selector.
		basket.findViewById(R.id.ts_shopping_basket_bBuy).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(basket.getString(R.string.warning_dialog_keep_content_of_basket), shadowOf(dialog).getMessage().toString());
		// No logs out at the server. The basket finishes with the general close result code.
		click(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(basket.getString(R.string.you_exited_toast), ShadowToast.getTextOfLatestToast());
		assertTrue(basket.isFinishing());
		assertEquals(R.integer._RESULT_GENERAL_CLOSE_CODE, shadowOf(basket).getResultCode());
	}

	@Test
	public void buyWithAnEmptyBasketLogsOutLocally() throws Exception
	{
		openBasket("LB000000001", null);
		basket.findViewById(R.id.ts_shopping_basket_bBuy).performClick();
		// Yes logs out only locally: the login's user id is cleared.
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(basket.getString(R.string.you_exited_toast), ShadowToast.getTextOfLatestToast());
		assertTrue(basket.isFinishing());
		assertEquals("", manager().getLoginInfo().userId);
	}
}
