package app.payment;

/**
 * Tells a field whether the form it belongs to is complete.
 */
public interface Validator {
	/**
	 * Takes no argument; implementations judge completeness from their own state.
	 */
	boolean isComplete();
}
