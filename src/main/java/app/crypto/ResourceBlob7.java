/*
 * Turns a constant Base64 string into a byte array on request. getData7 calls the private decoder,
 * which passes the joined literal to CodecUtils.decodeBase64, and the class keeps no state between
 * calls.
 */
package app.crypto;

public final class ResourceBlob7 {

  /**
   * The split literals are concatenated at compile time, so the decoder always receives the same
   * single string.
   */
  static private final byte[] decodeData7() {
    return CodecUtils
        .decodeBase64("1tkTCgzEHxQoMTBASiUXNEBSVWW92uQGEi9NYFFSor/Q1wMPT3JmieISOoCevesoVXe35wlKhKjhKliY0hJCjJoy"
            + "aKnuN0Zx/lKb4fY3hBZVqvhSmbpHpvpKscdcxdx+zi1Ny/1ewlvcU8k0lQdzsQbNGZoaj/p27HOrGLpFz07DSckbbe5y"
            + "K8tx7IPlbPNnTbdm6or1hVSqNfSsOeJW74j3lTYMtnot0Vf7nzAzp3Qw3WwZBXgg6b+EOtKIPsqFQzYL3rN3QP7IgiXV"
            + "95h2ViX5wpdcSd2mnodyTCv/369oF/XW7OjrwLSheGRgQTQh69bBmeOww6isqZCMmImMiWNemFlPeJuQpLGotNDR5PHb"
            + "5vHS4vU9a6CnzckL7vFmXpys2+ArVjtVoukCOkickY+87FGT4Sooir/wPEJk+AZfs7wpaaX8TFKN8la1yUGM0zVRcsIV"
            + "nQd21S1+vTRrr2WaE3zeOYIDg6oGkRSH81irNoHCMqVN12blXc442U3AGH5WrUjTV9RK93f2meRkE7pR4WrspTG8LJMp"
            + "wpAx/Zse43sSjhgUgFb+i1r8nWLPcTMTxVw14Ywco1kSAMGtaxDfrXAp87dN+hmooWwe+tWla0IT9YhQOD4W1b6mg1Y6"
            + "GMh4VzlQRUA0Fdrw0L2DV51eZGNPH0ArIzPr2PABCwLdCf8C3q22ufLtCxQ7OjpJZ3V4maqtz+rvCTNCY36fsNvo2Pc=");
  }

  static protected byte[] getData7() {
    return decodeData7();
  }
}
