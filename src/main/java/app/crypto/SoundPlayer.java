package app.crypto;

/**
 * Sounds of the user interface. The program ships no sound files, so there is nothing to load.
 */
public final class SoundPlayer {

  private static final SoundPlayer INSTANCE = new SoundPlayer();

  private SoundPlayer() {
  }

  public static SoundPlayer getInstance() {
    return INSTANCE;
  }

  /**
   * Does nothing, so it can be called at any time.
   */
  public void loadSounds() {
  }
}
