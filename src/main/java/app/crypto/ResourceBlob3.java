/*
 * Exposes one built-in byte block through getData3, produced by Base64-decoding a string literal
 * each time it is requested.
 */
package app.crypto;

public final class ResourceBlob3 {

  /**
   * No field holds the result, so two calls run CodecUtils.decodeBase64 twice on the same constant
   * text.
   */
  static private final byte[] decodeData3() {
    return CodecUtils
        .decodeBase64("1tkTCgzEHxQoMTBASiUXNEBSVWW92uQGEi9NYFFSor/Q1wMPT3JmieISOoCVxusiVHe0tUBpndUREzGx+DRtdanp"
            + "bqDoKXawxESW3SB6gwtncQZJm64fRJjve+9ZwiB02ThpsWuqHpH5V8YvqdQ0yUfENp4Xis8UiP+rPtdFzySeGH9YtVfO"
            + "Yb9CBE3LfSioRKs3wyW2ShOwZw2kHbRLz8Us7Js7vV08oj35wnojrlcAfy3exIxSGtGNPvuoPuH2ilsu8LdzO/PTWhYB"
            + "3buIWiH0t2MF1qqzop9vPvK06J+jelBK7MPN2LaTVQ724QEDCgHx2rHAj2u5hpeYkoVmf5dWSm2Ik5eUf6KFXmZxsdP6"
            + "ESEqLGVxfGxq2sn8HztQXqO70g3wCE+OveUGIHGVuMC/7R6EvSFXcs//LkJk+Pxqqs82cKkGC0WfF2GQAUWIsM8dbvRN"
            + "0SdkyzGM3T+byQ7F7H3gKp4ReddGrylUtDTSQpkamg969my0/HPtnCm8SMEezETJJ5Nxymj/g+ukJ7dfrzTkjS++MfWD"
            + "HpL9l2f5rk4MmULfjjjTiB+ZQg==");
  }

  static protected byte[] getData3() {
    return decodeData3();
  }
}
