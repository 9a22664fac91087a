/*
 * Singleton that runs the payment flow for one BillData and reports the outcome to the
 * iChequePaymentResultListener passed to initialize. After a 3333 ms timer it either starts a
 * payment or asks ActivationManager to resend; unregistered devices run request 8 with "DOA" and
 * registered ones request 6. onEvent routes replies from RequestWorker, Scheduler and Navigator
 * dialogs to the summary, code entry, a downloaded or shown link, or a cancel result. initialize
 * must come first, since showSummary and notifyResult use the stored bill and listener.
 */
package app.payment;

import hu.braderio.icheque.BillData;
import hu.braderio.icheque.iChequePaymentResultListener;

import java.util.Timer;
import java.util.TimerTask;

public final class PaymentController implements Callback {
	private BillData host;
	private iChequePaymentResultListener resultListener;
	private static final PaymentController INSTANCE = new PaymentController();

	private PaymentController() {
	}

	public static final PaymentController getInstance() {
		return INSTANCE;
	}

	/**
	 * Shows the wait screen, then starts the operation with this controller receiving the reply in
	 * onEvent.
	 */
	private void startRequest(int operation, String param) {
		Navigator.getInstance().openPanel(WaitScreen.getInstance());
		RequestWorker.getInstance().start(operation, param, this);
	}

	/**
	 * Links starting with http are queued to the Scheduler branch of onEvent, which downloads them
	 * and passes the decoded text back here. Anything else, including null, goes to MessageScreen
	 * under title 87, where null text becomes the fallback dialog.
	 */
	private void openLink(String link) {
		if(link != null && link.startsWith("http")) {
			Scheduler.getInstance().enqueue(this, link);
		} else {
			MessageScreen.getInstance().showScreen(87, (TitledPanel)null, true, true, link);
		}

	}

	final void resumeFlow() {
		// The fake environment skips the stored user id check.
		boolean ready = DeviceInfo.isFake() || DatabaseHolder.getInstance().getSettings().getUserId((String)null) != null;
		if(ready) {
			this.startPayment();
		} else {
			ActivationManager.getInstance().resend();
		}
	}

	public void initialize(BillData bill, iChequePaymentResultListener listener) {
		this.host = bill;
		this.resultListener = listener;

		Timer timer = new Timer();

		// resumeFlow runs on the Timer's own thread after 3333 ms, not on the UI thread.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
					resumeFlow();
			}
		}, 3333);
	}

	@Override
	public void onEvent(Object source, Object result) {
		// In the fake environment, the Scheduler entry queued by startPayment waits 3333 ms and
		// then opens the summary on the UI thread.
		if(DeviceInfo.isFake() && source == Scheduler.getInstance()) {
			Haptics.sleep(3333L);
			App.getInstance().runOnUi(new Runnable(){
				@Override
				public void run() {
					showSummary();
				}
			});
		} else if(source == this) {
			this.startRequest(8, "DOA");
		} else {
			if(source == RequestWorker.getInstance()) {
				// A String result is error text, shown with only button 3.
				if(result instanceof String) {
					String[] lines = StringUtil.split((String)result, "\n", true);
					Navigator.getInstance().showOptions(43, lines, -1, 3, this);
				} else {
					int operation = RequestWorker.getInstance().getOperation();
					String[] fields = (String[])result;
					// Request 8 replies carry the link at index 1, two check values at 2 and 3, a
					// status code at 4 and status text at 5. On status "0" the database is saved,
					// then matching checks lead to code entry and mismatched ones follow the link.
					if(operation == 8) {
						String link = fields[1];
						String firstCheck = fields[2];
						String secondCheck = fields[3];
						String statusCode = fields[4];
						String statusText = fields[5];
						if(statusCode != null && statusCode.equals("0")) {
							boolean matches = firstCheck.equals(secondCheck);
							DatabaseHolder.getInstance().isCreated();
							if(matches) {
								CodeEntryScreen.getInstance().setUseDeviceId(true);
								Navigator.getInstance().openPanel(CodeEntryScreen.getInstance());
							} else {
								this.openLink(link);
							}
						} else {
							// Blank status text is replaced by the code, so code "5" shows
							// "StatusCode: 5".
							if(statusText == null || statusText.trim().length() == 0) {
								statusText = "StatusCode: " + statusCode;
							}

							Navigator.getInstance().showText(43, statusText, -1, 3, this);
						}
					} else {
						// These replies are read up to index 11, so they need at least twelve
						// entries; index 10 is passed to TitledPanel.setFooter.
						String status = fields[0];
						String message = fields[1];
						String firstCheck = fields[2];
						String secondCheck = fields[3];
						String link = fields[4];
						String extra5 = fields[5];
						String extra6 = fields[6];
						String extra7 = fields[7];
						String extra8 = fields[8];
						String extra9 = fields[9];
						String footer = fields[10];
						String extra11 = fields[11];
						TitledPanel.setFooter(footer);
						// When the checks match, a non-zero status with a non-blank message shows
						// that message with button 1, otherwise the summary opens, and saved error
						// reports are sent in both cases. When they differ, the link is followed.
						if(firstCheck.equals(secondCheck)) {
							if(!status.equals("0") && message != null && message.trim().length() > 0) {
								String[] lines = StringUtil.split(message, "\n", true);
								Navigator.getInstance().showOptions(0, lines, 1, -1, this);
							} else {
								this.showSummary();
							}

							ErrorReporter.getInstance().sendSavedReports();
						} else {
							this.openLink(link);
						}
					}
				}
			} else if(source == Scheduler.getInstance()) {
				String url = (String)result;
				// decodeText blocks on HTTP; only openLink is posted to the UI thread.
				String text = MessageScreen.getInstance().decodeText(url);
				App.getInstance().runOnUi(new Runnable(){
					@Override
					public void run() {
						openLink(text);
					}
				});
			} else if(source == Navigator.getInstance().getRequest()) {
				// Dialog choices are compared by reference with Messages.lookup results.
				if(result == Messages.lookup(3)) {
					this.notifyResult(0);
				} else if(result == Messages.lookup(2)) {
					this.showSummary();
				} else if(result == Messages.lookup(72)) {
					CodeEntryScreen.getInstance().setUseDeviceId(true);
					Navigator.getInstance().openPanel(CodeEntryScreen.getInstance());
				} else if(result == Messages.lookup(1)) {
					this.showSummary();
				}
			}

		}
	}

	public void startPayment() {
		if(DeviceInfo.isFake()) {
			Navigator.getInstance().openPanel(WaitScreen.getInstance());
			Scheduler.getInstance().enqueue(this, (Object)null);
		} else {
			boolean registered = DatabaseHolder.getInstance().getSettings().isRegistered();
			if(registered) {
				this.startRequest(6, (String)null);
			} else {
				this.startRequest(8, "DOA");
			}
		}

	}

	public void showSummary() {
		PaymentSummaryScreen.getInstance().bindCheque(this.host);
		Navigator.getInstance().openPanel(PaymentSummaryScreen.getInstance());
	}

	/**
	 * Stops the navigator loop before calling back. 0 reports a cancel and 1 a success; any other
	 * value only stops the loop.
	 */
	public void notifyResult(int success) {
		Navigator.getInstance().stopLoop();

		switch(success){
			case 0:
				resultListener.paymentCancelled();
				break;
			case 1:
				resultListener.paymentSuccess();
				break;
		}
	}
}
