/*
 * The configuration contract shared across the app: version, mode flags, device identity, test
 * mode, client type and extra info. AppConfigHolder forwards each method to a delegate, and
 * AppConfigImpl fills the values from Android context data.
 */
package app.crypto;

public interface AppConfig {


    public abstract void setMode(String mode);

    public abstract String getVersion();

    public abstract void setEnabled(boolean enabled);

    public abstract boolean isEnabled();

    String getPhoneNumber();

    public abstract String getMode();

    String getVariant();

    public boolean isDev();

    public boolean isDemo();

    public boolean isLive();

    public boolean isSubscribed();

    public boolean isDcPackage();

    public String getSafeDeviceId();

    public boolean isTestMode();

    void setTestMode(boolean testMode);

    public String getDeviceModel();

    public String getClientType();

    public void setClientType(String clientType);

    public void setExtraInfo(String extraInfo);

    public String getExtraInfo();


}
