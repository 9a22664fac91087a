/*
 * Supplies a constant byte payload. getData10 delegates to a private decoder that turns an
 * embedded Base64 string into bytes through CodecUtils, and nothing is stored between calls.
 */
package app.crypto;

public final class ResourceBlob10 {

  static private final byte[] decodeData10() {
    return CodecUtils
        .decodeBase64("1tkTCgzEHxQoMTBASiUXNEBSVWW92uQGEi9NYFFSor/Q1wMPT3JmieISOoCfvfkcUIiy3gtBcrPnF2KZxRlBfM7/"
            + "TYLR5IG8Akyart5wyRdifMIUq+9JnPtHbf9jvBF9mDKgvGO4HEHE+2HKaO5q5VW7MqPmQAxd42jiUtNO2heJMMBP003YXbQL"
            + "kRrYfSioRKs3wzwnlkrTeOh9Uaw8AL1P/XYUsibJb0r5wnojrlcAlp4X6apc8KKTC7iGYSvmgz75ikoNBd+3kVoo67p5Idb9"
            + "o4ZrPxjmwIp8FePgzr6dgVo/FNKGaU9qa3NNRg4X4Lb+ydq9v5Cis2tYeJJ+iWN+WSoqLWV4pLS2ur/Ntu/7AyYD/GdKhaS1"
            + "yNz58TlUa53Iqb/9R3WVt9oGDWSOtPXw8B9RuAFIl5rwPWl+oTZKm/QBYbjuTFKN91K1zDaX1wAgb8FIsR991CRi2A5RBjqy"
            + "GnvVHZ0cQp0nqRuG6jzGEFC/Mdhh723kVL1d0EKZ/tUrxU/STsNv7mwOWNeFK8FQ2FkRnCaV+5Ao9ZVg/X9D2nDrdG/ar1bi"
            + "sFHxtSHCg2ITqYEs1mXroFhFBfCtUR/srmYv8oczUd/XoVItB9abcUEitHtiZz785MuneVw56Jd1VmxgWk0t8Qbl0ZZprm5zc"
            + "VwrSzUsO/Le9QUOBN4J/gDbra7l3voBJiQhPD5RaHF8iJ2tzeDvGS86bXSOv8/8ED5OQWM=");
  }

  /**
   * Entry point for code in app.crypto. The class has no fields, so every call repeats the full
   * decode of the string.
   */
  static protected byte[] getData10() {
    return decodeData10();
  }
}
