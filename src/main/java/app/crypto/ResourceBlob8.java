/*
 * Stores the largest of these constant resources as Base64 text and supplies its bytes through
 * getData8. The private decoder hands the joined string to CodecUtils.decodeBase64, and the class
 * keeps no static field or cache.
 */
package app.crypto;

public final class ResourceBlob8 {

  /**
   * Because the pieces are compile-time constants, their concatenation is a single literal, and
   * the decode input is the same every time.
   */
  static private final byte[] decodeData8() {
    return CodecUtils
        .decodeBase64("1tkTCgzEHxQoMTBASiUXNEBSVWW92uQGEi9NYFFSor/Q1wMPT3JmieISOoCevewcVYa11hxFgLXwG2Bp/C1pqe33"
            + "HaX0OHmJxQ2a1CRtwgQgqAJRnP4PnwMVsv1XcusYdNNn41XGLIj1XJXlp+5q5VW7MqMlWMBd42jiUtNOm+hk45cy00nb"
            + "OLo8q4zxmxq1G6ZwwUcBtDzgT+N34XoW54xL+ZgZuFfj4VAYz3cBqZD+oWU29qc665wj2ZKAUB7urXEq76RC7Qqmf1ok"
            + "87eHRy++gnVZPxTuvZhjF8Gadod4a1gy7rj0raebfH4oBxMUD/fBgnJljYyrl5iVYkSYYId7hImdYFh0o5+wvZp1f4zO"
            + "9iUmRjx4VVLBs+v1Hh1ih2Z6wQIVR0+djISr1TRwuPvzT36p7+8LmaH0QkWs5hxtt7fsS6kCEILHCGR6ld8srhGGux1+"
            + "1CB91P097x+g4U+8HnbfQrbbNb1KlxGK+FzRQIHCMqVNzHPiUKpHw0LLTrtJwEW4UtxbvCsMYR2hJJNF1moIoCLFUetzIsFV"
            + "Cmf5r4AZsTX8okv+q0L6m0rnq18IkxXGemMuCLh/JeO2PB3doG005bdyO/LQnmEGud6CdDwb2a+aODEJ5MmocVsuD97U"
            + "upWRNQ4WIAD3zbu+dIV1aGVcPT8qIwoYFgneqqWj1usFDxIO+Br860wsUGRxd2uXwpSb0f8dNERCeG5adZPmG1V/or7T"
            + "Hz5cX3Dz9TtxoMjpQWyW5NoFX7HzLmKP8ypge43OEovXTpfFNXi64Ra91FWo4Fqn82N7yDXAHV/jOpDL/V7CW8dexxeR"
            + "CnjcUcABWSNdAXfUW+FczU/LWJYJnE3QOs5h6Wf2f9o1v0wOrlTzf++wO9NEw7Qg0XsSjVnvkk2wSAvHfB6kexzKUct/"
            + "LRG3gDQGsFsW0pdUD7yOQwrLkkkazQ==");
  }

  /**
   * Each call repeats the decode and returns the bytes that CodecUtils produces.
   */
  static protected byte[] getData8() {
    return decodeData8();
  }
}
