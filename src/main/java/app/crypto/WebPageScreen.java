package app.crypto;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;

/**
 * Singleton screen showing a URL or inline content in a WebView, with bottom actions chosen per
 * call.
 */
public final class WebPageScreen extends Screen implements ResultCallback, Callback {


    private static final LogTag logTag = Log2.createTag(WebPageScreen.class, -1733193381);
    private static final WebPageScreen instance = new WebPageScreen();
    private Screen returnScreen;
    private Callback callback6;
    private boolean showAction;
    private int titleResId = -1;


    public static final WebPageScreen getInstance() {

    	return instance;
    }




    WebView webView;
    private ScrollView scrollView;



	@Override
	public boolean isScrollable() {
		return false;
	}








    private WebPageScreen() {
        super(-1, true);

    }




	@Override
	protected View createContent() {

		// The views are built once and reused on every later show.
		if (scrollView == null) {
			AppContext appContext = AppContext.getInstance();
			scrollView = new MeasuredScrollView(this, appContext.getContext());

			webView = new WebView(appContext.getContext());
			webView.setWebViewClient(new WebViewClient());
			webView.getSettings().setDefaultTextEncodingName("utf-8");


			scrollView.addView(webView);
		}

		return scrollView;
	}





	public void show(int titleResId, String url, Screen returnScreen, boolean showAction) {
		show(titleResId, url, returnScreen, showAction, "text/plain", -1);

	}

	public void show(int titleResId, String url, Screen returnScreen, boolean showAction, int msgResId) {
		show(titleResId, url, returnScreen, showAction, "text/plain", msgResId);
	}



	/**
	 * The last argument is a message id shown later, not a header; -1 means none.
	 */
	public void show(int titleResId, String payload, Screen returnScreen, boolean showAction, String mime, int title) {
		show(titleResId, payload, returnScreen, showAction, -1, -1, null, mime, title);
	}



	public void show(int titleResId, String payload, Screen returnScreen, boolean showAction, int bar,
		int barAction, Callback returnCallback, String mime) {
		show(titleResId, payload, returnScreen, showAction, bar,
			barAction, returnCallback, mime, -1);
	}




	public void show(int titleResId, String payload, Screen returnScreen, boolean showAction, int bar,
		int barAction, Callback returnCallback, String mime, int title) {


		boolean check = load(titleResId, payload, returnScreen, showAction, bar, barAction, returnCallback, mime, title);


		if (check) {
			ScreenManager.getInstance().show(this);

		} else {
			String message = Messages.lookup(60);
			String[] arr = StringUtils.split(message, "\n", true);
			ScreenManager.getInstance().showDialog(titleResId, arr, null, -1,
				Icons.buttonBackIcon, 2, this);
		}
	}





	private boolean load(int headerId, String payload, Screen screen, boolean showAction,
		int bar, int barAction, Callback returnCallback, String mime, int message) {

		boolean enabled;

    	setHeaderText(headerId);

    	this.returnScreen = screen;
		this.showAction = showAction;
		this.callback6 = returnCallback;
		this.titleResId = message;


    	// A null payload shows an error dialog instead of the page.
    	if (payload == null) {

			enabled = false;

    	} else {

    		if (payload.startsWith("http://") || payload.startsWith("https://")) {

				webView.loadUrl(payload);

    		} else {

				String charset = "; charset=utf-8";

				webView.loadData(payload, mime + charset, null);
			}

    		// With no bar actions given, the buttons depend on whether there is a return screen:
    		// accept/decline without one, Back with one.
    		if (bar == -1 && barAction == -1) {

    			if (screen == null) {
    				setBottomBitmap(Icons.buttonOkIcon, 72);
    				setBottomIcon(Icons.buttonKoIcon, 26);

    			} else {
    				setBottomBitmap(null, -1);
    				setBottomIcon(Icons.buttonBackIcon, 2);
    			}

    		} else {
				setBottomBitmap(Icons.buttonOkIcon, bar);
				setBottomIcon(Icons.buttonKoIcon, barAction);
			}

			enabled = true;
		}

    	return enabled;
    }






    @Override
    public void onSelected(int itemId) {
		super.onSelected(itemId);


		// A caller callback takes every action, and the page is cleared before it is called.
		if (callback6 != null) {
			clearWebView();
			callback6.onResult(this, Integer.valueOf(itemId));

		} else {

			if (itemId == 72) {
				MainScreenController.getInstance().setOptionOne(true);
				UserSettings globalData = AppDatabase.getInstance().getSettings();
				if (globalData.isRegistered()) {
					ScreenManager.getInstance().show(SpinnerPage.getInstance());
					RemoteCaller.getInstance().enqueue(13, "", this);

				} else {
					PrivacyPolicy.getInstance().init(this, LoginPage.getInstance().show(true, true));
				}

			} else if (itemId == 26) {
				mainScreenRefreshCallback();

			} else if (itemId == 2) {
				ScreenManager.getInstance().show(returnScreen);
			}

			clearWebView();
		}
    }







    private void clearWebView() {

		AppContext appContext = AppContext.getInstance();
    	ClearWebViewTask clearTask = new ClearWebViewTask(this);
		// WebView must be touched on the UI thread.
		appContext.getActivity().runOnUiThread(clearTask);
    }






    private void mainScreenRefreshCallback() {
		MainScreenController.getInstance().setOptionOne(false);

    	// A stored message id shows that message before returning to the main screen.
    	if (titleResId != -1) {
			String msg = Messages.lookup(titleResId);
			Bitmap img = Icons.okIcon;
			ScreenManager.getInstance().showDialog(-1, msg, img, 1, null, -1,
				new MainScreenCallback(this));

			AppDatabase.getInstance().needsUpdate();

    	} else {

			UserSettings settings = AppDatabase.getInstance().getSettings();
			if (settings.isRegistered()) {
				ScreenManager.getInstance().show(MainScreenController.getInstance().getScreen());
			} else {

				LoginPage.getInstance().show(false, false);
				ScreenManager.getInstance().show(LoginPage.getInstance());
			}
    	}
	}








	@Override
	public void onResult(int id, Object param) {

		MainController.getInstance().showMessage((String) null);
	}






	@Override
	public void onResult(Object source, Object param) {

		AppConfigHolder config = AppConfigHolder.getInstance();

		if (config.isTestMode() && returnScreen == null) {
			MainController.getInstance().showMessage((String) null);

		} else if (showAction) {
			mainScreenRefreshCallback();

		} else {
			if (returnScreen == null) {
				returnScreen = MainScreenController.getInstance().getScreen();
			}
			ScreenManager.getInstance().show(returnScreen);
		}
	}

}
