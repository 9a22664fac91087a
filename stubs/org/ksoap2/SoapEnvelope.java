/*
 * Stand-in for ksoap2's org.ksoap2.SoapEnvelope (ksoap2 is not served by Maven Central).
 * Written from this project's callers: it holds the request object to send and the parsed
 * reply body. HttpTransportSE does the writing and reading.
 */
package org.ksoap2;

public class SoapEnvelope {
    /** SOAP 1.1; the callers also pass the literal 110. */
    public static final int VER11 = 110;

    public final int version;
    /** The request: a SoapObject written as the first child of the SOAP Body. */
    public Object bodyOut;
    /**
     * The reply: the SoapObject of the first child of the SOAP Body, or, for a SOAP Fault, an
     * IOException carrying the fault code and text (so a cast to SoapObject throws).
     */
    public Object bodyIn;

    /**
     * This only stores the version, while ksoap2's constructor also picks the envelope namespaces
     * from it.
     */
    public SoapEnvelope(int version) {
        this.version = version;
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }
}
