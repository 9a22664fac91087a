/*
 * Singleton panel that shows a scrollable block of text, with buttons chosen by whether a
 * follow-up panel was given. showScreen fills it through showMessage and opens it, or shows a
 * dialog with message 60 when the text is null. onSelectionChanged then restarts request 13, opens
 * code entry, cancels the payment or opens the follow-up panel. decodeText downloads the text that
 * PaymentController's link handling displays.
 */
package app.payment;

import android.graphics.Color;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;

public final class MessageScreen extends TitledPanel implements Callback {
	private TitledPanel nextScreen;
	private boolean returnToMenu;
	private ScrollView scrollView;
	TextView messageView;

	private static final MessageScreen instance = new MessageScreen();

	private MessageScreen() {
		super(-1, true);
	}

	public static final MessageScreen getInstance() {
		return instance;
	}

	/**
	 * Returns false for null text so showScreen can fall back to the dialog; title, next and
	 * returnToMenu are stored even then. With no next panel the buttons are 72 and 26, otherwise
	 * only the right button 2.
	 */
	private boolean showMessage(int title, TitledPanel next, boolean unusedFlag, boolean returnToMenu, String text) {
		this.setTitle(title);
		this.nextScreen = next;
		this.returnToMenu = returnToMenu;
		if(text == null) {
			return false;
		}

		// messageView exists only once createContentView has run.
		messageView.setText(text);
		if(next == null) {
			this.setLeftIndex(72);
			this.setRightIndex(26);
		} else {
			this.setLeftIndex(-1);
			this.setRightIndex(2);
		}

		return true;
	}

	private void cancelPayment() {
		PaymentController.getInstance().notifyResult(0);
	}

	/**
	 * Clears the text on the UI thread so the next message starts empty.
	 */
	private void selectedRight() {
		App.getInstance().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				messageView.setText("");
			}
		});
	}

	/**
	 * Performs a blocking HTTP GET, so call it off the UI thread. Returns null when no data came
	 * back, and falls back to AccentDecoder only if UTF-8 is unsupported.
	 */
	public String decodeText(String url) {
		byte[] data = RequestWorker.getInstance().httpGet(url);
		String text = null;
		if(data == null) {
			return null;
		} else {
			try {
				text = new String(data, "UTF-8");
				return text;
			} catch(UnsupportedEncodingException e) {
				return AccentDecoder.getInstance().decodeAccents(data);
			}
		}
	}

	@Override
	public void onSelectionChanged(int option) {
		super.onSelectionChanged(option);
		if(option == 72) {
			// A registered device reruns request 13 with this screen as callback. Otherwise the
			// user goes to code entry with the device-id flag set.
			if(DatabaseHolder.getInstance().getSettings().isRegistered()) {
				Navigator.getInstance().openPanel(WaitScreen.getInstance());
				RequestWorker.getInstance().start(13, null, this);
			} else {
				CodeEntryScreen.getInstance().setUseDeviceId(true);
				Navigator.getInstance().openPanel(CodeEntryScreen.getInstance());
				this.selectedRight();
			}
		} else if(option == 26) {
			this.cancelPayment();
		} else if(option == 2) {
			Navigator.getInstance().openPanel(this.nextScreen);
			this.selectedRight();
		}

	}

	@Override
	public void onEvent(Object source, Object result) {
		// Any reply from the worker opens the summary; every other source cancels.
		if(source == RequestWorker.getInstance()) {
			PaymentController.getInstance().showSummary();
		} else {
			PaymentController.getInstance().notifyResult(0);
		}

	}

	public void showScreen(int title, TitledPanel next, boolean unusedFlag, boolean returnToMenu, String text) {
		if(this.showMessage(title, next, unusedFlag, returnToMenu, text)) {
			Navigator.getInstance().openPanel(this);
		} else {
			String[] lines = StringUtil.split(Messages.lookup(60), "\n", true);
			Navigator.getInstance().showOptions(title, lines, -1, 2, this);
		}

	}

	@Override
	public boolean isScrollable() {
		return false;
	}

	@Override
	protected View createContentView() {
		// Built once and then reused, so messageView keeps pointing at the displayed view.
		if (scrollView == null) {
			scrollView = new ScrollView(App.getInstance().getContext()) {
				@Override
				protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
					// Forces the scroll view to the panel's content width and available height,
					// whatever the text measured.
					setMeasuredDimension(getContentWidth(), availableHeight());
				}
			};
			messageView = new TextView(App.getInstance().getContext());
			messageView.setTextColor(Color.BLACK);
			scrollView.addView(messageView);
		}

		return scrollView;
	}
}
