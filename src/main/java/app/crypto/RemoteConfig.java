package app.crypto;

/**
 * Server host of the remote calls. The host comes from the Java system property
 * "payment.server" (for example "http://127.0.0.1:8080" or "127.0.0.1:8080"), for every
 * environment; the encoded host table given to the constructor is not read. Without the property
 * there is no host (null).
 */
public final class RemoteConfig {

  public static final String PROPERTY = "payment.server";

  public RemoteConfig(String encodedTable) {
  }

  /**
   * The host (and port) for the environment ("mobil", "demo", "dev"), without the scheme.
   */
  public String getValue(String environment) {
    // Read on each call, so the environment argument makes no difference and a property changed at
    // run time applies on the next call.
    String server = System.getProperty(PROPERTY);
    if (StringUtils.isBlank(server)) {
      return null;
    }
    server = server.trim();
    int scheme = server.indexOf("://");
    if (scheme >= 0) {
      server = server.substring(scheme + 3);
    }
    return server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
  }
}
