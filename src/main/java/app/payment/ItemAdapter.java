package app.payment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.Vector;

/**
 * List adapter over Items; each row is the item's own view.
 */
public class ItemAdapter extends BaseAdapter {
	private final Vector items = new Vector();

	public void add(Item item) {
		items.addElement(item);
		// notifyDataSetChanged must run on the main thread, so add and clear belong there too.
		notifyDataSetChanged();
	}

	public int indexOf(Item item) {
		return items.indexOf(item);
	}

	public void clear() {
		items.removeAllElements();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.elementAt(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids, so ids change when items are cleared and added again.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored; each item supplies the same view whenever its row is drawn.
		return ((Item) items.elementAt(position)).getView();
	}
}
