package com.fenretor.orientation;

/**
 * Receives the device's orientation and which of its sides is up.
 */
public interface OrientationListener {

	/**
	 * Reports axis values; the four side callbacks are separate events.
	 */
	void onOrientationChanged(float x, float y, float z);

	void onBottomUp();

	void onLeftUp();

	void onRightUp();

	void onTopUp();
}
