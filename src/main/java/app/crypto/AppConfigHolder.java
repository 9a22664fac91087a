/*
 * Gives the whole app one shared AppConfig through a static singleton that forwards each interface
 * method to a replaceable delegate. setDelegate must run before any other AppConfig method,
 * because every forwarding method dereferences the delegate with no null check. hasDelegate lets
 * callers test for that first.
 */
package app.crypto;

public final class AppConfigHolder implements AppConfig {

    private static final AppConfigHolder instance = new AppConfigHolder();
    /**
     * Target of every forwarded call. It is null until setDelegate is called, and it can be
     * swapped later, after which all callers see the new one.
     */
    private AppConfig delegate;

    private static final LogTag logTag = Log2.createTag(AppConfigHolder.class, 1833911388);

    public static final AppConfigHolder getInstance() {
        return AppConfigHolder.instance;
    }

    /**
     * Passing null puts the holder back into the state where every forwarding call throws
     * NullPointerException.
     */
    public void setDelegate(AppConfig config) {
        delegate = config;
    }

    public boolean hasDelegate() {
        return delegate != null;
    }

    /**
     * Private, so getInstance is the only way to reach the holder.
     */
    private AppConfigHolder() {

    }

    @Override
    public void setEnabled(boolean enabled) {
        // This method and every one below it only forward, so all state lives in the delegate.
        delegate.setEnabled(enabled);
    }

    @Override
    public boolean isEnabled() {
        return delegate.isEnabled();
    }

    @Override
    public String getVersion() {
        return delegate.getVersion();
    }

    @Override
    public String getPhoneNumber() {
        return delegate.getPhoneNumber();
    }

    @Override
    public void setMode(String mode) {
        delegate.setMode(mode);
    }

    @Override
    public String getMode() {
        return delegate.getMode();
    }

    @Override
    public boolean isDev() {
        return delegate.isDev();
    }

    @Override
    public boolean isDemo() {
        return delegate.isDemo();
    }

    @Override
    public boolean isLive() {
        return delegate.isLive();
    }

    @Override
    public boolean isSubscribed() {
        return delegate.isSubscribed();
    }

    @Override
    public boolean isDcPackage() {
        return delegate.isDcPackage();
    }

    @Override
    public String getSafeDeviceId() {
        return delegate.getSafeDeviceId();
    }

    @Override
    public String getVariant() {
        return delegate.getVariant();
    }

    @Override
    public boolean isTestMode() {
        return delegate.isTestMode();
    }

    @Override
    public void setTestMode(boolean testMode) {
        delegate.setTestMode(testMode);
    }

    @Override
    public String getDeviceModel() {
        return delegate.getDeviceModel();
    }

    @Override
    public void setClientType(String clientType) {
        delegate.setClientType(clientType);
    }

    @Override
    public String getClientType() {
        return delegate.getClientType();
    }

    @Override
    public void setExtraInfo(String s) {
        delegate.setExtraInfo(s);
    }

    @Override
    public String getExtraInfo() {
        return delegate.getExtraInfo();
    }

}
