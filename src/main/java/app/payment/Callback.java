package app.payment;

/**
 * Receives a result together with the object that produced it.
 */
public interface Callback {
	/**
	 * Called with the object that produced the result and with the result itself.
	 */
	void onEvent(Object source, Object data);
}
