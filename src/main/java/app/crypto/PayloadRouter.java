package app.crypto;

/**
 * Would pick the embedded resource (image, page or request template) for the hash of its name.
 * The embedded blobs are not decoded in this program, so no name has a payload: selectPayload
 * always answers null, and ImageCache callers get no image or template.
 */
public final class PayloadRouter {

  private PayloadRouter() {
  }

  /**
   * nameHash is not used; callers must handle null.
   */
  public static byte[] selectPayload(int nameHash) {
    return null;
  }
}
