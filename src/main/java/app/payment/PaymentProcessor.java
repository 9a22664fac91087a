/*
 * Keeps the single list of stored card aliases and drives one card payment from it. init rebuilds
 * the list and stores the return panel and listener. Choosing a card opens the PIN screen, and the
 * PIN comes back through onEvent, which passes that card's record data and the PIN to the
 * listener. submit shows the wait screen, builds the signed request arguments and sends them,
 * either to the request worker or, on a fake device, through the scheduler. onEvent hands the
 * reply to handleResponse, which stores four response fields and shows them as options. Events
 * from any other owner either report failure or open the panel that selectNextState picks from
 * those stored fields.
 */
package app.payment;

import java.util.Vector;

public final class PaymentProcessor extends SelectionList implements Callback
{
	private static final PaymentProcessor instance = new PaymentProcessor();
	/**
	 * The panel to return to when a non-40 item is chosen. Set by init.
	 */
	private TitledPanel pendingState;
	/**
	 * The listener that gets the card data and PIN. init sets it, and submit replaces it.
	 */
	private Callback callback;

	/**
	 * These four fields are filled from positions 0 to 3 by handleResponse and read later by
	 * selectNextState.
	 */
	private String responseCode;
	private String responseStatus;
	private String responseDescription;
	private String responseText;

	public static PaymentProcessor getInstance()
	{
		return instance;
	}

	private PaymentProcessor()
	{
		super(29, true);
		setLeftIndex(40);
		setRightIndex(2);
	}

	// Left-pads the value with zeros to 10 characters when requested
	private static String padLeft(String value, boolean paddingSign)
	{
		// Example: "1234" is copied into the last four of ten zero bytes, giving "0000001234". A
		// value of 10 or more characters, or a call with paddingSign false, comes back unchanged.
		if (paddingSign && value.length() < 10)
		{
			byte[] data = "0000000000".getBytes();
			System.arraycopy(value.getBytes(), 0, data, data.length - value.length(), value.length());
			value = new String(data);
		}
		return value;
	}

	void handleResponse(final Object data)
	{
		final String[] response;
		// A String payload is replaced by four copies of message 50. Any other payload must be a
		// String array with at least four entries, or the cast or the indexing throws.
		if (data instanceof String)
		{
			final String text = Messages.lookup(50);
			response = new String[] {text, text, text, text};
		}
		else
		{
			response = (String[]) data;
		}

		responseCode = response[0];
		responseStatus = response[1];
		responseDescription = response[2];
		responseText = response[3];

		final int headerId;
		final int iconId;
		final int actionId;

		// On a match the header is 27, the icon 1 and there is no action. Otherwise the header is
		// 43 and the action 2, and status, description and text are sent to the error reporter.
		if (responseCode == Messages.lookup(45))
		{
			headerId = 27;
			iconId = 1;
			actionId = -1;
		}
		else
		{
			headerId = 43;
			iconId = -1;
			actionId = 2;

			final ErrorReporter reporter = ErrorReporter.getInstance();
			reporter.log(responseStatus + "\t" + responseDescription + "\n" + responseText);
		}

		String text = responseText;
		// A null or blank text falls back to message 50, so the options dialog always gets at
		// least one line.
		if (text == null || text.trim().length() < 1)
		{
			text = Messages.lookup(50);
		}

		final String[] lines = StringUtil.split(text, "\n", true);
		// This instance is passed as the callback for the options.
		Navigator.getInstance().showOptions(headerId, lines, iconId, actionId, this);
	}

	private void handleFailure(boolean networkError)
	{
		PaymentController.getInstance().notifyResult(1);
	}

	/**
	 * The default is the summary screen. A REJECTD status with TAUTHERR or EBADPW goes back to the
	 * PIN screen, and one with EXPCRD or ECDVC reopens the card list. Any other description, or a
	 * null field, keeps the summary.
	 */
	private TitledPanel selectNextState()
	{
		TitledPanel next = PaymentSummaryScreen.getInstance();
		if (responseStatus != null && responseStatus.equals("REJECTD") && responseDescription!=null)
		{
			if(responseDescription.equals("TAUTHERR") || responseDescription.equals("EBADPW"))
			{
				next = PinScreen.getInstance();
			}
			else
			{
				if(responseDescription.equals("EXPCRD") || responseDescription.equals("ECDVC"))
				{
					next = CardListScreen.getInstance().reopen();;
				}
			}
		}
		return next;
	}

