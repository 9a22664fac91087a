/*
 * Static holder for device facts read once when the class loads (app version, TelephonyManager
 * device id, model plus Android release) and for the environment name that isDev, isFake, isDemo
 * and isLive compare against. isActivated reads the registration flag from the stored settings.
 */
package app.payment;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public final class DeviceInfo {
	public static final String version = readVersion();
	/**
	 * Can be null when telephony reports no id; safeDeviceId puts an empty string in its place.
	 */
	public static final String deviceId = readDeviceId();
	public static final String deviceModel = Build.MODEL + " " + Build.VERSION.RELEASE;
	public static final String safeDeviceId = readDeviceIdOrEmpty();
	/**
	 * setEnvironment must run before any is* check, since each calls equals on this field and
	 * throws NullPointerException while it is null.
	 */
	private static String environment;

	private DeviceInfo() {
	}

	public static final void setEnvironment(String value) {
		environment = value;
	}

	public static final boolean isDev() {
		return environment.equals("dev");
	}

	public static final boolean isFake() {
		return environment.equals("fake");
	}

	public static final boolean isDemo() {
		return environment.equals("demo");
	}

	public static final boolean isLive() {
		return environment.equals("live");
	}

	public static final boolean isActivated() {
		return DatabaseHolder.getInstance().getSettings().isRegistered();
	}

	private static final String readVersion() {
		String version = "12.8.6";
		return version;
	}

	private static final String readDeviceId() {
		return ((TelephonyManager) App.getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
	}

	private static final String readDeviceIdOrEmpty() {
		String id = ((TelephonyManager) App.getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		return id == null ? "" : id;
	}
}
