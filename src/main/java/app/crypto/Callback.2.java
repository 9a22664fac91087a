package app.crypto;

/**
 * receives data dispatched by the EventBus
 */
public interface Callback {
	void onResult(Object src, Object data);
}
