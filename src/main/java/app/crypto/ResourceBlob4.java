/*
 * Provides a fixed byte array by Base64-decoding a constant string with CodecUtils whenever
 * getData4 is called. No decoded copy is kept.
 */
package app.crypto;

public final class ResourceBlob4 {

  static private final byte[] decodeData4() {
    return CodecUtils
        .decodeBase64("1tkTCgzEHxQoMTBASiUXNEBSVWW92uQGEi9NYFFSor/Q1wMPT3JmieISOoCYx+wcUISo5uh0ntMMSUxr7DRxq7Tp"
            + "KrDjLG689wyN4Chsx9Fat8JYnO8DdZvwSNVKtR9+0zmZyxTPD4T4YcAwmhVBoji3NagRi/9FiwB4JblTwk2jHpkB2znc"
            + "VOhHy47YVwq2N9Q8yVa5S+CqSACnP7lR6W5lzY4+32ID40rmo20m0FwGsDDfkXhBCNGJRvi2ZPuftUoc8LN7OAG6myPg"
            + "zKmIVinxxYk22auAinZnSCL1tq9oLmYdGAPnxI+SlD0bKC0iEPfM2aZpW1B6hpeYkoVxlIp/WUGbdJGepKObyszN8r/B"
            + "8hs0RlFVkJ6rnYaeuQksepqf5gAZFyOhj+cRIHGVuP/uEla47AVgjrvN1g5JufxqqtEicrfyPoScy2x9+EV51zSGzid6"
            + "3vM9py+JyjWf/lO5GUt93kLbUs9FqO+H6Vig9r4BiQp4ym3aVOYgjym8SMEezETJJ3wAujbVXweBEpkrwVfdff9k+A==");
  }

  /**
   * Each call returns the output of a fresh decode of the embedded text.
   */
  static protected byte[] getData4() {
    return decodeData4();
  }
}
