/*
 * Lists the stored cards by alias, then an add entry, and a scan entry when QrReader reports a
 * code. Tapping a card opens AliasScreen, add opens CardEntryScreen, and scan starts a QR scan.
 * The scan result goes through EventBus, then back to the UI thread via run, which parses it and
 * shows either a pre-filled CardEntryScreen or a message dialog. callback5 decides where back
 * leads: the given screen, or the main menu when it is null.
 */
package app.crypto;

import android.graphics.Bitmap;

import java.util.Vector;

public final class CardListScreen extends ThrottledSelector implements BitmapClickListener, Callback, Runnable {


	private static final LogTag logTag = Log2.createTag(CardListScreen.class, -1222688163);
	private static final CardListScreen instance = new CardListScreen();


	private Screen callback5;
	/**
	 * Holds the scan result between the EventBus callback and run on the UI thread; run clears it
	 * after use.
	 */
	private Object pendingResult;

	private final TextCell addButton = new TextCell(63), scanButton = new TextCell(64);
	private LineItemView progressDialog = new LineItemView();



	public static CardListScreen getInstance() {
		return instance;
	}



	private CardListScreen() {
		super(29, true);


		setBottomIcon(Icons.buttonBackIcon, 2);
	}




	/**
	 * Use this instead of refresh to keep a return screen, because refresh clears the callback.
	 */
	public Screen setCallback(Screen callback) {

		this.callback5 = callback;

		rebuildItems();

		return super.refresh(); // display
	}





	@Override
	public Screen refresh() {

		// With no callback, back leads to the main menu.
		callback5 = null;

		rebuildItems();

		return super.refresh(); // refresh
	}




	private void rebuildItems() {

		// Card cells are added first from index 0, so a card cell's item index equals its record
		// index.
		clearItems();

		Vector records = AppDatabase.getInstance().getCards().getRecords();
		

		records.size();

		for (int n = 0; n < records.size(); n++) {


			Record card = (Record) records.elementAt(n);


			String data = (String) card.getValue("alias");
			TextCell cell = new TextCell(Messages.registerDynamicString(data), null);

			boolean clickable = 0 != 0;
			if (clickable) {
				cell.setListener(this);
				cell.setTag(card.getValue("data"));
			}


			addItem(cell);
		}

		addItem(addButton);


		if (QrReader.getInstance().hasQrCode() == true) {
			addItem(scanButton);
		}

	}







	@Override
	public void notifyListener(BaseItem item) {

		super.notifyListener(item);

		Screen screen;

		if (item == addButton) {

			screen = CardEntryScreen.getInstance()
				.showCard(63, "", "", "", this, this);

		} else if (item == scanButton) {
			// Returns early; the scan result comes back later through onResult.
			MainController.getInstance().scanQrCode(this, this);
			return;


		} else {
			// Relies on the card cells coming first, so item index n is record n.
			int n = indexOfItem(item);
			Vector records = AppDatabase.getInstance().getCards().getRecords();
			Record card = (Record) records.elementAt(n);
			
			screen = AliasScreen.getInstance().bind(card, this);
		}

		ScreenManager.getInstance().show(screen);

	}





	/**
	 * Not used.
	 */
	@Override
	public void onBitmapClick(TextCell obj, Bitmap image) {
	}




	@Override
	public void onSelected(int selected) {
		super.onSelected(selected);

		if (callback5 == null) {
			ScreenManager.getInstance().show(MainMenu.isVisible().refresh());

		} else {
			ScreenManager.getInstance().show(callback5);
		}
	}





	@Override
	public void onResult(Object source, Object param) {

		if (source == CardEntryScreen.getInstance()) {
			// Rebuilds the list while keeping the current return screen, so a newly added card
			// shows up.
			Screen callback = setCallback(callback5);

			ScreenManager.getInstance().show(callback);

		} else if (source == QrReader.getInstance()) {
			// post message
			EventBus bus = EventBus.getInstance();
			// The result is queued on EventBus with this as receiver, and a spinner shows until
			// EventBus calls back with itself as source.
			bus.enqueue(this, param);
			ScreenManager.getInstance().show(SpinnerPage.getInstance());

		} else if (source == EventBus.getInstance()) {
			// Sleeps 333 ms on the calling thread, then hands the result to run on the UI thread.
			Clock.sleep(333L);
			pendingResult = param;
			AppContext.getInstance().runOnUiThread(this);

		} else if (source == progressDialog) {
			ScreenManager.getInstance().show(this);

		} else if (source == CardEntryScreen.getInstance()) {
			refresh();

			String msg = Messages.lookup(42);
			String[] arr = StringUtils.split(msg, "\n", true);
			ScreenManager.getInstance().showDialog(40, arr, null, -1,
				Icons.buttonOkIcon, 1, this);

		} else {

			ScreenManager.getInstance().show(this);
		}
	}






	/**
	 * Parses the scan result, clears it, and shows the screen that buildResultScreen picks.
	 */
	@Override
	public void run() {


		String[] arr = QrReader.getInstance().parseFields(pendingResult);
		pendingResult = null;

		Screen screen = buildResultScreen(arr);
		ScreenManager.getInstance().show(screen);
	}




	private Screen buildResultScreen(String[] arr) {

		Screen screen;


		// null means the result could not be parsed. "Y" in element 0 means elements 1 to 3 are
		// the card fields in showCard order.
		if (arr == null) {
			String msg = Messages.lookup(65);
			String[] arr2 = StringUtils.split(msg, "\n", true);
			screen = progressDialog.bind(64, arr2, Icons.buttonBackIcon, 2, null, -1, this);

		} else if (arr[0].equals("Y")) {

			screen = CardEntryScreen.getInstance()
				.showCard(64, arr[1], arr[2], arr[3], this, this);

		} else {

			String msg = Messages.lookup(178);
			String[] arr2 = StringUtils.split(msg, "\n", true);
			screen = progressDialog.bind(64, arr2, Icons.buttonBackIcon, 2, null, -1, this);
		}

		return screen;
	}

}
