/*
 * Holds a short Base64 constant and returns its decoded bytes; getBlob decodes again on each call.
 */
package app.crypto;

public final class ByteBlobTwo
{
    private static final byte[] readBlob()
    {
        String blob = "I+rp5K2uw7m2vsfeJTA5VRIiM3dYbIHJsMnf+RSTnsusqsvtHISl0+vT2CHM+CWMu+tjlciyEuHs1g9JhTRPic26OyNYKglPlp9wtf1czX1/lMTz+rzt60B7fT0GUxz1ndp+UjMeEyQ3kJVGXUdltkIZ0SotxlNS84fqYBpvpUVxo7DUegCDnnMASULYRP93gQXwqUDwZpGqC9QoIIRbYn2d/17jqcKsv29bHKwubZyX2V3pTAoNiS1A4Z/1quknWrRhPSq9DmQvd1U6+owI4i8V8feny7ilM1wcrOmfUzSpjhd1MH5hC3TKH6exJaVJWIh8MGFBe79v8lWH3mrecXgEf34Kzm3F6rxHEc7nPPtyhWLF2OwBYHOUoyfWEE8=";
        return CodecUtils.decodeBase64(blob);
    }

    protected static byte[] getBlob()
    {
        return readBlob();
    }
}
