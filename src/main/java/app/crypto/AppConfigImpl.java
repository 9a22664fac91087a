/*
 * Builds an AppConfig from Android context data once, at construction: package name, version name,
 * telephony IDs and device model. It then keeps mutable mode, enabled, test-mode, client-type and
 * extra-info settings in fields. isDev, isDemo and isSubscribed also consult MainController or
 * AppDatabase at call time, so their results can change without any setter being called.
 */
package app.crypto;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

public final class AppConfigImpl implements AppConfig {

    private final String versionName;
    private final String deviceId;
    private final String safeDeviceId;
    private final String phoneNumber;
    private final String deviceModel;
    private final boolean productionPackage;

    private String mode;
    private boolean enabled = true;
    private boolean testMode;

    private static final LogTag logTag = Log2.createTag(AppConfigImpl.class, -1438900775);

    private String clientType = "DC";
    private final boolean dcPackage;
    private String extraInfo = "";

    public AppConfigImpl(Context context) {
        this.productionPackage = this.isKnownPackage(context);
        this.versionName = this.readVersionName(context);
        // Index 0 holds the device ID and index 1 the line number; either is null if the telephony
        // lookup failed.
        String[] strings = readDeviceIds(context);
        this.deviceId = strings[0];
        // getSafeDeviceId never returns null because a missing ID becomes an empty string, while
        // phoneNumber may stay null.
        this.safeDeviceId = this.deviceId == null ? "" : this.deviceId;
        this.phoneNumber = strings[1];
        // For example, MODEL "X1" and release "10" give "X1 10".
        this.deviceModel = new StringBuilder(String.valueOf(Build.MODEL)).append(" ").append(Build.VERSION.RELEASE).toString();
        this.dcPackage = context.getPackageName().equals("hu.dn.dc");
        // The initial mode comes from the last segment of the package name; setMode can replace it
        // later.
        this.mode = AppConfigImpl.readAppName(context);
    }

    private String[] readDeviceIds(Context context) {
        String deviceId = null;
        String phoneNumber = null;
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Any exception here, including a null manager or a refused permission, is logged and
            // leaves both values null; if getDeviceId throws, getLine1Number is never reached.
            deviceId = manager.getDeviceId();
            phoneNumber = manager.getLine1Number();
        } catch (Exception ex) {
            Log2.logError(AppConfigImpl.logTag, "getDeviceIdAndLineNumber failed", ex);
        }

        return new String[] {deviceId, phoneNumber};
    }

    private boolean isKnownPackage(Context context) {
        String packageName = context.getPackageName();
        // Matches by prefix, so any package starting with either string counts. This flag is read
        // only by getVersion.
        return packageName.startsWith("hu.braderio") || packageName.startsWith("hu.dn.dc");
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


    @Override
    public boolean isEnabled() {
        return this.enabled;
    }


    private String readVersionName(Context context)  {
        PackageInfo localPackageInfo = null;
        try {
            localPackageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Falls back to "0.0.0" only when the lookup throws; a found package can still report a
        // null versionName.
        return localPackageInfo == null ? "0.0.0" : localPackageInfo.versionName;
    }

    @Override
    public String getVersion() {
        // Reports the fixed "17.4.20" only when the package is not a known one and test mode is
        // on; otherwise it reports the installed version name.
        return !this.productionPackage && this.isTestMode() ? "17.4.20" : this.versionName;
    }


    @Override
    public String getSafeDeviceId()
    {
        return this.safeDeviceId;
    }

    @Override
    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    @Override
    public void setMode(String mode) {
        this.mode = mode;
    }


    // Last segment of the package name, mapped to a mode name
    private final static String readAppName(Context context) {
        String str1 = context.getPackageName();
        // Takes the text after the last dot; a name with no dot yields the whole name, since
        // lastIndexOf gives -1 and substring starts at 0. For example, "hu.dn.dc" gives "dc",
        // which becomes "demo", and unmapped segments pass through unchanged.
        String str2 = str1.substring(str1.lastIndexOf('.') + 1, str1.length());
        if (str2.equals("digicsekk"))
            str2 = "live";
        else if (str2.equals("dc"))
            str2 = "demo";
        return str2;
    }


    @Override
    public String getMode() {
        return this.mode;
    }


    @Override
    public String getVariant() {
        // Test mode takes precedence: A3 in test mode, otherwise A2 on an emulator and A1
        // elsewhere.
        return this.testMode ? "A3" : Platform.isEmulator() ? "A2" : "A1";
    }

    @Override
    public boolean isDev()
    {
        // mode must be non-null, or equals throws in all three mode checks. This is also true when
        // the controller reports the P1 dev flag, whatever the mode.
        return this.mode.equals("dev") || MainController.getInstance().isDevP1();
    }

    @Override
    public boolean isDemo()
    {
        // A demo account also counts, so isDemo and isLive can both be true at once.
        return this.mode.equals("demo") || MainController.getInstance().isDemoAccount();
    }

    @Override
    public boolean isLive()
    {
        return this.mode.equals("live");
    }

    @Override
    public boolean isSubscribed() {
        // Not cached: it reads the stored settings on each call.
        return AppDatabase.getInstance().getSettings().isDigiAgentActive();
    }

    @Override
    public boolean isDcPackage() {
        return this.dcPackage;
    }

    @Override
    public boolean isTestMode() {
        return this.testMode;
    }

    @Override
    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    @Override
    public String getDeviceModel() {
        return this.deviceModel;
    }

    @Override
    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    @Override
    public String getClientType() {
        return this.clientType;
    }

    @Override
    public void setExtraInfo(String s) {
        this.extraInfo = s;
    }

    @Override
    public String getExtraInfo() {
        return this.extraInfo;
    }
}
