/*
 * Singleton screen for editing a stored numeric setting, which is kept in the max-results slot of
 * the settings. refresh copies the stored value into the input. OK checks that the input is within
 * 1 to 50, shows the matching dialog, and saves only a valid value. When the dialog closes,
 * onResult runs the same check to choose between the main menu and this screen. onCreateContent
 * must run before refresh, which writes to amountInput.
 */
package app.crypto;

import android.widget.LinearLayout;

public final class TopupAmountScreen extends ListScreen implements Callback
{
	private static final LogTag logTag = Log2.createTag(TopupAmountScreen.class, -754932716);

	/**
	 * Single instance
	 */
	private static final TopupAmountScreen instance = new TopupAmountScreen();

	/**
	 * Amount input
	 */
	private InputField amountInput;

	/**
	 * Returns instance
	 */
	public static final TopupAmountScreen getInstance()
	{
		return instance;
	}

	/**
	 * Hidden constructor
	 */
	private TopupAmountScreen()
	{
		super(93);

		setBottomBitmap(Icons.buttonOkIcon, 1);
		setBottomIcon(Icons.buttonBackIcon, 2);
	}

	@Override
	public Screen refresh()
	{
		amountInput.setText(Integer.toString(AppDatabase.getInstance().getSettings().getMaxResults()));
		requestLayout();
		return super.refresh();
	}

	@Override
	protected void onCreateContent(LinearLayout layout)
	{
		super.onCreateContent(layout);

		/* instruction label */
		layout.addView(new InfoPanel(114).getView());

		/* amount field */
		amountInput = new InputField(-1, "", 3, false, true, true, this);
		layout.addView(amountInput);

		/* note */
		layout.addView(new InfoPanel(116).getView());
	}

	private boolean isVisible() {
		boolean isVisible;
		// Empty or non-numeric text parses as 0, so it fails the range check.
		int amount = StringUtils.parseIntOr(amountInput.getText(), 0);
		isVisible = (1 <= amount && amount <= 50);
		return isVisible;

	}

	@Override
	public void onSelected(int selected)
	{
		/* OK button */
		if (selected == 1)
		{
			int msg = 117;
			int bg = 118;

			boolean isVisible = isVisible();

			if (!isVisible)
			{
				msg = 119;
				bg = 120;
			}

			final String message = Messages.lookup(bg);
			// The dialog opens before the save, and its close arrives in onResult.
			ScreenManager.getInstance().showDialog(msg, StringUtils.split(message, "\n", true), Icons.buttonOkIcon, 1, null, -1, this);
			if (isVisible)
			{
				// The fallback 50 is never used, because a valid check means the text already
				// parsed to a number from 1 to 50.
				AppDatabase.getInstance().getSettings().setMaxResults(StringUtils.parseIntOr(amountInput.getText(), 50));
				AppDatabase.getInstance().needsUpdate();
			}
		}
		else
		{
			ScreenManager.getInstance().show(MainMenu.isVisible());
		}
	}

	@Override
	public void onResult(Object action, Object arg)
	{
		if (isVisible())
		{
			ScreenManager.getInstance().show(MainMenu.isVisible());
		}
		else
		{
			ScreenManager.getInstance().show(this);
		}
	}
}
