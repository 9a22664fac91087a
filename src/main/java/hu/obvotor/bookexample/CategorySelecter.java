/*
 * Shows a dialog listing the category labels passed in its arguments bundle under KEY_CATEGORIES,
 * and reports the tapped row's position to the hosting activity through CategorySelecterListener.
 * The host activity must implement that interface, and the arguments must be set before the dialog
 * is shown.
 */
package hu.obvotor.bookexample;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class CategorySelecter extends DialogFragment {

	

	public interface CategorySelecterListener {
		public void onCategorySelected(int pos);
	}

	public static final String KEY_CATEGORIES = "cat";

	public CategorySelecterListener mListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mListener = (CategorySelecterListener) activity;
		} catch (ClassCastException e) {
			e.printStackTrace();
		}

	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		String[] categories = getArguments().getStringArray(KEY_CATEGORIES);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setTitle("V\u00e1lassz a kateg\u00f3ri\u00e1k k\u00f6z\u00fcl!");

		builder.setItems(categories, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				// which is the zero-based index into the categories array, so the caller maps it
				// back to its own list kept in the same order.
				mListener.onCategorySelected(which);
			}
		});

		return builder.create();
	}
}
