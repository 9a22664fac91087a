package diad.retail.mobile.demo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.os.Parcelable;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import com.google.zxing.client.android.CaptureActivity;

/** The login screen's helpers that fill in the card number: a scan, an NFC tag, the online query. */
@RunWith(RobolectricTestRunner.class)
public class LoginHelpersTest extends BackOfficeTestBase
{
	private static String cardField(Activity login)
	{
		return ((EditText) login.findViewById(R.id.ts_login_etCardNumber)).getText().toString();
	}

	@Test
	public void scannedCardNumberFillsTheField() throws Exception
	{
		TSLoginActivity login = JobsSupport.startToLogin();
		JobsSupport.tapLink(login, R.id.ts_login_tvEnteringHelp);
		Intent scan = shadowOf(login).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		// The scan is asked for through the scanner's SCAN action, answered below as the scanner
		// would.
		assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());

		// RESULT_OK with the scanner's own extras; only the SCAN_RESULT text should reach the
		// field.
		Intent result = new Intent().putExtra("SCAN_RESULT", "LB000000002").putExtra("SCAN_RESULT_FORMAT", "CODE_128");
		shadowOf(login).receiveResult(scan, Activity.RESULT_OK, result);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("LB000000002", cardField(login));
	}

	@Test
	public void nfcTagTextFillsTheField() throws Exception
	{
		ActivityController<TSLoginActivity> controller = JobsSupport.startToLoginController();
		// A text record with language "en"; the field must get the text alone.
		NdefMessage tag = new NdefMessage(NdefRecord.createTextRecord("en", "LB000000002"));
		// The tag goes to the login screen already running, through newIntent, not to a new
		// activity.
		controller.newIntent(new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
				.putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new Parcelable[] { tag }));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("LB000000002", cardField(controller.get()));
	}

	private static QueryLoyaltyNumberOnlineDialogActivity query(TSLoginActivity login, String user, String password)
			throws InterruptedException
	{
		JobsSupport.tapLink(login, R.id.ts_login_tvNumberSending);
		QueryLoyaltyNumberOnlineDialogActivity query = JobsSupport.open(login, QueryLoyaltyNumberOnlineDialogActivity.class);
		JobsSupport.type(query, R.id.login_dialog_etUsername, user);
		JobsSupport.type(query, R.id.login_dialog_etPassword, password);
		query.findViewById(R.id.login_dialog_bOk).performClick();
		// The query runs in the background; its result is handed back only once the dialog has
		// ended.
		JobsSupport.awaitFinish(query);
		JobsSupport.playResultBack(login, query);
		return query;
	}

	@Test
	public void cardNumberAskedOnlineFillsTheFieldAndAWrongPasswordIsShown() throws Exception
	{
		TSLoginActivity login = JobsSupport.startToLogin();
		query(login, "anna@example.com", "1234");
		assertEquals("LB000000001", cardField(login));

		// A wrong password shows the failure dialog and leaves the number from the first query in
		// the field.
		query(login, "anna@example.com", "9999");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(login.getString(R.string.query_loyalty_id_was_unsuccessful), shadowOf(dialog).getTitle().toString());
		assertEquals("LB000000001", cardField(login));
	}
}
