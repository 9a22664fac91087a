/*
 * Sends four blocking SOAP 1.1 calls to the coupon download web service and maps each reply into
 * an output object. Each public method runs the same six steps. It serializes the input into a
 * SoapObject named after the remote request, wraps it in an envelope, gets an HTTP transport for
 * the WSDL URL, calls it, reads the body and fills a fresh output with SoapResponseParser.
 * _URL_MAIN must come from the URL constructor first, since the no-argument constructor leaves it
 * empty. Transport, cast and parse failures come back as null rather than as exceptions.
 */
package diad.client.ws.coupondownloadbo;

import com.fenretor.soap.SoapRequestParser;
import com.fenretor.soap.SoapResponseParser;

import diad.client.ws.coupondownloadbo.requests.deleteCouponsForMobileRegIdInput;
import diad.client.ws.coupondownloadbo.requests.downloadCouponsForMobileRegIdInput;
import diad.client.ws.coupondownloadbo.requests.saveCouponForMobileRegIdsInput;
import diad.client.ws.coupondownloadbo.requests.saveCouponsForMobileRegIdInput;
import diad.client.ws.coupondownloadbo.responses.deleteCouponsForMobileRegIdOutput;
import diad.client.ws.coupondownloadbo.responses.downloadCouponsForMobileRegIdOutput;
import diad.client.ws.coupondownloadbo.responses.saveCouponForMobileRegIdsOutput;
import diad.client.ws.coupondownloadbo.responses.saveCouponsForMobileRegIdOutput;

