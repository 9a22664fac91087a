package app.crypto;

/**
 * Whether the personal-finance module is present. It is not part of this program, so its
 * screens are never offered.
 */
public final class PfmSupport {

  private static final PfmSupport INSTANCE = new PfmSupport();

  private PfmSupport() {
  }

  public static PfmSupport getInstance() {
    return INSTANCE;
  }

  /**
   * A constant false; nothing is checked at run time.
   */
  public boolean isAvailable() {
    return false;
  }
}
