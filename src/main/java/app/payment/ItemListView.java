package app.payment;

import android.content.Context;
import android.widget.ListView;

/**
 * List view of ListPanel, sized to the panel's content width and available
 * height.
 */
class ItemListView extends ListView {
	/**
	 * Supplies the content width and available height used when measuring.
	 */
	final ListPanel owner;

	ItemListView(ListPanel owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	public int getSolidColor() {
		// Fade-edge color, matching the dark fill used by an expanded SelectorButton.
		return 0xFF222222;
	}	
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Ignores the parent's specs and forces the owner's content width and available height.
		setMeasuredDimension(owner.getContentWidth(), owner.availableHeight());
	}
}
