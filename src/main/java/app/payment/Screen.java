package app.payment;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Form screen: a titled panel with the selector footer whose scrollable content is a vertical
 * layout filled by buildLayout.
 */
public abstract class Screen extends TitledPanel {

	protected Screen(int titleId) {
		super(titleId, true);
	}

	/**
	 * Subclasses add their fields here; called once from the TitledPanel constructor.
	 */
	protected void buildLayout(LinearLayout layout) {
	}

	/**
	 * Final, so every screen gets a vertical layout and adds its rows only through buildLayout.
	 */
	@Override
	protected final View createContentView() {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		buildLayout(layout);
		return layout;
	}

	/**
	 * Forms may be taller than the screen.
	 */
	@Override
	public boolean isScrollable() {
		return true;
	}
}
