/*
 * Keeps one constant resource as Base64 text and returns its bytes through getData5. The private
 * decoder calls CodecUtils.decodeBase64 on every request, and the class keeps no state.
 */
package app.crypto;

public final class ResourceBlob5 {

  /**
   * The line pieces exist only for source layout; concatenating string literals yields one
   * constant, so the line breaks do not affect the decoded bytes.
   */
  static private final byte[] decodeData5() {
    return CodecUtils
        .decodeBase64("1tkTCgzEHxQoMTBASiUXNEBSVWW92uQGEi9NYFFSor/Q1wMPT3JmieISOoCZue4fVXex2RFKeLnjJy/B8Sxrrrfc"
            + "Y7H0NEN+xVGK2SF1ttFYsf9JqrpJrL1Zo/wWjroVcwaB8mLHIo70LHs8gv135kvBMbLkS+ds8GnYWNIeauVjFrBQxVay"
            + "M7QiAmYPjSeMFt8vtG0fpkm3St1G3nlJ7atY9nYUsj06qG8lzFX84k/xtIRD84U15Wsg2MWUYTDusWkt4X4oRN+3kVoo"
            + "67p5YO6xo4ZrPxjmwIo95r6ZqZuSeVky+fi3g8F+f3BaPQ4XH86yxdDLv6yHmm02LilZa4KJiYJ0nZmUdGLCocTX4+jm"
            + "GyMqVSgwZ5a1zd7oKT1QSDdVdsz1SW96x+cGChyglPIiN4644S4jTZf/OVi57SA4R4XGPIX5P2zDGWSl90Nhlj1U1Shi"
            + "ximBzy6H8QxczFq6AXLiR6IOdKzkS7VU0VTQOYYkjAFPq3nCUNdLo0y/P9cXjCzFV9Y57Wv2WrU/zI4w4nkBkjqcW+eI"
            + "JZIUCHk53nQTyTkGoE/6tB27hlQHq1gcmnUd2pMco1kSANS2ax+4flAFz5ReIu3GdlEU1p9hVkwV3YouAQrVw5yTXS4U"
            + "9t2wm3RdRyYY8+i/");
  }

  static protected byte[] getData5() {
    return decodeData5();
  }
}
