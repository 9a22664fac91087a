package app.crypto;

import java.net.HttpURLConnection;
import java.net.URL;

class ConnectionChecker implements Runnable {
    private final Callback callback;
    final RemoteCaller owner;

    ConnectionChecker(RemoteCaller owner, Callback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Stays false on any failure, so the callback always fires, with false when unreachable.
        boolean connected = false;
        try {
            URL url = new URL(owner.getProcessorUrl());
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("HEAD");
            // Only an exact 200 counts as connected. Redirects and other 2xx codes count as not
            // connected.
            connected = conn.getResponseCode() == 200;
        } catch (Exception e) {
            Log2.logWarning(RemoteCaller.log, "checkConnection failed", e);
        }
        callback.onResult(this, connected);
    }
}
