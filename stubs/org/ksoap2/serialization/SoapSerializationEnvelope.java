/*
 * Stand-in for ksoap2's org.ksoap2.serialization.SoapSerializationEnvelope (ksoap2 is not served
 * by Maven Central). Written from this project's callers.
 */
package org.ksoap2.serialization;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /** Set by the callers, always false; no .NET style is written. */
    public boolean dotNet;
    /** Set by the callers, always true; unknown reply elements are kept and left to the parsers. */
    public boolean avoidExceptionForUnknownProperty;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /**
     * The first child of the reply wrapper (e.g. its return element): a SoapObject for an element
     * with children, its text for a text element. Throws the fault for a SOAP Fault reply.
     */
    public Object getResponse() throws IOException {
        if (bodyIn instanceof IOException)
            throw (IOException) bodyIn;
        SoapObject wrapper = (SoapObject) bodyIn;
        if (wrapper == null || wrapper.getPropertyCount() == 0)
            return null;
        // This always returns only the first property, while ksoap2 returns a Vector of all
        // properties when there are several.
        return wrapper.getProperty(0);
    }
}
