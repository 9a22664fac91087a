package app.payment;

/**
 * Turns a field's value into the text it shows; the base class shows it unchanged.
 */
public class TextFormatter {
	/**
	 * Receives a non-null value; subclasses override this to change the shown text.
	 */
	public String format(String text) {
		return text;
	}
}