import hu.calneno.commons.IOUtil;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class CouponDownloadBOParser {
	/**
	 * Appended to the server URL in the constructor, so a server URL X becomes X/KuponDB.
	 */
	public static final String _WEB_SERVICE_NAME = "KuponDB";
	/**
	 * Added after _URL_MAIN to form the transport endpoint, for example
	 * X/KuponDB/CouponDownloadService?wsdl.
	 */
	private static final String _URL_WSDL_NAME = "/CouponDownloadService?wsdl";
	/**
	 * Serves as the namespace of every request element and as the prefix of the SOAPAction, which
	 * is this namespace followed by the method name.
	 */
	private static final String _NAMESPACE = "http://webServices.kupondb.example/";
	/**
	 * Milliseconds, passed to IOUtil.getHttpTransportSE for every transport created here,
	 * including the retry transport.
	 */
	private static final int _TIMEOUT = 15000; //15sec
	/**
	 * False keeps the ksoap2 envelope from using .NET-style serialization.
	 */
	private static final boolean _DOTNET = false; //use Java
	/**
	 * When true, ksoap2 keeps the raw request and response text on the transport object.
	 */
	private static final boolean _HTTPTRANSPORT_DEBUG = true;
	
	/**
	 * Stays empty unless the URL constructor ran. Being public, it can also be set directly.
	 */
	public String _URL_MAIN = "";
	
	//ctor
	public CouponDownloadBOParser()
	{
	}

	//ctor
	public CouponDownloadBOParser(String serverURL)
	{
		_URL_MAIN = serverURL + "/" + _WEB_SERVICE_NAME;
		// This is a process-wide system property, so it turns on HTTP keep-alive for every
		// connection in the app, not only for this parser.
		System.setProperty("http.keepAlive", "true");
	}
	
	//sync
    public saveCouponsForMobileRegIdOutput SaveCouponsForMobileRegId(saveCouponsForMobileRegIdInput input)
	{
		SoapObject Request, resultRequest;
		saveCouponsForMobileRegIdOutput output;
		// Names the request element and, joined to _NAMESPACE, forms the SOAPAction header.
		String methodName = "saveCouponsForMobileRegIdRequest";

		//step 1
		Request = new SoapRequestParser().Parse(input, methodName, _NAMESPACE);
		
		//step 2
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
		envelope.dotNet = _DOTNET;
		envelope.setOutputSoapObject(Request);
		// Lets parsing go on when the reply holds properties the envelope does not know.
		envelope.avoidExceptionForUnknownProperty = true;
				
		//step 3
		HttpTransportSE androidHttpTransport = IOUtil.getHttpTransportSE(_URL_MAIN + _URL_WSDL_NAME, _TIMEOUT, methodName);
		
		// Only steps 4 to 6 are guarded. Exceptions from building the request or the transport in
		// steps 1 to 3 are outside this try and reach the caller.
		try {
			//step 4
			androidHttpTransport.debug = _HTTPTRANSPORT_DEBUG;
			try
			{
				// Blocks until the reply arrives or the transport fails, which is why the task
				// manager calls these methods from doInBackground.
				androidHttpTransport.call(_NAMESPACE+methodName, envelope);
			} catch (NullPointerException ex)
			{
				//on a NullPointerException re-create the HttpTransportSE object and retry once
		    	androidHttpTransport = IOUtil.getHttpTransportSE(_URL_MAIN + _URL_WSDL_NAME, _TIMEOUT, methodName + " 2");
		    	androidHttpTransport.debug = _HTTPTRANSPORT_DEBUG;
				// The retry reuses the same envelope. A second NullPointerException, or any other
				// failure, falls to the outer catch and yields null.
				androidHttpTransport.call(_NAMESPACE+methodName, envelope);
			}
			//step 5
			resultRequest = (SoapObject)envelope.bodyIn;
			output = new saveCouponsForMobileRegIdOutput();
			//step 6
			SoapResponseParser soapResponseParser = new SoapResponseParser();
			// If parsing throws partway, the catch replaces the partly filled output with null, so
			// callers never get a half-filled object.
			soapResponseParser.Parse(output, resultRequest);
		} catch (Exception e) {
			// Null is the only failure signal here, and the exception itself is dropped.
			output = null;
		}
		return output;
	}

	//sync
	public saveCouponForMobileRegIdsOutput SaveCouponForMobileRegIds(saveCouponForMobileRegIdsInput input)
	{
		// Same six steps as SaveCouponsForMobileRegId; only the request name and the input and
		// output types differ.
		SoapObject Request, resultRequest;
		saveCouponForMobileRegIdsOutput output;
		String methodName = "saveCouponForMobileRegIdsRequest";

		//step 1
		Request = new SoapRequestParser().Parse(input, methodName, _NAMESPACE);
		
		//step 2
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
		envelope.dotNet = _DOTNET;
		envelope.setOutputSoapObject(Request);
		envelope.avoidExceptionForUnknownProperty = true;
				
		//step 3
		HttpTransportSE androidHttpTransport = IOUtil.getHttpTransportSE(_URL_MAIN + _URL_WSDL_NAME, _TIMEOUT, methodName);
		
		try {
			//step 4
			androidHttpTransport.debug = _HTTPTRANSPORT_DEBUG;
			try
			{
				androidHttpTransport.call(_NAMESPACE+methodName, envelope);
			} catch (NullPointerException ex)
			{
				//on a NullPointerException re-create the HttpTransportSE object and retry once
		    	androidHttpTransport = IOUtil.getHttpTransportSE(_URL_MAIN + _URL_WSDL_NAME, _TIMEOUT, methodName + " 2");
		    	androidHttpTransport.debug = _HTTPTRANSPORT_DEBUG;
				androidHttpTransport.call(_NAMESPACE+methodName, envelope);
			}
			//step 5
			resultRequest = (SoapObject)envelope.bodyIn;
			output = new saveCouponForMobileRegIdsOutput();
			//step 6
			SoapResponseParser soapResponseParser = new SoapResponseParser();
			soapResponseParser.Parse(output, resultRequest);			
		} catch (Exception e) {
			output = null;
		}
		return output;
	}	

	//sync
	public deleteCouponsForMobileRegIdOutput DeleteCouponsForMobileRegId(deleteCouponsForMobileRegIdInput input)
	{
		// Same six steps as the save calls, sending deleteCouponsForMobileRegIdRequest and filling
		// a delete output.
		SoapObject Request, resultRequest;
		deleteCouponsForMobileRegIdOutput output;
		String methodName = "deleteCouponsForMobileRegIdRequest";

		//step 1
		Request = new SoapRequestParser().Parse(input, methodName, _NAMESPACE);
		
		//step 2
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
		envelope.dotNet = _DOTNET;
		envelope.setOutputSoapObject(Request);
		envelope.avoidExceptionForUnknownProperty = true;
				
		//step 3
		HttpTransportSE androidHttpTransport = IOUtil.getHttpTransportSE(_URL_MAIN + _URL_WSDL_NAME, _TIMEOUT, "saveCouponForMobileRegIdsRequest");
		
		try {
			//step 4
			androidHttpTransport.debug = _HTTPTRANSPORT_DEBUG;
			try
			{
				androidHttpTransport.call(_NAMESPACE+methodName, envelope);
			} catch (NullPointerException ex)
			{
				//on a NullPointerException re-create the HttpTransportSE object and retry once
		    	androidHttpTransport = IOUtil.getHttpTransportSE(_URL_MAIN + _URL_WSDL_NAME, _TIMEOUT, "saveCouponForMobileRegIdsRequest 2");
		    	androidHttpTransport.debug = _HTTPTRANSPORT_DEBUG;
				androidHttpTransport.call(_NAMESPACE+methodName, envelope);
			}
			//step 5
			resultRequest = (SoapObject)envelope.bodyIn;
			output = new deleteCouponsForMobileRegIdOutput();
			//step 6
			SoapResponseParser soapResponseParser = new SoapResponseParser();
			soapResponseParser.Parse(output, resultRequest);			
		} catch (Exception e) {
			output = null;
		}
		return output;
	}
	
	//sync
	public downloadCouponsForMobileRegIdOutput DownloadCouponsForMobileRegId(downloadCouponsForMobileRegIdInput input)
	{
		// Same six steps again, sending downloadCouponsForMobileRegIdRequest. A null return means
		// the call, cast or parse failed.
		SoapObject Request, resultRequest;
		downloadCouponsForMobileRegIdOutput output;
		String methodName = "downloadCouponsForMobileRegIdRequest";

		//step 1
		Request = new SoapRequestParser().Parse(input, methodName, _NAMESPACE);
		
		//step 2
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
		envelope.dotNet = _DOTNET;
		envelope.setOutputSoapObject(Request);
		envelope.avoidExceptionForUnknownProperty = true;
				
		//step 3
		HttpTransportSE androidHttpTransport = IOUtil.getHttpTransportSE(_URL_MAIN + _URL_WSDL_NAME, _TIMEOUT, methodName);
		
		try {
			//step 4
			androidHttpTransport.debug = _HTTPTRANSPORT_DEBUG;
			try
			{
				androidHttpTransport.call(_NAMESPACE+methodName, envelope);
			} catch (NullPointerException ex)
			{
				//on a NullPointerException re-create the HttpTransportSE object and retry once
		    	androidHttpTransport = IOUtil.getHttpTransportSE(_URL_MAIN + _URL_WSDL_NAME, _TIMEOUT, methodName + " 2");
		    	androidHttpTransport.debug = _HTTPTRANSPORT_DEBUG;
				androidHttpTransport.call(_NAMESPACE+methodName, envelope);
			}
			//step 5
			resultRequest = (SoapObject)envelope.bodyIn;
			output = new downloadCouponsForMobileRegIdOutput();
			//step 6
			SoapResponseParser soapResponseParser = new SoapResponseParser();
			soapResponseParser.Parse(output, resultRequest);			
		} catch (Exception e) {
			output = null;
		}
		return output;
	}
}
