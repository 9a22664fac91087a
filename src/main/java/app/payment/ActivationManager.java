/*
 * Runs device activation as a polling loop. start resets the shared code, attempt counter and SMS
 * flag, shows a wait screen and queues this object on the Scheduler. The Scheduler callback may
 * send an activation SMS, waits five seconds, then asks RequestWorker to check the code. The
 * worker answers back into onEvent, which stores the returned account settings on success, retries
 * on a generic failure and shows an error dialog otherwise.
 */
package app.payment;

import android.telephony.gsm.SmsManager;

public final class ActivationManager implements Callback {

	private static final ActivationManager INSTANCE = new ActivationManager();

	private String code;
	private int attempts;
	private boolean smsSent;

	private ActivationManager() {}

	public static final ActivationManager getInstance() {
		return INSTANCE;
	}

	private String buildMessage(final String code) {
		String number;
		// With no code, a fresh random token is generated and saved as the guid before use, so
		// later runs and resend see the same value.
		if (code == null) {
			final RequestWorker worker = RequestWorker.getInstance();
			number = worker.randomToken();
			final Preferences preferences = DatabaseHolder.getInstance().getSettings();
			preferences.setGuid(number);
			DatabaseHolder.getInstance().isCreated();
		} else {
			number = code;
		}
		this.code = number;
		String prefix;
		if (DeviceInfo.isDev()) {
			/* development */
			prefix = "DCACTDEV-";
		} else if (DeviceInfo.isDemo()) {
			/* demo */
			prefix = "DCACTDEMO-";
		} else {
			/* production */
			prefix = "DCACTPROD-";
		}
		return prefix + this.code;
	}

	private void sendSms(final String simNumber) {
		final String body = buildMessage(simNumber);
		final String destination = "+36200000000";
		final SmsManager smsMan = SmsManager.getDefault();
		smsMan.sendTextMessage(destination, null, body, null, null);
	}

	final void start() {
		final Preferences settings = DatabaseHolder.getInstance().getSettings();
		code = settings.getGuid(null);
		attempts = 0;
		smsSent = false;

		// Wait screen messages
		final String message = Messages.lookup(162);
		final String processedMessage = StringUtil.replaceAll(message, "${number}", "+36200000000");
		final String[] lines = StringUtil.split(processedMessage, "\n", true);

		WaitScreen.getInstance().setMessages(lines);
		Navigator.getInstance().openPanel(WaitScreen.getInstance());
		Scheduler.getInstance().enqueue(this, null);
	}

	@Override
	public void onEvent(final Object source, final Object data) {
		if (source == Scheduler.getInstance()) {
			/* wait for ready state */
			final RequestWorker worker = RequestWorker.getInstance();
			worker.waitForIdle();
			// Non-null data is the success code queued after a saved response, so this pass starts
			// the payment instead of polling again.
			if (data != null) {
				PaymentController.getInstance().startPayment();
			} else {
				// On the first pass an SMS goes out only when no token exists yet. On the second
				// pass one goes out when a stored token existed but nothing was sent, and that
				// send generates and stores a new token.
				if (attempts == 0) {
					if (code == null) {
						sendSms(null);
						smsSent = true;
					}
				} else if (attempts == 1) {
					if (code != null && !smsSent) {
						sendSms(null);
					}
				}
				Haptics.sleep(5 * 1000);

				final String screenText = Messages.lookup(122);
				WaitScreen.getInstance().setMessages(new String[] { screenText });
				worker.start(16, code, this);
			}
		} else if (source == RequestWorker.getInstance()) {
			if (data instanceof java.lang.String) {
				/* got error raw */
				final String[] lines = StringUtil.split((String)data, "\n", true);
				// A plain string from the worker is a raw error, shown as dialog lines with this
				// object as callback.
				Navigator.getInstance().showOptions(43, lines, -1, 3, this);
				return;
			}
			/* check return */
			final String[] results = (String[])data;
			final String retCode = results[0];
			final String errorMessage = results[1];
			final String customerName = results[2];
			final String customerAddress = results[3];
			final String customerCity = results[4];
			final String customerZip = results[5];
			final String keyEnabled = results[7];
			final String customerStreet = results[8];
			final String customerDistrict = results[9];
			final String customerCounty = results[10];
			final String customerCountry = results[11];
			final String isPrimary = results[12];
			final String errorExtra = results[13];
			/* responses carrying an extra error are ignored */
			if (errorExtra == null || errorExtra.trim().length() <= 0) {
				if (retCode != null && retCode.equals("0")) {
					/* save values */
					WaitScreen.getInstance().setMessages((String[])null);
					final Preferences settings = DatabaseHolder.getInstance().getSettings();
					settings.setUserId(customerName);
					settings.setBankId(customerAddress);
					settings.setPhoneNo(customerCity);
					settings.setPassword(customerZip);

					settings.setDigiagent(keyEnabled.equals("true"));
					settings.setDigiagentIssuerId(customerStreet);
					settings.setDigiagentIssuerName(customerDistrict);
					settings.setMrid(customerCounty);
					settings.setMmid(customerCountry);
					settings.setAgentNotifyMobileEnabled(isPrimary.equals("true"));
					DatabaseHolder.getInstance().isCreated();

					Scheduler.getInstance().enqueue(this, retCode);
				} else if (retCode != null && retCode.equals("170")) {
					final String text = (errorMessage == null || errorMessage.trim().length() == 0) ? Messages.lookup(51)
						: errorMessage;
					Navigator.getInstance().showText(43, text, -1, 3, this);
				} else {
					// Generic failures are retried by re-queueing, so requests run with attempts 0
					// through 26. The failure seen at 26 shows the error, using message 51 when
					// the server sent no text.
					if (attempts > 25) {
						final String text = (errorMessage == null || errorMessage.trim().length() == 0) ? Messages.lookup(51)
							: errorMessage;
						Navigator.getInstance().showText(43, text, -1, 3, this);
					} else {
						attempts++;
						Scheduler.getInstance().enqueue(this, null);
					}
				}
			}
		} else {
			PaymentController.getInstance().notifyResult(0);
		}
	}

	public void resend() {
		final String messagePrefix = Messages.lookup(167);
		final Preferences preferences = DatabaseHolder.getInstance().getSettings();
		final String customerCode = preferences.getGuid(null);

		final String sms = buildMessage(customerCode);
		final StringBuffer sb = new StringBuffer(sms);
		// A newline is inserted at every index divisible by 19, and each insert shifts the text.
		// The message becomes a leading break followed by 18-character lines, e.g. a 30-character
		// message gives lines of 18 and 12.
		for (int i = 0; i < sb.length(); i++) {
			if (i % 19 == 0) {
				sb.insert(i, '\n');
			}
		}

		final String[] list = StringUtil.split(messagePrefix + sb.toString(), "\n", false);
		Navigator.getInstance().showOptions(0, list, 1, 3, new ActivationCallback(this));
	}

}
