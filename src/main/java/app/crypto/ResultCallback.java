/*
 * Callback that gets a numeric request code together with that request's result data.
 */
package app.crypto;

public interface ResultCallback {
    void onResult(int requestCode, Object data);
}
