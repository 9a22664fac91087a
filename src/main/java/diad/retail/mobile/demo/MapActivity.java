package diad.retail.mobile.demo;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the indoor map (hu.obvotor.bookexample.D3MapActivity) at the place of a product.
 */
public class MapActivity
{
	public static void startActivity(Context context, String placeCode)
	{
		// setClassName with a context uses this app's package, so the activity must be declared
		// here.
		Intent intent = new Intent().setClassName(context, "hu.obvotor.bookexample.D3MapActivity");
		intent.putExtra("PLACE_CODE", placeCode);

		context.startActivity(intent);
	}
}
