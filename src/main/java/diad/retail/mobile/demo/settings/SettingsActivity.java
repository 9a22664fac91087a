/*
 * Shows user settings stored in the default SharedPreferences. Two checkboxes take their start
 * state from boolean keys and save each change at once with commit. One row opens a numeric dialog
 * for the maximum search result count, which is kept as a string, and another opens a
 * PasswordDialog. A label shows the installed version, and tapping the top area closes the screen.
 */
package diad.retail.mobile.demo.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import diad.retail.mobile.demo.R;

public final class SettingsActivity extends Activity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        
        ((ImageView)findViewById(R.id.settings_activity_ivwelcomeIcon)).setBackgroundResource(android.R.drawable.ic_menu_preferences);
       
        // Closing needs no save step, because each setting here is written to preferences as soon
        // as it changes.
        findViewById(R.id.settings_activity_rlTop).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        
        findViewById(R.id.settings_search_result).setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                showSearchResultPopup();
            }
        });
        
        // A new PasswordDialog is built on every tap, so each opening starts from a fresh
        // instance.
        findViewById(R.id.settings_pin_code).setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                PasswordDialog dialog = new PasswordDialog(SettingsActivity.this);
                dialog.show();
            }
        });
        
    
        // Declared final so the anonymous checkbox listeners below can capture the same
        // preferences object.
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        CheckBox settings_grouping_coupons = (CheckBox) findViewById(R.id.settings_grouping_coupons);
        // A missing key falls back to false for coupon grouping, while the tutorial key further
        // down falls back to true.
        boolean isChecked = sp.getBoolean("pref_enable_coupon_groupdisplay", false);
        settings_grouping_coupons.setChecked(isChecked);
        // The listener is attached after setChecked, so setting the start state does not write the
        // stored value straight back.
        settings_grouping_coupons.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
               // commit writes synchronously on the UI thread before the callback returns.
               sp.edit().putBoolean("pref_enable_coupon_groupdisplay", isChecked).commit();
            }
        });
        
        CheckBox settings_tutorial_pages = (CheckBox) findViewById(R.id.settings_tutorial_pages);
        // isChecked is reused for the second preference read.
        isChecked = sp.getBoolean("pref_enable_tutorial_show", true);
        settings_tutorial_pages.setChecked(isChecked);
        settings_tutorial_pages.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                sp.edit().putBoolean("pref_enable_tutorial_show", isChecked).commit();
            }
        });
        
        TextView settings_version_code = (TextView) findViewById(R.id.settings_version_code);
        //get the package information
        PackageInfo pi = null;
        try
        {
            // Flags 0 ask only for basic package data, which is enough for versionName and
            // versionCode.
            pi = getPackageManager().getPackageInfo(getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        // If the lookup failed, the label keeps the text the layout gave it.
        if(pi != null)
        {
            // For example, versionName "1.2" with versionCode 12 is shown as "1.2 [12]".
            settings_version_code.setText(pi.versionName + " [" + pi.versionCode + "]");
        }
       
    }
    
    public static void setLanguage(Context ctx)
    {
        // no-op
    }
    
    /**
     * Opens a dialog holding an EditText that accepts at most two digits, so typed values range
     * from 0 to 99, and entries such as "05" are stored exactly as typed. OK saves the text, or
     * the previous value if the field is empty. Cancel, back or an outside touch closes the dialog
     * without saving.
     */
    private void showSearchResultPopup()
    {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // The value is read as a string with "10" as its default, and it is also kept as the
        // fallback for an empty entry.
        final String oldValue = sp.getString("pref_max_search_result", "10");
        
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.preference_max_search_item_result);
        final EditText input = new EditText(this);
        input.setText(oldValue);
        // max 2 carakter lehet
        input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(2) });
        input.setInputType(InputType.TYPE_CLASS_NUMBER); // numberkeypad
        
        builder.setView(input);
        builder.setPositiveButton(R.string.pinquery_ok,  new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int id)
			{
				// The keyboard is hidden first, while the EditText still belongs to the showing
				// dialog.
				hideSoftInputFromWindow(input);
				//a popup tűnjön el
				dialog.dismiss();
				String value = input.getText().toString();

		        // An empty field keeps the old value, so clearing "10" and pressing OK stores "10"
		        // again and the key never holds an empty string.
		        if(TextUtils.isEmpty(value))
		        {
		            value = oldValue;
		        }
		        sp.edit().putString("pref_max_search_result", value).commit();
			}
		});
		// Back or an outside touch closes the dialog without running either button handler.
		builder.setCancelable(true);
		
	    // search result popup cancel
		builder.setNegativeButton(R.string.paymodeselect_cancel, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int id)
			{
				hideSoftInputFromWindow(input);
				dialog.dismiss();
			}
		});
		builder.show();
    }
    
    
    /**
     * Closes the soft keyboard through the EditText's own context and window token, with no extra
     * flags.
     */
    private void hideSoftInputFromWindow(EditText input)
    {
        InputMethodManager imm = (InputMethodManager)input.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
    }
  
}
