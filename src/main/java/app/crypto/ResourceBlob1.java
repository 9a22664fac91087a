/*
 * Holds one fixed byte resource as a Base64 string and hands out its decoded bytes through
 * getData1. Nothing is cached, so each call decodes the text again.
 */
package app.crypto;

public final class ResourceBlob1 {

  /**
   * The compiler joins the literal pieces into a single constant before CodecUtils.decodeBase64
   * runs on it.
   */
  static private final byte[] decodeData1() {
    return CodecUtils
        .decodeBase64("1tkTCgzEHxQoMTBASiUXNEBSVWW92uQGEi9NYFFSor/Q1wMPT3JmieISOoCRzfEUQ3Wm2hhQcrXhG2GO1eB1qOYobnqiLH3D"
            + "BhhWoC9rvQhfo8FLp/hFqbxOtMhntBAtqNc1liyqHpH5V8YvaryAyUfENp4Xig5DrUzUW9dJzEmY52XmnDncVOhHy0/Aowq2"
            + "N9Q8yZXocCzhaxGCGK4atVMmzY4+32IDpDIyo20m0FwG718Eyp1fEqdaDZZOCfnLm20u9K92Lc16mTcS77uMUiTm0GEnHALq"
            + "wZ1uSxjOelUzRjBCHPW6wqmTh3VNRigY9vvw2qaAzIyzopBqh4OCi457iYCFeJKcm7uDgKHd4eTTBRYqSGBihZGrs+IBFQv4"
            + "FDOHvfgjR2RvsrXFR0iNwvAXLHnFuOA3hsX9Lk2ku8gEQ7cNaLP3NGrXF1Z6rFBz2jGBygyF0RyLou5p3D+b8D7DG3Ku4UOo"
            + "Qq9HsQCR9Vig9r72mAxlAG7bbKUToU3LLtNLwh5x83ga+VsKjA2y0Fzrr0YInBe8YPmIKMIusaYL2nsDtWYMqFX8tB27eVUD"
            + "mFcVyHEr32XroFhFEOGrYv3pn2L+qMRbNwzOdGss+uBuMR8G5rNkZjILvWJBGin67s3KkoVgOiAJ8dzRwJmTdmdkSEYm6ds=");
  }

  static protected byte[] getData1() {
    return decodeData1();
  }
}
