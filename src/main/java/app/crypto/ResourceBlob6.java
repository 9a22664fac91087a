package app.crypto;

public final class ResourceBlob6 {

  /**
   * Carries one embedded byte resource written as Base64. getData6 is the accessor for code in
   * app.crypto, and it forwards to a private method that decodes the whole string with CodecUtils
   * each time it is called.
   */
  static private final byte[] decodeData6() {
    return CodecUtils
        .decodeBase64("1tkTCgzEHxQoMTBASiUXNEBSVWW92uQGEi9NYFFSor/Q1wMPT3JmieISOoCdyugiRne12hkcqdQKRIKGpihxr+r0"
            + "KmzzJ3G0Az9V1yt0uRUgqggUq/BEWczzSaIwphJ93TOa+y54NHXrYMoqmwaCrxGoKKcbhQB1vAN58qA10EDMI58bhF++"
            + "Yttw0FUZZOSYRcdlzlzqTuF3QuGaQttW74gOBm8x4oQIqovzkE4Z034LtmHikkUt97+JQgCzciG5XnUL3rN3QP7IgmTt"
            + "q5h2ViX5wpdcCq6BV2JQK/f/0bB+g1sy7rj0sJhxhmVRLD4jBw+/pLmulLaim4OilIVbKCQjV25yZ5iTm4Koxb2mmf7j"
            + "9PY0PFFFeKKn3LXDAR8ueY6wsfEoOj0zWIDdGmeZvOgrNmKbutVibMUDMmq50AhNt7fsTrP9OHzX+j6PxuIte/5h1Cx1"
            + "xzBT0yCC4A5puji5H3bWTX4MZ9dDf7kiji+yOrIjjeV1xSLxP9FTzkKkPtcXjDDMWN1bx2vPKbI+/6JK4nP9gDrHU8RD"
            + "NKRY/JkvvoQdtXHVbjb2pk/xjF4DpzCwXxH4spdO6sh5Kb5hdvvqq1E59K6MEs2ooWwcDtOXQOCvgYhiZz785MuneVw5"
            + "6K7mjqCET0Q4IQDw2tWBYmOCc0tNTkQwLSTttq6p2ef7CALgDwgO7do5EzJKTzhydoewgYe44gUVCU5deW5adcbZDzBv"
            + "havC9RI8c5HJ4w==");
  }

  /**
   * No decoded copy is cached, so callers that need the bytes repeatedly pay for the decode on
   * every call.
   */
  static protected byte[] getData6() {
    return decodeData6();
  }
}
