package app.payment;

import android.graphics.Canvas;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Vertical panel with a title bar, a content view and an optional selector
 * footer
 */
public abstract class TitledPanel extends LinearLayout implements Lifecycle {
	/**
	 * Five pixels above the selector's default height; also subtracted in availableHeight.
	 */
	public static final int footerPadding = SelectorButton.defaultHeight + 5;

	/**
	 * Static, so it is shared across every panel; null or empty means no footer text.
	 */
	private static String footerText = null;

	/**
	 * Static, shared by all panels; zero until setContentSize is called.
	 */
	private static int contentWidth = 0;

	private static int contentHeight = 0;

	/**
	 * Field initializers run before the constructor body, so the selector exists when it is added
	 * below.
	 */
	private final Callback listener = new ListenerAdapter(this);

	final SelectorButton selector = new SelectorButton(-1, -1, listener);

	private StatusBar titleBar;

	private final boolean hasFooter;

	public TitledPanel(int pnlTitleIndex, boolean hasFooter) {
		super(App.getInstance().getContext());

		setOrientation(VERTICAL);
		titleBar = new StatusBar(pnlTitleIndex);
		this.hasFooter = hasFooter;
		addView(titleBar);
		// A virtual call from the constructor: subclass fields are not yet initialized while it
		// runs.
		View contentView = createContentView();
		if (isScrollable()) {
			ScrollView scroll = new ScrollView(App.getInstance().getContext());
			// Weight 1 makes the scroll view take the height between the title and the footer.
			scroll.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f));
			scroll.addView(contentView);
			addView(scroll);
		} else {
			addView(contentView);
		}
		if (hasFooter) {
			selector.setExpanded(true);
			// Footer uses footerPadding as its fixed height, so draw centres the default-height
			// button inside it.
			selector.setFixedHeight(footerPadding);
			addView(selector.getView());
		}
	}

	/**
	 * Static means this can be set before the object ever exists, and all
	 * panels share this text
	 */
	public static void setFooter(String s) {
		footerText = s;
	}

	/**
	 * Getter
	 */
	private final int leftSelectorIndex() {
		return selector.getLeftIndex();
	}	

	/**
	 * Getter
	 */
	private final int rightSelectorIndex() {
		return selector.getRightIndex();
	}

	/**
	 * Allow subclasses to handle a selector side being chosen; receives that
	 * side's message index.
	 */
	protected void onSelectionChanged(int newIndex) {
	}

	/**
	 * Sets the content size shared by all panels.
	 */
	protected final void setContentSize(int width, int height) {
		contentWidth = width;
		contentHeight = height;
	}

	/**
	 * Whether the footer text is drawn.
	 */
	protected boolean shouldDrawFooter() {
		return true;
	}

	/**
	 * Setter
	 */
	public final void setTitle(int pnlTitleIndex) {
		titleBar.setValue(pnlTitleIndex);
	}

	/**
	 * Setter
	 */
	public final void setLeftIndex(int leftIndex) {
		selector.setLeftIndex(leftIndex);
	}

	/**
	 * Creates the content view; called from the constructor
	 */
	protected View createContentView() {
		return new View(getContext());
	}

	/**
	 * Setter
	 */
	public final void setRightIndex(int rightIndex) {
		selector.setRightIndex(rightIndex);
	}

	/**
	 * Whether the content view is wrapped in a ScrollView
	 */
	public abstract boolean isScrollable();

	/**
	 * Draws the footer text centered above the selector, then the title bar
	 * and the selector
	 */
	@Override
	public void draw(Canvas c) {
		super.draw(c);
		if (shouldDrawFooter()) {
			if (footerText != null && footerText.length() > 0) {
				String s = footerText;
				TextStyle ts = TextStyle.getMuted();

				// Placed 10 pixels above the line just above the footer; the same spacing applies
				// without a footer.
				ts.drawText(c, s, (getWidth() - ts.measureWidth(s)) / 2,
						getHeight() - footerPadding - ts.lineHeight - 10);
			}
		}

		// Title and selector are painted again over the children, so footer text cannot cover
		// them.
		titleBar.draw(c);
		if (hasFooter) {
			selector.getView().draw(c);
		}
	}

	/**
	 * Reset the background color and refresh the selector, if present.
	 */
	@Override
	public void refresh() {
		setBackgroundColor(BorderPainter.getBackgroundColor());
		if (hasFooter) {
			selector.refresh();
		}
	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}	

	/**
	 * Height left for the content area after the title bar and the footer
	 */
	protected int availableHeight() {
		// For example 800 total minus the bar and a padding of 45 leaves the content height; this
		// can be negative before setContentSize.
		return getContentHeight() - StatusBar.barHeight - footerPadding;
	}

	/**
	 * Reset the selector button to a normal (unselected) state
	 */
	protected final void resetSelection() {
		selector.setLeftIndex(-1);
		selector.setRightIndex(-1);
	}

	/**
	 * Returns the title bar's value
	 */
	protected final int getTitleHeight() {
		return titleBar.getValue();
	}

	/**
	 * Passes the right selector index, or else the left one, to
	 * {@code onSelectionChanged}; returns whether either was set
	 */
	protected final boolean applySelection() {
		// The right side wins when both sides are set.
		int selectedIndex = rightSelectorIndex();

		if (selectedIndex == -1) {
			selectedIndex = leftSelectorIndex();
		}
		boolean wasClicked = selectedIndex != -1;
		if (wasClicked) {
			onSelectionChanged(selectedIndex);
		}
		return wasClicked;
	}

	/**
	 * Getter
	 */
	protected final int getContentWidth() {
		return contentWidth;
	}

	/**
	 * Getter
	 */
	protected final int getContentHeight() {
		return contentHeight;
	}
}
