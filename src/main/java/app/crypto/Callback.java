package app.crypto;

/**
 * Generic callback for buttons and dialogs.
 * receives data dispatched by the EventBus
 */
public interface Callback {

	void onResult(Object src, Object data);
}
