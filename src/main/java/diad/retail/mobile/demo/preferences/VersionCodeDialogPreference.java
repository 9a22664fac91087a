/*
 * Provides a preference whose dialog shows the app's version code, looked up once in the
 * constructor. If the lookup throws, the stack trace is printed and the code stays 0. Only the
 * negative button is removed from the builder; the other overrides just call super.
 */
package diad.retail.mobile.demo.preferences;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;

public class VersionCodeDialogPreference extends DialogPreference {
	
	private int versionCode;
	
	public VersionCodeDialogPreference(Context context, AttributeSet attrs) {
		super(context, attrs);

		try {
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	@Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
    	super.onPrepareDialogBuilder(builder);
    	
		// The message is the number as decimal text, e.g. 42 → "42".
		builder.setMessage(Integer.toString(versionCode));
    	
		{
			// Remove Cancel button.
			builder.setNegativeButton(null, null);
		}  
    }
	
	@Override
	protected void onBindDialogView(View view) {
        
        super.onBindDialogView(view);
	}

	@Override
	protected void onSetInitialValue(boolean restore, Object defaultValue) {
		super.onSetInitialValue(restore, defaultValue);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
	}
}
