/*
 * Stand-in for ksoap2's org.ksoap2.transport.HttpTransportSE (ksoap2 is not served by Maven
 * Central). Written from this project's callers: call() posts the envelope's SoapObject as a
 * SOAP 1.1 request over HttpURLConnection and parses the reply into envelope.bodyIn.
 * Request: the top SoapObject is qualified with its namespace; properties become unqualified
 * child elements in order (a repeated name repeats the element), nested SoapObjects nest, other
 * values are written as their toString() text, null values are left out.
 * Reply: the first child of the SOAP Body becomes a SoapObject; a child element with element
 * children becomes a nested SoapObject, one with text becomes its text (String), an empty one an
 * empty SoapObject, one with xsi:nil="true" null. A SOAP Fault becomes an IOException in bodyIn.
 */
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class HttpTransportSE {
    private static final String ENV_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String XSI_NS = "http://www.w3.org/2001/XMLSchema-instance";

    private final String url;
    private final int timeout;
    /** Written by the callers; nothing is kept for debugging. */
    public boolean debug;

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException {
        byte[] request = writeEnvelope((SoapObject) envelope.bodyOut);
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        try {
            con.setConnectTimeout(timeout);
            con.setReadTimeout(timeout);
            con.setDoOutput(true);
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            con.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            con.setFixedLengthStreamingMode(request.length);
            OutputStream out = con.getOutputStream();
            out.write(request);
            out.close();
            int status = con.getResponseCode();
            InputStream in = status < 400 ? con.getInputStream() : con.getErrorStream();
            if (in == null)
                throw new IOException("HTTP " + status);
            Element body;
            try {
                body = readBody(in);
            } catch (Exception e) {
                throw new IOException("HTTP " + status + ", no SOAP reply: " + e, e);
            } finally {
                in.close();
            }
            Element first = firstChild(body);
            if (first != null && ENV_NS.equals(first.getNamespaceURI()) && "Fault".equals(first.getLocalName())) {
                // This is a plain IOException, while ksoap2 puts a SoapFault here, an IOException
                // with faultcode and faultstring fields.
                envelope.bodyIn = new IOException("SOAP Fault " + childText(first, "faultcode") + ": " + childText(first, "faultstring"));
            } else if (status / 100 != 2 || first == null) {
                throw new IOException("HTTP " + status + ", no SOAP reply body");
            } else {
                envelope.bodyIn = (SoapObject) toValue(first);
            }
        } finally {
            con.disconnect();
        }
    }

    private static byte[] writeEnvelope(SoapObject request) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<v:Envelope xmlns:v=\"").append(ENV_NS).append("\"><v:Header/><v:Body>");
        String ns = request.getNamespace();
        if (ns == null || ns.length() == 0) {
            writeElement(sb, request.getName(), request);
        } else {
            sb.append("<n0:").append(request.getName()).append(" xmlns:n0=\"").append(escape(ns)).append("\">");
            writeChildren(sb, request);
            sb.append("</n0:").append(request.getName()).append('>');
        }
        sb.append("</v:Body></v:Envelope>");
        return sb.toString().getBytes("UTF-8");
    }

    private static void writeElement(StringBuilder sb, String name, Object value) {
        // No xsi:type attribute is written, while ksoap2 adds one unless implicitTypes is set.
        sb.append('<').append(name).append('>');
        if (value instanceof SoapObject)
            writeChildren(sb, (SoapObject) value);
        else
            sb.append(escape(value.toString()));
        sb.append("</").append(name).append('>');
    }

    private static void writeChildren(StringBuilder sb, SoapObject object) {
        PropertyInfo info = new PropertyInfo();
        for (int i = 0; i < object.getPropertyCount(); i++) {
            Object value = object.getProperty(i);
            if (value == null)
                continue;
            object.getPropertyInfo(i, info);
            writeElement(sb, info.name, value);
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Element readBody(InputStream in) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document doc = factory.newDocumentBuilder().parse(in);
        Element root = doc.getDocumentElement();
        if (!"Envelope".equals(root.getLocalName()))
            throw new IOException("not a SOAP envelope: " + root.getNodeName());
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && "Body".equals(n.getLocalName()))
                return (Element) n;
        throw new IOException("SOAP envelope without Body");
    }

    private static Element firstChild(Element parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element)
                return (Element) n;
        return null;
    }

    private static String childText(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && localName.equals(n.getLocalName()))
                return n.getTextContent();
        return "";
    }

    /** An element with element children (or with neither children nor text) as a SoapObject, else its text. */
    private static Object toValue(Element element) {
        if ("true".equals(element.getAttributeNS(XSI_NS, "nil")))
            return null;
        Element child = firstChild(element);
        if (child == null && element.getTextContent().length() > 0)
            return element.getTextContent();
        SoapObject object = new SoapObject(element.getNamespaceURI() == null ? "" : element.getNamespaceURI(), element.getLocalName());
        for (; child != null; child = nextSibling(child))
            object.addProperty(child.getLocalName(), toValue(child));
        return object;
    }

    private static Element nextSibling(Element element) {
        for (Node n = element.getNextSibling(); n != null; n = n.getNextSibling())
            if (n instanceof Element)
                return (Element) n;
        return null;
    }
}
