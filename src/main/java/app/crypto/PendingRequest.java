package app.crypto;

/**
 * Immutable record of one queued call: the request code, its payload and who receives the result.
 */
final class PendingRequest {
    final RemoteCaller owner;
    final ResultCallback callback;
    final int requestCode;
    final Object data;

    PendingRequest(RemoteCaller owner, int requestCode, Object data, ResultCallback callback) {
        this.owner = owner;
        this.requestCode = requestCode;
        this.data = data;
        this.callback = callback;
    }
}