	@Override
	public void onSelectionChanged(int selected)
	{
		super.onSelectionChanged(selected);
		// Item 40 (the same value given to setLeftIndex) opens the new card screen with this
		// instance and the stored callback. Any other item returns to pendingState.
		if(selected == 40)
		{
			NewCardScreen.getInstance().open(this, callback);
			final Navigator nav = Navigator.getInstance();
			nav.openPanel(NewCardScreen.getInstance());
		}
		else
		{
			final Navigator navigator = Navigator.getInstance();
			navigator.openPanel(pendingState);
		}
	}

	@Override
	public void onSelect(ListItem item)
	{
		super.onSelect(item);
		// Selecting a stored card asks for a PIN; the PIN screen then calls onEvent with this
		// instance as owner.
		PinScreen.getInstance().start(27, this, this);
		PinScreen pinScreen = PinScreen.getInstance();
		Navigator.getInstance().openPanel(pinScreen);

	}

	/**
	 * Must run before a card is chosen: the PIN path and onSelectionChanged use the panel and
	 * listener stored here.
	 */
	protected void init(TitledPanel source, Callback listener)
	{
		loadAliases();
		this.pendingState = source;
		this.callback = listener;
	}

	@Override
	public void onEvent(Object owner, Object data)
	{
		// On a fake device the scheduler callback simulates a successful response after a pause.
		if (DeviceInfo.isFake() && owner == Scheduler.getInstance())
		{
			// This blocks the calling thread, then posts the simulated reply to the UI thread.
			Haptics.sleep(14985L);
			App.getInstance().runOnUi(new ResponseTask(this));
		}
		else if (owner == RequestWorker.getInstance())
		{
			handleResponse(data);
		}
		else if(owner == PinScreen.getInstance())
		{
			final String unblockPin = (String)data;
			final DatabaseHolder db = DatabaseHolder.getInstance();
			final CardsTable table = db.getCards();
			String dbData = null;
			// The selected index is used straight as a record index. That works only because
			// loadAliases adds one item per record, in record order.
			int idx = selectedRight();
			Vector v = table.getRecords();
			Record r = (Record) v.elementAt(idx);
			dbData = (String) r.get("data");
			// The listener gets the stored card data and the PIN as a two-element array.
			callback.onEvent(this, new String[]{dbData,unblockPin});
		}
		else
		{
			if (data == Messages.lookup(1))
			{
				handleFailure(false);
			}
			else
			{
				// Any other owner opens the panel chosen from the last stored response.
				final TitledPanel panel = selectNextState();
				Navigator.getInstance().openPanel(panel);
			}
		}
	}

	protected void submit(final String host, final String password, final String username, final String amount,
		final String referenceNumber, final String pspId, final String description, final String currency,
		final String countryIso, final String zip, final String address, final Callback listener, final TitledPanel source)
	{
		this.callback = listener;
		// The wait screen is shown before the request is built, so it stays up until a reply is
		// handled.
		Navigator.getInstance().openPanel(WaitScreen.getInstance());

		// Example: username "42" becomes "0000000042" before the password is appended. The result
		// is RSA-encrypted with key A to give the signature.
		final String paddedUsername = padLeft(username, true);
		final String data = paddedUsername + password;
		final String sign = CryptoHelper.getInstance().rsaEncryptToString(data.getBytes(), CryptoHelper.keyModulusA);
		final long[] amountParts = StringUtil.parseDecimal(amount);
		final String amountMajor = Long.toString(amountParts[0]);
		final String amountMinor = Long.toString(amountParts[1]);
		final String requestId = RequestWorker.getInstance().newRequestId();
		// Arguments are positional. The unpadded username comes first and the signature fifth,
		// with the major and minor amount parts in slots three and six.
		final String[] args = new String[]{padLeft(username, false), requestId, amountMajor, host, sign,
			amountMinor, referenceNumber, pspId, description, currency, countryIso, zip, address};

		if (DeviceInfo.isFake())
		{
			// The scheduler later calls onEvent with this as owner, which takes the fake-device
			// branch.
			Scheduler.getInstance().enqueue(this, null);
		}
		else
		{
			RequestWorker.getInstance().start(3, args, this);
		}
	}

	protected void loadAliases()
	{
        // Items are cleared first, so repeated init calls do not duplicate aliases.
        clearItems();
        final DatabaseHolder db = DatabaseHolder.getInstance();
        final CardsTable table = db.getCards();
        Vector v = table.getRecords();
        for(int i=0; i<v.size(); i++)
        {
                 Record r = (Record) v.elementAt(i);
                 final String info = (String) r.get("alias");
                 addItem(new ListItem(Messages.addDynamicString(info)));
        }


	}
}
