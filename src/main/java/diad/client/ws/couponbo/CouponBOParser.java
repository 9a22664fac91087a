/*
 * Builds SOAP 1.1 calls to the coupon web service and maps the replies into response objects. The
 * server URL constructor sets the base address to the server URL plus "/KuponDB". getCouponDetails
 * serializes the request with SoapRequestParser and posts it to the base address plus the WSDL
 * path. It then fills a new response object with SoapResponseParser. Any failure gives null
 * instead of an exception.
 */
package diad.client.ws.couponbo;

import com.fenretor.soap.SoapRequestParser;
import com.fenretor.soap.SoapResponseParser;

import diad.client.ws.couponbo.requests.getCouponDetailsRequest;
import diad.client.ws.couponbo.responses.getCouponDetailsResponse;

import hu.calneno.commons.IOUtil;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class CouponBOParser {
	/**
	 * Stays empty with the no-argument constructor, so calls then go to the bare WSDL path.
	 */
	public String _URL_MAIN = "";
	private static final String _NAMESPACE = "http://webServices.kupondb.bull.hu/";
	public static final String _WEB_SERVICE_NAME = "KuponDB";
	private static final String _URL_WSDL_NAME = "/CouponServices?wsdl";
	private static final int _TIMEOUT = 15000; // 15 sec
	private static final boolean _HTTPTRANSPORT_DEBUG = true;
	private static final boolean _DOTNET = false;

	// ============================================================
	// INITIALIZE METHODS
	// ============================================================
	public CouponBOParser() {
	}

	public CouponBOParser(String serverURL) {
		this._URL_MAIN = serverURL + "/" + _WEB_SERVICE_NAME;
		// A process-wide system property, so it affects every HttpURLConnection, not only this
		// parser.
		System.setProperty("http.keepAlive", "true"); // for HttpURLConnection
														// keepalive
	}

	// ============================================================
	// REQUEST METHODS
	// ============================================================
	public getCouponDetailsResponse getCouponDetails(getCouponDetailsRequest input) {
		String methodName = "getCouponDetails";
		SoapObject Request = new SoapRequestParser().Parse(input, methodName, _NAMESPACE);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = _DOTNET;
		envelope.setOutputSoapObject(Request);
		// Unknown properties in the reply are ignored instead of throwing.
		envelope.avoidExceptionForUnknownProperty = true;
		HttpTransportSE androidHttpTransport = IOUtil.getHttpTransportSE(_URL_MAIN + _URL_WSDL_NAME, _TIMEOUT, "getCouponDetails");
		getCouponDetailsResponse output = null;
		// Make the HTTP Request
		try {
			androidHttpTransport.debug = _HTTPTRANSPORT_DEBUG;
			try {
				androidHttpTransport.call(_NAMESPACE + methodName, envelope);
			} catch (NullPointerException e) { // retry once with a new transport
				androidHttpTransport = IOUtil.getHttpTransportSE(_URL_MAIN + _URL_WSDL_NAME, _TIMEOUT, "getCouponDetails");
				androidHttpTransport.debug = _HTTPTRANSPORT_DEBUG;
				androidHttpTransport.call(_NAMESPACE + methodName, envelope);
			}
			// If the body is not a SoapObject, for example a SOAP fault, the cast throws and the
			// method returns null.
			SoapObject response = (SoapObject) envelope.bodyIn;
			output = new getCouponDetailsResponse();
			SoapResponseParser Parser = new SoapResponseParser();
			Parser.Parse(output, response);
		} catch (Exception exception) {
			output = null;
		}
		return output;
	}
}
