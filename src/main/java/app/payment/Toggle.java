package app.payment;

/**
 * Marker for the parameters handed to a cipher's init.
 */
public interface Toggle {
}
