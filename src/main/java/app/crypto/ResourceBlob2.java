/*
 * Decodes an embedded Base64 text into bytes on demand through CodecUtils. getData2 is the only
 * way in, and each call repeats the decode.
 */
package app.crypto;

public final class ResourceBlob2 {

  /**
   * Kept private so that callers go through getData2. The concatenated literals form one
   * compile-time string.
   */
  static private final byte[] decodeData2() {
    return CodecUtils
        .decodeBase64("1tkTCgzEHxQoMTBASiUXNEBSVWW92uQGEi9NYFFSor/Q1wMPT3JmieISOoCTvfknUYK45RhOgKvzGWOc1gVOW/In"
            + "Z6vzASu3ClKXq+s3yAZapwBGZvJQo/JYbQFpfyBvzexpmvpd9XXrYMoqmwZDl12oKKcbhQB1+zKeP8lS0ETJSJnqau2l"
            + "ROlj+VrgZtm+J9VY92HwvhOdWxKeRrlR6Vf0lGkS1Ycqr1L1hYf6xoEtu2dSxGszCMyBGM2CDceEdkoc8LN7OAG6XAss"
            + "zKmIVinxxYl1CNDHr5lyUCMC0Yk3FPQJAPzozat3ez8QUxUbEQDovszZjXaOnp6XiWmBWSckJFlwjJidm5LAwcGmmf7i"
            + "CiIzPUB6h5PDm6jkGDxZb37E3fXy5gkvirgRPEyew+fwB5CJ7CE7l8b0RkBvvitqjvQtZYKW2R+a6GGs3jqV5SuC0/Yw"
            + "3Ph+1hV+5kOW+ljH5zyxRKn1a+BKqhuGwwBs238BiQp4ym3aVKcI2ym8SMEezETJZqslymj/g+ukJ7cggA/UWwWaTc1k"
            + "Dag/3YAaul38lEnckzngfDLK");
  }

  static protected byte[] getData2() {
    return decodeData2();
  }
}
