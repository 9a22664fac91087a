package diad.retail.mobile.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import diad.client.bl.BLMainManager;
import diad.retail.mobile.demo.settings.SettingsActivity;

/** The profile screen opened from the welcome screen, and the jobs behind its rows. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest extends BackOfficeTestBase
{
	/**
	 * The PIN screen's four digit fields, in typing order.
	 */
	private static final int[] PIN_FIELDS = { R.id.ts_get_profile_password_etPassword1Number1,
			R.id.ts_get_profile_password_etPassword1Number2, R.id.ts_get_profile_password_etPassword1Number3,
			R.id.ts_get_profile_password_etPassword1Number4 };

	/** Logs in as the first known user and opens the profile with the welcome screen's Profile button. */
	private static TSProfileActivity openProfile() throws InterruptedException
	{
		TSWelcomeActivity welcome = JobsSupport.startToWelcome("LB000000001");
		welcome.findViewById(R.id.ts_welcome_bProfile).performClick();
		return JobsSupport.open(welcome, TSProfileActivity.class);
	}

	/** Types the PIN on the PIN screen the profile opened and hands it back. */
	private static void givePin(TSProfileActivity profile, String pin) throws InterruptedException
	{
		TSGetProfilePasswordActivity ask = JobsSupport.open(profile, TSGetProfilePasswordActivity.class);
		JobsSupport.typeDigits(ask, pin, PIN_FIELDS);
		ask.findViewById(R.id.ts_get_profile_password_bOk).performClick();
		JobsSupport.awaitFinish(ask);
		JobsSupport.playResultBack(profile, ask);
	}

	/** Opens the new-password screen from the profile, types old PIN, new PIN and again, and hands them back. */
	private static void changePin(TSProfileActivity profile, String digits) throws InterruptedException
	{
		profile.findViewById(R.id.ts_profile_rlMenuNewPassword).performClick();
		TSNewPasswordActivity change = JobsSupport.open(profile, TSNewPasswordActivity.class);
		// the screen renumbers its fields: old PIN 1000-1003, new PIN 2000-2003, again 3000-3003
		JobsSupport.typeDigits(change, digits, 1000, 1001, 1002, 1003, 2000, 2001, 2002, 2003, 3000, 3001, 3002, 3003);
		change.findViewById(R.id.ts_new_password_bNewPassword).performClick();
		JobsSupport.awaitFinish(change);
		JobsSupport.playResultBack(profile, change);
	}

	private static void awaitStarted(TSProfileActivity profile) throws InterruptedException
	{
		// peek leaves the intent in place for open or assertScreen afterwards.
		for (long end = System.currentTimeMillis() + 20000; shadowOf(profile).peekNextStartedActivity() == null; Thread.sleep(20))
		{
			assertTrue("the profile opened nothing", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void newPasswordIsChangedOnTheServer() throws Exception
	{
		TSProfileActivity profile = openProfile();
		assertEquals(profile.getString(R.string.ts_profile_you_have_x_loyality_points).replace("%s", "1200"),
				((TextView) profile.findViewById(R.id.ts_profile_tvUserPoints)).getText().toString());
		// Old PIN 1234, new PIN 5678, then 5678 again.
		changePin(profile, "123456785678");

		AlertDialog dialog = (AlertDialog) StartAppTestSupport.awaitNextScreenOrDialog();
		assertEquals(profile.getString(R.string.ts_password_modification_was_successful), shadowOf(dialog).getMessage().toString());
		// The new PIN is stored in the default preferences under the _PIN key.
		assertEquals("5678", PreferenceManager.getDefaultSharedPreferences(profile).getString(profile.getString(R.string._PIN), null));

		// the server now takes the new PIN (kept by the profile): the coupon preferences open without asking
		profile.findViewById(R.id.ts_profile_rlMenuCouponPreferences).performClick();
		awaitStarted(profile);
		JobsSupport.assertScreen(TSNewCouponPreferencesActivity.class, shadowOf(profile).getNextStartedActivity());
	}

	@Test
	public void aWrongOldPinLeavesTheStoredPinAsItWas() throws Exception
	{
		TSProfileActivity profile = openProfile();
		String key = profile.getString(R.string._PIN);
		String before = PreferenceManager.getDefaultSharedPreferences(profile).getString(key, null);
		// Old PIN 9999 is wrong, so the stored PIN must stay as read above.
		changePin(profile, "999956785678");

		AlertDialog dialog = (AlertDialog) StartAppTestSupport.awaitNextScreenOrDialog();
		assertEquals(profile.getString(R.string.warning_dialog_bad_password), shadowOf(dialog).getMessage().toString());
		assertEquals(before, PreferenceManager.getDefaultSharedPreferences(profile).getString(key, null));
	}

	@Test
	public void registrationDataIsShownAndSaved() throws Exception
	{
		TSProfileActivity profile = openProfile();
		profile.findViewById(R.id.ts_profile_rlMenuRegistration).performClick();
		// Registration asks for the PIN first, then opens the data screen after the server
		// answers.
		givePin(profile, "1234");
		awaitStarted(profile);
		TSPersonalDataActivity data = JobsSupport.open(profile, TSPersonalDataActivity.class);
		assertEquals("anna@example.com", ((TextView) data.findViewById(R.id.ts_registration_etUsername)).getText().toString());
		assertEquals("Anna", ((TextView) data.findViewById(R.id.ts_registration_etFirstName)).getText().toString());

		JobsSupport.type(data, R.id.ts_registration_etFirstName, "Anni");
		data.findViewById(R.id.ts_personal_data_save).performClick();
		AlertDialog dialog = (AlertDialog) StartAppTestSupport.awaitNextScreenOrDialog();
		assertEquals(data.getString(R.string.registration_modification_was_successful), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// Reopened through PIN and server again, so "Anni" shows the save reached the back office.
		profile.findViewById(R.id.ts_profile_rlMenuRegistration).performClick();
		givePin(profile, "1234");
		awaitStarted(profile);
		data = JobsSupport.open(profile, TSPersonalDataActivity.class);
		assertEquals("Anni", ((TextView) data.findViewById(R.id.ts_registration_etFirstName)).getText().toString());
	}

	/** The first row's mark on the selection screen the profile opened, as the server answered. */
	private static boolean firstRowMarked(TSProfileActivity profile, boolean coupons)
	{
		BLMainManager manager = ((GlobalContainer) profile.getApplication()).getBLMainManager();
		// The selected mark of the first entry of the list the manager kept from the server's
		// answer.
		return (coupons ? manager.getTemporaryCouponPreferencesList() : manager.getTemporaryProductNotificationList()).get(0).selected;
	}

	/** Opens the selection row's screen (the PIN is known by now), flips its first mark, saves, then opens it again. */
	private static void flipFirstRowAndSave(TSProfileActivity profile, int menuRow, Class<? extends Activity> screen)
			throws InterruptedException
	{
		awaitStarted(profile);
		boolean coupons = screen == TSNewCouponPreferencesActivity.class;
		// Read while the profile's screen start is still pending, before the click changes
		// anything.
		boolean before = firstRowMarked(profile, coupons);
		Activity selection = JobsSupport.open(profile, screen);
		ViewGroup list = (ViewGroup) ((ViewGroup) selection.findViewById(R.id.ts_selection_svSelectionMenuItems)).getChildAt(0);
		list.getChildAt(0).findViewById(R.id.ts_component_selection_list_item_ivMarkItem).performClick();
		selection.findViewById(R.id.ts_selection_bSave).performClick();
		JobsSupport.playResultBack(profile, selection);
		// Waits until the save's waiting dialog is gone, so the reopen below reads saved data.
		JobsSupport.awaitIdleTasks();

		profile.findViewById(menuRow).performClick();
		awaitStarted(profile);
		// Reopening reads from the server again; the mark must be the other way.
		assertEquals(!before, firstRowMarked(profile, coupons));
	}

	@Test
	public void couponPreferencesAskThePinAgainWhenWrongAndAreSaved() throws Exception
	{
		TSProfileActivity profile = openProfile();
		profile.findViewById(R.id.ts_profile_rlMenuCouponPreferences).performClick();
		// A wrong PIN shows a toast and opens the PIN screen once more.
		givePin(profile, "9999");
		awaitStarted(profile);
		assertEquals(profile.getString(R.string.warning_dialog_bad_password), ShadowToast.getTextOfLatestToast());
		givePin(profile, "1234");
		// After the good PIN the profile opens the selection screen by itself, so the menu row is
		// not clicked first.
		flipFirstRowAndSave(profile, R.id.ts_profile_rlMenuCouponPreferences, TSNewCouponPreferencesActivity.class);
	}

	@Test
	public void productNotificationsAreSaved() throws Exception
	{
		TSProfileActivity profile = openProfile();
		profile.findViewById(R.id.ts_profile_rlMenuNotifications).performClick();
		givePin(profile, "1234");
		flipFirstRowAndSave(profile, R.id.ts_profile_rlMenuNotifications, TSNewProductNotificationsActivity.class);
	}

	@Test
	public void appSettingsOpenFromTheProfileAndShowTheVersion() throws Exception
	{
		TSProfileActivity profile = openProfile();
		profile.findViewById(R.id.ts_profile_rlMenuAppSettings).performClick();
		SettingsActivity settings = JobsSupport.open(profile, SettingsActivity.class);
		android.content.pm.PackageInfo info = settings.getPackageManager().getPackageInfo(settings.getPackageName(), 0);
		// Shown as the version name followed by the version code in brackets.
		assertEquals(info.versionName + " [" + info.versionCode + "]",
				((TextView) settings.findViewById(R.id.settings_version_code)).getText().toString());
	}
}
