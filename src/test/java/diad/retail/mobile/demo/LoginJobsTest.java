package diad.retail.mobile.demo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import diad.retail.mobile.demo.profile.CProfile;

/** Login with a typed card number, its format rule, an unknown user, the stored profile's own login. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends BackOfficeTestBase
{
	@Test
	public void typedCardNumberLogsInAndTheNextStartLogsInByItself() throws Exception
	{
		TSLoginActivity login = JobsSupport.startToLogin();
		// Typed in lower case, stored in upper case.
		JobsSupport.assertScreen(TSWelcomeActivity.class, JobsSupport.login(login, "lb000000001"));
		Context app = RuntimeEnvironment.getApplication();
		// The card is kept both in the CardCode preferences and as the first stored profile.
		assertEquals("LB000000001", app.getSharedPreferences("CardCode", 0).getString("CardCode", null));
		assertEquals("LB000000001", new CProfile(app, true).GetProfiles()[0].code);

		// CProfile is not reset within a test, so this second start finds the stored card and logs
		// in with no typing, after the push registration.
		TSLoginActivity again = JobsSupport.startToLogin();
		assertEquals("LB000000001", ((EditText) again.findViewById(R.id.ts_login_etCardNumber)).getText().toString());
		JobsSupport.runPushRegistration();
		JobsSupport.assertScreen(TSWelcomeActivity.class, StartAppTestSupport.awaitNextScreenOrDialog());
	}

	@Test
	public void unknownAndInactiveUsersGetTheirDialogsAndNoLogin() throws Exception
	{
		TSLoginActivity login = JobsSupport.startToLogin();
		AlertDialog dialog = (AlertDialog) JobsSupport.login(login, "LB999999999");
		assertEquals(login.getString(R.string.not_exists_user), shadowOf(dialog).getMessage().toString());
		// The same login screen is used again once the dialog is gone.
		dialog.dismiss();
		dialog = (AlertDialog) JobsSupport.login(login, "LB000000003");
		assertEquals(login.getString(R.string.welcome_screen_inactive_user), shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void wronglyFormedNumbersAreRefused() throws Exception
	{
		TSLoginActivity login = JobsSupport.startToLogin();
		// Too few and too many digits, a wrong prefix and the prefix at the end; the card is the
		// assertion message, so a failure names it.
		for (String card : new String[] { "LB00000001", "LB0000000011", "XB000000001", "000000001LB" })
		{
			AlertDialog dialog = (AlertDialog) JobsSupport.login(login, card);
			assertEquals(card, login.getString(R.string.ts_invalid_loyalty_code_format), shadowOf(dialog).getMessage().toString());
			dialog.dismiss();
		}
	}
}
