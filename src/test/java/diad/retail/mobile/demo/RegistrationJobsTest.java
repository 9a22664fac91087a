package diad.retail.mobile.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Registration from the login screen's link, with the PIN set twice; its refusals; PINSetActivity's rules. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationJobsTest extends BackOfficeTestBase
{
	/** Fills the form, presses Register and opens the PIN screen it starts. */
	private static PINSetActivity openPinSet(TSRegistrationActivity registration, String email)
	{
		JobsSupport.type(registration, R.id.ts_registration_etUsername, email);
		JobsSupport.type(registration, R.id.ts_registration_etFirstName, "Dora");
		JobsSupport.type(registration, R.id.ts_registration_etLastName, "Kis");
		registration.findViewById(R.id.ts_registration_bRegistration).performClick();
		// The push registration that Register starts runs here, before the PIN screen is looked
		// up.
		JobsSupport.runPushRegistration();

		return JobsSupport.open(registration, PINSetActivity.class);
	}

	/** Fills the form, sets the PIN and returns the dialog that ExtendedRegistration ends with. */
	private static AlertDialog register(TSLoginActivity login, TSRegistrationActivity registration, String email)
			throws InterruptedException
	{
		PINSetActivity pinSet = openPinSet(registration, email);
		JobsSupport.setPin(pinSet, "2468", "2468");
		// Feeding the PIN screen's result back to the registration screen is what lets the
		// registration finish and show its dialog.
		JobsSupport.playResultBack(registration, pinSet);
		return (AlertDialog) StartAppTestSupport.awaitNextScreenOrDialog();
	}

	@Test
	public void registrationHandsTheNewCardNumberToLogin() throws Exception
	{
		TSLoginActivity login = JobsSupport.startToLogin();
		JobsSupport.tapLink(login, R.id.ts_login_tvRegistration);
		TSRegistrationActivity registration = JobsSupport.open(login, TSRegistrationActivity.class);

		AlertDialog dialog = register(login, registration, "dora@example.com");
		assertEquals(registration.getString(R.string.registration_is_successful), shadowOf(dialog).getTitle().toString());
		// The PIN is stored as plain digits in the default preferences, under the key held in
		// R.string._PIN.
		assertEquals("2468", PreferenceManager.getDefaultSharedPreferences(login).getString(login.getString(R.string._PIN), null));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dialog's click handler has to finish before the registration result is fed back into
		// the login screen.
		shadowOf(Looper.getMainLooper()).idle();
		JobsSupport.playResultBack(login, registration);

		// The login screen fills the card number field from the registration result, and the
		// dialog must show that same number.
		String card = ((EditText) login.findViewById(R.id.ts_login_etCardNumber)).getText().toString();
		assertEquals(registration.getString(R.string.your_user_id) + " " + card, shadowOf(dialog).getMessage().toString());
		JobsSupport.assertScreen(TSWelcomeActivity.class, JobsSupport.login(login, card));
	}

	@Test
	public void usedOrMalformedEmailIsRefused() throws Exception
	{
		String[][] cases = { { "anna@example.com", "registration_user_exists" }, { "dora.example.com", "registration_wrong_email_format" } };
		for (String[] c : cases)
		{
			TSLoginActivity login = JobsSupport.startToLogin();
			JobsSupport.tapLink(login, R.id.ts_login_tvRegistration);
			TSRegistrationActivity registration = JobsSupport.open(login, TSRegistrationActivity.class);
			AlertDialog dialog = register(login, registration, c[0]);
			// The message is looked up by its resource name so each case can name it. An unknown
			// name gives 0, and getString then throws.
			int message = login.getResources().getIdentifier(c[1], "string", login.getPackageName());
			assertEquals(c[0], login.getString(message), shadowOf(dialog).getMessage().toString());
		}
	}

	@Test
	public void pinMustBeFourDigitsTypedTwice() throws Exception
	{
		TSLoginActivity login = JobsSupport.startToLogin();
		JobsSupport.tapLink(login, R.id.ts_login_tvRegistration);
		PINSetActivity pinSet = openPinSet(JobsSupport.open(login, TSRegistrationActivity.class), "dora@example.com");
		// One PIN screen is reused for every case, so each refusal must leave it open for the
		// next.
		String[][] cases = { { "", "", "passwords_is_full_empty" }, { "1234", "1243", "passwords_not_same" },
				{ "12", "12", "passwords_not_four_char" }, { "12a4", "12a4", "passwords_not_digit" } };
		for (String[] c : cases)
		{
			JobsSupport.setPin(pinSet, c[0], c[1]);
			int message = pinSet.getResources().getIdentifier(c[2], "string", pinSet.getPackageName());
			assertEquals(c[2], pinSet.getString(message), ShadowToast.getTextOfLatestToast());
			assertFalse(c[2], pinSet.isFinishing());
		}
	}
}
