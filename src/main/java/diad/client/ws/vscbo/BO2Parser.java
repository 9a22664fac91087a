/*
 * A client for a SOAP web service, with one public method per remote operation. Each method builds
 * a request object named after the operation in a fixed namespace and wraps it in a SOAP 1.1
 * envelope. It sends the envelope through an HttpTransportSE obtained from IOUtil, retrying once
 * with a new transport if the first call throws NullPointerException, then maps the response onto
 * a typed output object with SoapResponseParser. The only state the methods share is the base URL
 * set by the constructor, so calls need no particular order. Failures during transport or parsing
 * come back as error values (ERS_COMMUNICATION_ERROR, EMS_COMMUNICATION_ERROR or an empty string)
 * rather than as exceptions.
 */
package diad.client.ws.vscbo;

import com.fenretor.soap.SoapRequestParser;
import com.fenretor.soap.SoapResponseParser;

import diad.client.ws.vscbo.DiadBOConstants.EModulStatus;
import diad.client.ws.vscbo.DiadBOConstants.EResponseStatus;
import diad.client.ws.vscbo.requests.AddToCouponsInput;
import diad.client.ws.vscbo.requests.CancelPaymentProgressInput;
import diad.client.ws.vscbo.requests.GetUserInfoInput;
import diad.client.ws.vscbo.requests.LoginInput;
import diad.client.ws.vscbo.requests.PurchaseNotificationInput;
import diad.client.ws.vscbo.requests.PurchaseQueryStatusInput;
import diad.client.ws.vscbo.responses.AddToCartOutput;
import diad.client.ws.vscbo.responses.AddToCouponsOutput;
import diad.client.ws.vscbo.responses.CancelPaymentProgressOutput;
import diad.client.ws.vscbo.responses.CouponDetailsOutput;
import diad.client.ws.vscbo.responses.DetailedCartContentOutput;
import diad.client.ws.vscbo.responses.GetClientInfoOutput;
import diad.client.ws.vscbo.responses.GetLoyaltyPointsOutput;
import diad.client.ws.vscbo.responses.GetUserInfoOutput;
import diad.client.ws.vscbo.responses.IsModulAvailableOutput;
import diad.client.ws.vscbo.responses.LoginOutput;
import diad.client.ws.vscbo.responses.LoginWithSameUserOutput;
import diad.client.ws.vscbo.responses.ProductDetailsOutput;
import diad.client.ws.vscbo.responses.PurchaseNotificationOutput;
import diad.client.ws.vscbo.responses.PurchaseQueryStatusOutput;
import diad.client.ws.vscbo.responses.RemoveFromCartOutput;
import diad.client.ws.vscbo.responses.SearchOutput;
import diad.client.ws.vscbo.responses.ShoppingListOutput;

import hu.calneno.commons.IOUtil;
import hu.calneno.commons.Logger;

import java.util.List;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Each call creates its own request, envelope, transport and parsers, so calls leave nothing
 * behind on the instance; only _URL_MAIN carries over from one call to the next.
 */
public class BO2Parser {
	/**
	 * Log tag used only by the failure branch of GetClientInfo, the one method here that logs its
	 * exception.
	 */
	private final static String TAG = "BO2Parser";
	/**
	 * Copied into every envelope's dotNet flag, so the ksoap2 envelope does not use its .NET-style
	 * encoding for this server.
	 */
	private final static boolean _DOTNET = false;
	/**
	 * Serves as both the namespace of every request element and the prefix of the SOAPAction,
	 * which is this string followed by the operation name, for example the namespace followed by
	 * "Login".
	 */
	private final static String _NAMESPACE = "http://server.ws.diad/";
	/**
	 * Appended to _URL_MAIN on every call, so the transport endpoint is the service base plus this
	 * suffix.
	 */
	private final static String _URL_WSDL_NAME = "/DiadVsc?wsdl";
	/**
	 * Passed unchanged to IOUtil.getHttpTransportSE on every first attempt and on every retry.
	 */
	private final static int _TIMEOUT = 15000;
	
	/**
	 * Assigned to each transport's debug flag before its call, including the transport created for
	 * the retry.
	 */
	private final static boolean _HTTPTRANSPORT_DEBUG = false;
	/**
	 * Path segment the constructor places between the server URL and the WSDL suffix.
	 */
	public final static String _WEB_SERVICE_NAME = "diad_vsc_modul_service";
	
	/**
	 * Holds the service base that every method uses. With serverURL "S", it becomes
	 * "S/diad_vsc_modul_service" and each transport URL becomes
	 * "S/diad_vsc_modul_service/DiadVsc?wsdl".
	 */
	public String _URL_MAIN = "";
		
	public BO2Parser (String serverURL){
		// A single slash is always inserted, so a serverURL ending in "/" produces a double slash
		// in the path.
		_URL_MAIN = serverURL + "/" + _WEB_SERVICE_NAME;
		// This JVM-wide system property affects every HttpURLConnection in the process, not only
		// the transports this class creates.
		System.setProperty("http.keepAlive", "true");
	}

	//initialisation
	/**
	  * The module availability request interface.
	  */
	public IsModulAvailableOutput isModulAvailable() {
		
		// Create request
		String methodName = "isModulAvailable";
		// The request has no child properties, so the operation is sent with an empty body
		// element.
		SoapObject Request = new SoapObject(_NAMESPACE, methodName);
		// 110 is ksoap2's code for SOAP 1.1, and every method in this class builds its envelope
		// this way.
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
		envelope.dotNet = _DOTNET;
		envelope.setOutputSoapObject(Request);
		// Makes ksoap2 skip response elements it cannot map instead of throwing, so extra fields
		// added by the server do not turn a reply into a communication error.
		envelope.avoidExceptionForUnknownProperty = true;
		
		IsModulAvailableOutput res = null;
		// The third argument is a label for this call; the retry passes the same label with " 2"
		// appended.
		HttpTransportSE androidHttpTransport = IOUtil.getHttpTransportSE(_URL_MAIN + _URL_WSDL_NAME, _TIMEOUT, "isModulAvailable" );
		try {
			androidHttpTransport.debug = _HTTPTRANSPORT_DEBUG; 
			try {
				// Only a NullPointerException from this call is retried. IOException, SOAP faults
				// and XML parse errors skip the retry and go straight to the outer catch.
				androidHttpTransport.call(_NAMESPACE + methodName, envelope);
			} catch (NullPointerException ne) {
				// retry once with a fresh transport
				androidHttpTransport = IOUtil.getHttpTransportSE(_URL_MAIN + _URL_WSDL_NAME, _TIMEOUT, "isModulAvailable 2");
				androidHttpTransport.debug = _HTTPTRANSPORT_DEBUG; 
				// The retry reuses the same envelope and request, and any exception it throws,
				// including a second NullPointerException, is handled by the outer catch.
				androidHttpTransport.call(_NAMESPACE + methodName, envelope);
			}
			// Parse response
			SoapObject xml = (SoapObject) envelope.getResponse();
			// A response that is not a SoapObject, such as a bare primitive, fails the cast above
			// and ends in the catch as a communication error.
			res = new IsModulAvailableOutput();
			SoapResponseParser parser = new SoapResponseParser();
			parser.Parse(res, xml);
		} catch (Exception e) {
			// A fresh output replaces any partly filled one, so on failure the caller sees only
			// resultCode set, and the remaining fields keep whatever defaults
			// IsModulAvailableOutput gives them.
			res = new IsModulAvailableOutput();
			res.resultCode = EResponseStatus.ERS_COMMUNICATION_ERROR;
		}
		return res;
	
	}
	
	/**
	 * The version request interface of the module
	 */
	public String getModulVersion() {
		
		// Create request
		String methodName = "getModulVersion";
		SoapObject Request = new SoapObject(_NAMESPACE, methodName);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
		envelope.dotNet = _DOTNET;
		envelope.setOutputSoapObject(Request);
		envelope.avoidExceptionForUnknownProperty = true;

		// Empty string is the only failure signal here: it is what the caller gets if the call
		// fails, the response is null (toString throws) or parsing throws.
		String res = "";
		HttpTransportSE androidHttpTransport = IOUtil.getHttpTransportSE(_URL_MAIN + _URL_WSDL_NAME, _TIMEOUT, "getModulVersion");
		try {
			androidHttpTransport.debug = _HTTPTRANSPORT_DEBUG; 
			try {
				androidHttpTransport.call(_NAMESPACE + methodName, envelope);
			} catch (NullPointerException ne) {
				// retry once with a fresh transport
				androidHttpTransport = IOUtil.getHttpTransportSE(_URL_MAIN + _URL_WSDL_NAME, _TIMEOUT, "getModulVersion 2");
				androidHttpTransport.debug = _HTTPTRANSPORT_DEBUG; 
				androidHttpTransport.call(_NAMESPACE + methodName, envelope);
			}
			// Parse response
			Object xml = envelope.getResponse();
			// The response is taken as text without any parsing, so the version string is whatever
			// the server's return value prints as.
			res = xml.toString();
			
		} catch (Exception e) {
			// no error handling, returns empty string
		}
		// Unlike the other operations, no error code is available to the caller; an empty result
		// must be treated as failure.
		return res;
	
	}

	/**
	  * The module status request interface. 
	  */
	public EModulStatus getModulStatus() {

		// Create request
		String methodName = "getModulStatus";
		// Every path assigns res again below, either from the reply or from the catch, before it
		// is returned.
		EModulStatus res = EModulStatus.EMS_ERROR;
		SoapObject Request = new SoapObject(_NAMESPACE, methodName);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
		envelope.dotNet = _DOTNET;
		envelope.setOutputSoapObject(Request);
		envelope.avoidExceptionForUnknownProperty = true;

		HttpTransportSE androidHttpTransport = IOUtil.getHttpTransportSE(_URL_MAIN + _URL_WSDL_NAME, _TIMEOUT, "getModulStatus");
		try {
			androidHttpTransport.debug = _HTTPTRANSPORT_DEBUG; 
			try {
				androidHttpTransport.call(_NAMESPACE + methodName, envelope);
			} catch (NullPointerException ne) {
				// retry once with a fresh transport
				androidHttpTransport = IOUtil.getHttpTransportSE(_URL_MAIN + _URL_WSDL_NAME, _TIMEOUT, "getModulStatus 2");
				androidHttpTransport.debug = _HTTPTRANSPORT_DEBUG; 
				androidHttpTransport.call(_NAMESPACE + methodName, envelope);
			}
			// Parse response
			Object xml = envelope.getResponse();
			// valueOf needs the reply text to match an EModulStatus constant name exactly, case
			// included. Any other text throws IllegalArgumentException, which the catch turns into
			// EMS_COMMUNICATION_ERROR, so an unknown status looks the same as a network failure.
			res = EModulStatus.valueOf(xml.toString());
			
		} catch (Exception e) {
			// Covers transport failures, a null response (toString throws) and status names the
			// enum does not contain.
			res = EModulStatus.EMS_COMMUNICATION_ERROR;
		}
		return res;
	
	}

	/**
	  * Login
	  */
	public LoginOutput Login(LoginInput input) {

		// Create request
		String methodName = "Login";
		LoginOutput res = null;
		SoapObject xml;
		// The reqParser.Parse call below runs before the try, so any exception it throws on a bad
		// or null input reaches the caller instead of becoming ERS_COMMUNICATION_ERROR.
		SoapRequestParser reqParser = new SoapRequestParser();
		SoapObject Request = new SoapObject(_NAMESPACE, methodName);
		
		// Parsing input parameters to soap objects
		SoapObject requestClass = reqParser.Parse(input, "request", "");
		// The converted input, built with the element name "request" and an empty namespace,
		// becomes the operation's single "request" child property.
		Request.addProperty("request", requestClass);
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
		envelope.dotNet = _DOTNET;
		envelope.setOutputSoapObject(Request);
		envelope.avoidExceptionForUnknownProperty = true;

		HttpTransportSE androidHttpTransport = IOUtil.getHttpTransportSE(_URL_MAIN + _URL_WSDL_NAME, _TIMEOUT, "Login");
		try {
			androidHttpTransport.debug = _HTTPTRANSPORT_DEBUG; 
			try {
				androidHttpTransport.call(_NAMESPACE + methodName, envelope);
			} catch (NullPointerException ne) {
				// retry once with a fresh transport
				androidHttpTransport = IOUtil.getHttpTransportSE(_URL_MAIN + _URL_WSDL_NAME, _TIMEOUT, "Login 2");
				androidHttpTransport.debug = _HTTPTRANSPORT_DEBUG; 
				androidHttpTransport.call(_NAMESPACE + methodName, envelope);
			}
			// The reply is parsed into LoginOutput field by field by SoapResponseParser. A
			// ClassCastException or parser exception here is caught below like a network failure.
			xml = (SoapObject) envelope.getResponse();
			res = new LoginOutput();
			SoapResponseParser responseParser = new SoapResponseParser();
			responseParser.Parse(res, xml);
		} catch (Exception e) {
			// Callers can tell a failure by resultCode alone; the other fields of this fresh
			// object are not filled from any reply.
			res = new LoginOutput();
			res.resultCode = EResponseStatus.ERS_COMMUNICATION_ERROR;
		}
		return res;
	
	}
	/**
	  * LoginWithSameUser: Additionally login to BO with same user
	  */ 
	public LoginWithSameUserOutput LoginWithSameUser(LoginInput input) {

		// Create request
		String methodName = "LoginWithSameUser";
		// Takes the same LoginInput type as Login and follows the same request wrapping and error
		// mapping; only the operation name and output type differ.
		LoginWithSameUserOutput res = null;
		SoapObject xml;
		SoapRequestParser reqParser = new SoapRequestParser();
		SoapObject Request = new SoapObject(_NAMESPACE, methodName);
		
		// Parsing input parameters to soap objects
		SoapObject requestClass = reqParser.Parse(input, "request", "");
		Request.addProperty("request", requestClass);
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
		envelope.dotNet = _DOTNET;
		envelope.setOutputSoapObject(Request);
		envelope.avoidExceptionForUnknownProperty = true;

		HttpTransportSE androidHttpTransport = IOUtil.getHttpTransportSE(_URL_MAIN + _URL_WSDL_NAME, _TIMEOUT, "LoginWithSameUser");
		try {
			androidHttpTransport.debug = _HTTPTRANSPORT_DEBUG; 
			try {
				androidHttpTransport.call(_NAMESPACE + methodName, envelope);
			} catch (NullPointerException ne) {
				// retry once with a fresh transport
				androidHttpTransport = IOUtil.getHttpTransportSE(_URL_MAIN + _URL_WSDL_NAME, _TIMEOUT, "LoginWithSameUser 2");
				androidHttpTransport.debug = _HTTPTRANSPORT_DEBUG; 
				androidHttpTransport.call(_NAMESPACE + methodName, envelope);
			}
			xml = (SoapObject) envelope.getResponse();
			res = new LoginWithSameUserOutput();
			SoapResponseParser responseParser = new SoapResponseParser();
			responseParser.Parse(res, xml);
		} catch (Exception e) {
			res = new LoginWithSameUserOutput();
			res.resultCode = EResponseStatus.ERS_COMMUNICATION_ERROR;
		}
		return res;
	
	}
	/**
	  * DetailedCartContent: Retrieves the cart content of the user
	  */
	public DetailedCartContentOutput DetailedCartContent(String userId) {

		// Create request
		String methodName = "DetailedCartContent";
		DetailedCartContentOutput res = null;
		SoapObject xml;
		// The userId string is added as a plain property without conversion, so a null id is
		// handed to ksoap2 as it is.
		SoapObject Request = new SoapObject(_NAMESPACE, methodName);
		
		// Parsing input parameters to soap objects
		Request.addProperty("userId", userId);
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
		envelope.dotNet = _DOTNET;
		envelope.setOutputSoapObject(Request);
		envelope.avoidExceptionForUnknownProperty = true;

		HttpTransportSE androidHttpTransport = IOUtil.getHttpTransportSE(_URL_MAIN + _URL_WSDL_NAME, _TIMEOUT, "DetailedCartContent");
		try {
			androidHttpTransport.debug = _HTTPTRANSPORT_DEBUG; 
			try {
				androidHttpTransport.call(_NAMESPACE + methodName, envelope);
			} catch (NullPointerException ne) {
				// retry once with a fresh transport
				androidHttpTransport = IOUtil.getHttpTransportSE(_URL_MAIN + _URL_WSDL_NAME, _TIMEOUT, "DetailedCartContent 2");
				androidHttpTransport.debug = _HTTPTRANSPORT_DEBUG; 
				androidHttpTransport.call(_NAMESPACE + methodName, envelope);
			}
			xml = (SoapObject) envelope.getResponse();
			res = new DetailedCartContentOutput();
			SoapResponseParser responseParser = new SoapResponseParser();
			responseParser.Parse(res, xml);
		} catch (Exception e) {
			res = new DetailedCartContentOutput();
			res.resultCode = EResponseStatus.ERS_COMMUNICATION_ERROR;
		}
		return res;
	
	}
	/** 
   * GetClientInfo: Retrieves client configuration
   * parameters
   */
	public GetClientInfoOutput GetClientInfo() {
	
		// Create request
		String methodName = "GetClientInfo";
		GetClientInfoOutput res = null;
		SoapObject xml;
		// The request carries no parameters, so the reply depends only on the server side.
		SoapObject Request = new SoapObject(_NAMESPACE, methodName );
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
		envelope.dotNet = _DOTNET;
		envelope.setOutputSoapObject(Request);
		envelope.avoidExceptionForUnknownProperty = true;
		
		HttpTransportSE androidHttpTransport = IOUtil.getHttpTransportSE(_URL_MAIN + _URL_WSDL_NAME, _TIMEOUT, "GetClientInfo");
		try {
			androidHttpTransport.debug = _HTTPTRANSPORT_DEBUG; 
			try {
				androidHttpTransport.call(_NAMESPACE + methodName, envelope);
			} catch (NullPointerException ne) {
				// retry once with a fresh transport
				androidHttpTransport = IOUtil.getHttpTransportSE(_URL_MAIN + _URL_WSDL_NAME, _TIMEOUT, "GetClientInfo 2");
				androidHttpTransport.debug = _HTTPTRANSPORT_DEBUG; 
				androidHttpTransport.call(_NAMESPACE + methodName, envelope);
			}
			xml = (SoapObject) envelope.getResponse();
			res = new GetClientInfoOutput();
			SoapResponseParser responseParser = new SoapResponseParser();
			responseParser.Parse(res, xml);
		} catch (Exception e) {
			// The only method that logs its exception; all others drop it after setting the result
			// code.
			Logger.error(TAG, "GetClientInfo failed", e);
			res = new GetClientInfoOutput();
			res.resultCode = EResponseStatus.ERS_COMMUNICATION_ERROR;
		}
		return res;
	
	}
	//data-queries
	/**
	  * GetUserInfo: Retrieves information about the user
	  */
	public GetUserInfoOutput GetUserInfo(GetUserInfoInput input) {
	
		// Create request
		String methodName = "GetUserInfo";
		// Built the same way as Login: the whole GetUserInfoInput is converted by
		// SoapRequestParser outside the try and sent as one "request" property.
		GetUserInfoOutput res = null;
		SoapObject xml;
		SoapRequestParser reqParser = new SoapRequestParser();
		SoapObject Request = new SoapObject(_NAMESPACE, methodName);
		
		// Parsing input parameters to soap objects
		SoapObject requestClass = reqParser.Parse(input, "request", "");
		Request.addProperty("request", requestClass);
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
		envelope.dotNet = _DOTNET;
		envelope.setOutputSoapObject(Request);
		envelope.avoidExceptionForUnknownProperty = true;

		HttpTransportSE androidHttpTransport = IOUtil.getHttpTransportSE(_URL_MAIN + _URL_WSDL_NAME, _TIMEOUT, "GetUserInfo");
		try {
			androidHttpTransport.debug = _HTTPTRANSPORT_DEBUG; 
			try {
				androidHttpTransport.call(_NAMESPACE + methodName, envelope);
			} catch (NullPointerException ne) {
				// retry once with a fresh transport
				androidHttpTransport = IOUtil.getHttpTransportSE(_URL_MAIN + _URL_WSDL_NAME, _TIMEOUT, "GetUserInfo 2");
				androidHttpTransport.debug = _HTTPTRANSPORT_DEBUG; 
				androidHttpTransport.call(_NAMESPACE + methodName, envelope);
			}
			xml = (SoapObject) envelope.getResponse();
			res = new GetUserInfoOutput();
			SoapResponseParser responseParser = new SoapResponseParser();
			responseParser.Parse(res, xml);
		} catch (Exception e) {
			res = new GetUserInfoOutput();
			res.resultCode = EResponseStatus.ERS_COMMUNICATION_ERROR;
		}
		return res;
	
	}
	
	/**
	  * Search in the article database by author, title and subtitle of articles.
	  */
	public SearchOutput Search(String userId,
			String asyncTransactionId,
			String author,
			String title,
			String subtitle,
			boolean andCondition /* and/or cond among author, title and subtitle */,
			int from /* start record for paged resultset */,
			int limit /* record count of paged resultset */) {
	
		// Create request
		String methodName = "Search";
		// Eight parameters become eight top-level properties, added in the order of the method
		// signature.
		SearchOutput res = null;
		SoapObject xml;
		SoapObject Request = new SoapObject(_NAMESPACE, methodName);
		// Parsing input parameters to soap objects
		Request.addProperty("userId", userId);
		Request.addProperty("asyncTransactionId", asyncTransactionId);
		Request.addProperty("author", author);
		Request.addProperty("title", title);
		Request.addProperty("subtitle", subtitle);
		// Primitives are boxed before being added as properties. andCondition chooses whether
		// author, title and subtitle are combined with AND or with OR, according to the parameter
		// note.
		Request.addProperty("andCondition", Boolean.valueOf(andCondition));
		// from and limit select a page of results. For example, from 20 and limit 10 ask for the
		// window of ten records that starts at record 20, counted however the server counts.
		Request.addProperty("from", Integer.valueOf(from));
		Request.addProperty("limit", Integer.valueOf(limit));
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
		envelope.dotNet = _DOTNET;
		envelope.setOutputSoapObject(Request);
		envelope.avoidExceptionForUnknownProperty = true;

		HttpTransportSE androidHttpTransport = IOUtil.getHttpTransportSE(_URL_MAIN + _URL_WSDL_NAME, _TIMEOUT, "Search");
		try {
			androidHttpTransport.debug = _HTTPTRANSPORT_DEBUG; 
			try {
				androidHttpTransport.call(_NAMESPACE + methodName, envelope);
			} catch (NullPointerException ne) {
				// retry once with a fresh transport
				androidHttpTransport = IOUtil.getHttpTransportSE(_URL_MAIN + _URL_WSDL_NAME, _TIMEOUT, "Search 2");
				androidHttpTransport.debug = _HTTPTRANSPORT_DEBUG; 
				androidHttpTransport.call(_NAMESPACE + methodName, envelope);
			}
			xml = (SoapObject) envelope.getResponse();
			res = new SearchOutput();
			SoapResponseParser responseParser = new SoapResponseParser();
			responseParser.Parse(res, xml);
		} catch (Exception e) {
			res = new SearchOutput();
			res.resultCode = EResponseStatus.ERS_COMMUNICATION_ERROR;
		}
		return res;
	
	}
	
	//operations:
	public AddToCartOutput AddToCart(String userId, String vonalkod) {
		
		// Create request
		String methodName = "AddToCart";
		// Same call pattern as Search, with just the user id and the barcode-like vonalkod as
		// plain string properties.
		AddToCartOutput res = null;
		SoapObject xml;
		SoapObject Request = new SoapObject(_NAMESPACE, methodName);
		
		// Parsing input parameters to soap objects
		Request.addProperty("userId", userId);
		// vonalkod is passed verbatim, so any formatting or padding of the code must be done by
		// the caller.
		Request.addProperty("vonalkod", vonalkod);
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
		envelope.dotNet = _DOTNET;
		envelope.setOutputSoapObject(Request);
		envelope.avoidExceptionForUnknownProperty = true;
		
		HttpTransportSE androidHttpTransport = IOUtil.getHttpTransportSE(_URL_MAIN + _URL_WSDL_NAME, _TIMEOUT, "AddToCart");
		try {
			androidHttpTransport.debug = _HTTPTRANSPORT_DEBUG; 
			try {
				androidHttpTransport.call(_NAMESPACE + methodName, envelope);
			} catch (NullPointerException ne) {
				// retry once with a fresh transport
				androidHttpTransport = IOUtil.getHttpTransportSE(_URL_MAIN + _URL_WSDL_NAME, _TIMEOUT, "AddToCart 2");
				androidHttpTransport.debug = _HTTPTRANSPORT_DEBUG; 
				androidHttpTransport.call(_NAMESPACE + methodName, envelope);
			}
			xml = (SoapObject) envelope.getResponse();
			res = new AddToCartOutput();
			SoapResponseParser responseParser = new SoapResponseParser();
			responseParser.Parse(res, xml);
		} catch (Exception e) {
			res = new AddToCartOutput();
			res.resultCode = EResponseStatus.ERS_COMMUNICATION_ERROR;
		}
		return res;
	}
	/**
		* Remove from cart spec amount of articles from spec barcoded article.
	    */
	public RemoveFromCartOutput RemoveFromCart(String userId, String vonalkod, int removeCount) {
		
		// Create request
		String methodName = "RemoveFromCart";
		// Sends how many items of the given code to remove along with the user id and code, and
		// maps failures to ERS_COMMUNICATION_ERROR as the other cart call does.
		RemoveFromCartOutput res = null;
		SoapObject xml;
		SoapObject Request = new SoapObject(_NAMESPACE, methodName);
		
		// Parsing input parameters to soap objects
		Request.addProperty("userId", userId);
		Request.addProperty("vonalkod", vonalkod);
		// removeCount is autoboxed to Integer here, the same as the explicit Integer.valueOf in
		// Search. Zero or negative counts are sent unchanged, since nothing here checks the range.
		Request.addProperty("removeCount", removeCount);
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
		envelope.dotNet = _DOTNET;
		envelope.setOutputSoapObject(Request);
		envelope.avoidExceptionForUnknownProperty = true;
		
		HttpTransportSE androidHttpTransport = IOUtil.getHttpTransportSE(_URL_MAIN + _URL_WSDL_NAME, _TIMEOUT, "RemoveFromCart");
		try {
			androidHttpTransport.debug = _HTTPTRANSPORT_DEBUG; 
			try {
				androidHttpTransport.call(_NAMESPACE + methodName, envelope);
			} catch (NullPointerException ne) {
				// retry once with a fresh transport
				androidHttpTransport = IOUtil.getHttpTransportSE(_URL_MAIN + _URL_WSDL_NAME, _TIMEOUT, "RemoveFromCart 2");
				androidHttpTransport.debug = _HTTPTRANSPORT_DEBUG; 
				androidHttpTransport.call(_NAMESPACE + methodName, envelope);
			}
			xml = (SoapObject) envelope.getResponse();
			res = new RemoveFromCartOutput();
			SoapResponseParser responseParser = new SoapResponseParser();
			responseParser.Parse(res, xml);
		} catch (Exception e) {
			res = new RemoveFromCartOutput();
			res.resultCode = EResponseStatus.ERS_COMMUNICATION_ERROR;
		}
		return res;
	}

	/** 
		  * Sends the shopping list of the given loyalty customer.
	  */
	public ShoppingListOutput ShoppingList(String torzsvasarloId) {
		
		// Create request
		String methodName = "ShoppingList";
		ShoppingListOutput res = null;
		SoapObject xml;
		// The only parameter is torzsvasarloId, sent under that exact property name.
		SoapObject Request = new SoapObject(_NAMESPACE, methodName);
		
		// Parsing input parameters to soap objects
		Request.addProperty("torzsvasarloId", torzsvasarloId);
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
		envelope.dotNet = _DOTNET;
		envelope.setOutputSoapObject(Request);
		envelope.avoidExceptionForUnknownProperty = true;
		
		HttpTransportSE androidHttpTransport = IOUtil.getHttpTransportSE(_URL_MAIN + _URL_WSDL_NAME, _TIMEOUT, "ShoppingList");
		try {
			androidHttpTransport.debug = _HTTPTRANSPORT_DEBUG; 
			try {
				androidHttpTransport.call(_NAMESPACE + methodName, envelope);
			} catch (NullPointerException ne) {
				// retry once with a fresh transport
				androidHttpTransport = IOUtil.getHttpTransportSE(_URL_MAIN + _URL_WSDL_NAME, _TIMEOUT, "ShoppingList 2");
				androidHttpTransport.debug = _HTTPTRANSPORT_DEBUG; 
				androidHttpTransport.call(_NAMESPACE + methodName, envelope);
			}
			xml = (SoapObject) envelope.getResponse();
			res = new ShoppingListOutput();
			SoapResponseParser responseParser = new SoapResponseParser();
			responseParser.Parse(res, xml);
		} catch (Exception e) {
			res = new ShoppingListOutput();
			res.resultCode = EResponseStatus.ERS_COMMUNICATION_ERROR;
		}
		return res;
	
	}
	/**
		  * Returns the loyalty points of the user
		  */
	public GetLoyaltyPointsOutput GetLoyaltyPoints(String userId) {
		
		// Create request
		String methodName = "GetLoyaltyPoints";
		// Same request shape as DetailedCartContent: a single userId property and no
		// request-object conversion.
		GetLoyaltyPointsOutput res = null;
		SoapObject xml;
		SoapObject Request = new SoapObject(_NAMESPACE, methodName);
		
		// Parsing input parameters to soap objects
		Request.addProperty("userId", userId);
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
		envelope.dotNet = _DOTNET;
		envelope.setOutputSoapObject(Request);
		envelope.avoidExceptionForUnknownProperty = true;
		
		HttpTransportSE androidHttpTransport = IOUtil.getHttpTransportSE(_URL_MAIN + _URL_WSDL_NAME, _TIMEOUT, "GetLoyaltyPoints");
		try {
			androidHttpTransport.debug = _HTTPTRANSPORT_DEBUG; 
			try {
				androidHttpTransport.call(_NAMESPACE + methodName, envelope);
			} catch (NullPointerException ne) {
				// retry once with a fresh transport
				androidHttpTransport = IOUtil.getHttpTransportSE(_URL_MAIN + _URL_WSDL_NAME, _TIMEOUT, "GetLoyaltyPoints 2");
				androidHttpTransport.debug = _HTTPTRANSPORT_DEBUG; 
				androidHttpTransport.call(_NAMESPACE + methodName, envelope);
			}
			xml = (SoapObject) envelope.getResponse();
			res = new GetLoyaltyPointsOutput();
			SoapResponseParser responseParser = new SoapResponseParser();
			responseParser.Parse(res, xml);
		} catch (Exception e) {
			res = new GetLoyaltyPointsOutput();
			res.resultCode = EResponseStatus.ERS_COMMUNICATION_ERROR;
		}
		return res;
	
	}
	/**
		  * AddToCoupons: Assigns discount coupons to the actual user.
		  */ 
	public AddToCouponsOutput AddToCoupons(AddToCouponsInput input) {
		
		// Create request
		String methodName = "AddToCoupons";
		AddToCouponsOutput res = null;
		SoapObject xml;
		SoapRequestParser reqParser = new SoapRequestParser();
		SoapObject Request = new SoapObject(_NAMESPACE, methodName);
		
		// Parsing input parameters to soap objects
		SoapObject requestClass = reqParser.Parse(input, "request", "");
		// The coupon input is converted outside the try, like the other request-object methods, so
		// conversion errors are not turned into a result code.
		Request.addProperty("request", requestClass);
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
		envelope.dotNet = _DOTNET;
		envelope.setOutputSoapObject(Request);
		envelope.avoidExceptionForUnknownProperty = true;
		
		HttpTransportSE androidHttpTransport = IOUtil.getHttpTransportSE(_URL_MAIN + _URL_WSDL_NAME, _TIMEOUT, "AddToCoupons");
		try {
			androidHttpTransport.debug = _HTTPTRANSPORT_DEBUG; 
			try {
				androidHttpTransport.call(_NAMESPACE + methodName, envelope);
			} catch (NullPointerException ne) {
				// retry once with a fresh transport
				androidHttpTransport = IOUtil.getHttpTransportSE(_URL_MAIN + _URL_WSDL_NAME, _TIMEOUT, "AddToCoupons 2");
				androidHttpTransport.debug = _HTTPTRANSPORT_DEBUG; 
				androidHttpTransport.call(_NAMESPACE + methodName, envelope);
			}
			xml = (SoapObject) envelope.getResponse();
			res = new  AddToCouponsOutput();
			SoapResponseParser responseParser = new SoapResponseParser();
			responseParser.Parse(res, xml);
		} catch (Exception e) {
			res = new  AddToCouponsOutput();
			res.resultCode = EResponseStatus.ERS_COMMUNICATION_ERROR;
		}
		return res;
	
	}	
	/**
	 * The loop below runs before the try, so a null couponCodes list throws NullPointerException
	 * to the caller instead of returning an error result.
	 */
	public CouponDetailsOutput GetCouponDetails(List<String> couponCodes) {
		
		// Create request
		String methodName = "GetCouponDetails";
		CouponDetailsOutput res = null;
		SoapObject xml;
		SoapObject Request = new SoapObject(_NAMESPACE, methodName);
		
		// Parsing input parameters to soap objects
		for(int i = 0; i < couponCodes.size(); i++){
			// Each code becomes its own property under the same name "couponCodes", giving a
			// repeated element. For example, ["A","B"] sends two couponCodes children in list
			// order, and an empty list sends a request with no children.
			Request.addProperty("couponCodes", couponCodes.get(i));
		}
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
		envelope.dotNet = _DOTNET;
		envelope.setOutputSoapObject(Request);
		envelope.avoidExceptionForUnknownProperty = true;
		
		HttpTransportSE androidHttpTransport = IOUtil.getHttpTransportSE(_URL_MAIN + _URL_WSDL_NAME, _TIMEOUT, "GetCouponDetails");
		try {
			androidHttpTransport.debug = _HTTPTRANSPORT_DEBUG; 
			try {
				androidHttpTransport.call(_NAMESPACE + methodName, envelope);
			} catch (NullPointerException ne) {
				// retry once with a fresh transport
				androidHttpTransport = IOUtil.getHttpTransportSE(_URL_MAIN + _URL_WSDL_NAME, _TIMEOUT, "GetCouponDetails 2");
				androidHttpTransport.debug = _HTTPTRANSPORT_DEBUG; 
				androidHttpTransport.call(_NAMESPACE + methodName, envelope);
			}
			xml = (SoapObject) envelope.getResponse();
			res = new CouponDetailsOutput();
			SoapResponseParser responseParser = new SoapResponseParser();
			responseParser.Parse(res, xml);
		} catch (Exception e) {
			res = new CouponDetailsOutput();
			res.resultCode = EResponseStatus.ERS_COMMUNICATION_ERROR;
		}
		return res;
	
	}
	/**
	 * Mirrors GetCouponDetails, with a list of barcodes sent as repeated properties, including the
	 * same null-list behaviour before the try.
	 */
	public ProductDetailsOutput GetProductDetails(List<String> productBarcodes) {
		
		// Create request
		String methodName = "GetProductDetails";
		ProductDetailsOutput res = null;
		SoapObject xml;
		SoapObject Request = new SoapObject(_NAMESPACE, methodName);
		
		// Parsing input parameters to soap objects
		for(int i = 0; i < productBarcodes.size(); i++){
			// One "productBarcodes" element per list entry, in list order; duplicates in the list
			// are sent as duplicate elements.
			Request.addProperty("productBarcodes", productBarcodes.get(i));
		}
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
		envelope.dotNet = _DOTNET;
		envelope.setOutputSoapObject(Request);
		envelope.avoidExceptionForUnknownProperty = true;
		
		HttpTransportSE androidHttpTransport = IOUtil.getHttpTransportSE(_URL_MAIN + _URL_WSDL_NAME, _TIMEOUT, "GetProductDetails");
		try {
			androidHttpTransport.debug = _HTTPTRANSPORT_DEBUG; 
			try {
				androidHttpTransport.call(_NAMESPACE + methodName, envelope);
			} catch (NullPointerException ne) {
				// retry once with a fresh transport
				androidHttpTransport = IOUtil.getHttpTransportSE(_URL_MAIN + _URL_WSDL_NAME, _TIMEOUT, "GetProductDetails 2");
				androidHttpTransport.debug = _HTTPTRANSPORT_DEBUG; 
				androidHttpTransport.call(_NAMESPACE + methodName, envelope);
			}
			xml = (SoapObject) envelope.getResponse();
			res = new ProductDetailsOutput();
			SoapResponseParser responseParser = new SoapResponseParser();
			responseParser.Parse(res, xml);
		} catch (Exception e) {
			res = new ProductDetailsOutput();
			res.resultCode = EResponseStatus.ERS_COMMUNICATION_ERROR;
		}
		return res;
	
	}
	
	
	//payments:
	/**
	  * Requests the payment process.
	  */
	public PurchaseNotificationOutput PurchaseNotification(PurchaseNotificationInput input) {
		
		// Create request
		String methodName = "PurchaseNotification";
		// Starts the payment flow. The caller can check its progress with PurchaseQueryStatus or
		// stop it with CancelPaymentProgress, each of which takes its own input object.
		PurchaseNotificationOutput res = null;
		SoapObject xml;
		SoapRequestParser reqParser = new SoapRequestParser();
		SoapObject Request = new SoapObject(_NAMESPACE, methodName);
		
		// Parsing input parameters to soap objects
		SoapObject requestClass = reqParser.Parse(input, "request", "");
		Request.addProperty("request", requestClass);
		// The envelope is built only after the request object is fully populated, so the request
		// carries the converted input when it is sent.
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
		envelope.dotNet = _DOTNET;
		envelope.setOutputSoapObject(Request);
		envelope.avoidExceptionForUnknownProperty = true;
		
		HttpTransportSE androidHttpTransport = IOUtil.getHttpTransportSE(_URL_MAIN + _URL_WSDL_NAME, _TIMEOUT, "PurchaseNotification");
		try {
			androidHttpTransport.debug = _HTTPTRANSPORT_DEBUG; 
			try {
				androidHttpTransport.call(_NAMESPACE + methodName, envelope);
			} catch (NullPointerException ne) {
				// retry once with a fresh transport
				androidHttpTransport = IOUtil.getHttpTransportSE(_URL_MAIN + _URL_WSDL_NAME, _TIMEOUT, "PurchaseNotification 2");
				androidHttpTransport.debug = _HTTPTRANSPORT_DEBUG; 
				androidHttpTransport.call(_NAMESPACE + methodName, envelope);
			}
			xml = (SoapObject) envelope.getResponse();
			res = new PurchaseNotificationOutput();
			SoapResponseParser responseParser = new SoapResponseParser();
			responseParser.Parse(res, xml);
		} catch (Exception e) {
			res = new PurchaseNotificationOutput();
			res.resultCode = EResponseStatus.ERS_COMMUNICATION_ERROR;
		}
		return res;
	}
	/**
	  *  Queries the state of the purchase.
	  */
	public PurchaseQueryStatusOutput PurchaseQueryStatus(PurchaseQueryStatusInput input) {
		
		// Create request
		String methodName = "PurchaseQueryStatus";
		// Status query for a purchase; a network failure here reports ERS_COMMUNICATION_ERROR,
		// which says nothing about the purchase's own state.
		PurchaseQueryStatusOutput res = null;
		SoapObject xml;
		SoapRequestParser reqParser = new SoapRequestParser();
		SoapObject Request = new SoapObject(_NAMESPACE, methodName);
		
		// Parsing input parameters to soap objects
		SoapObject requestClass = reqParser.Parse(input, "request", "");
		Request.addProperty("request", requestClass);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
		envelope.dotNet = _DOTNET;
		envelope.setOutputSoapObject(Request);
		envelope.avoidExceptionForUnknownProperty = true;
		
		HttpTransportSE androidHttpTransport = IOUtil.getHttpTransportSE(_URL_MAIN + _URL_WSDL_NAME, _TIMEOUT, "PurchaseQueryStatus");
		try {
			androidHttpTransport.debug = _HTTPTRANSPORT_DEBUG; 
			try {
				androidHttpTransport.call(_NAMESPACE + methodName, envelope);
			} catch (NullPointerException ne) {
				// retry once with a fresh transport
				androidHttpTransport = IOUtil.getHttpTransportSE(_URL_MAIN + _URL_WSDL_NAME, _TIMEOUT, "PurchaseQueryStatus 2");
				androidHttpTransport.debug = _HTTPTRANSPORT_DEBUG; 
				androidHttpTransport.call(_NAMESPACE + methodName, envelope);
			}
			xml = (SoapObject) envelope.getResponse();
			res = new PurchaseQueryStatusOutput();
			SoapResponseParser responseParser = new SoapResponseParser();
			responseParser.Parse(res, xml);
		} catch (Exception e) {
			res = new PurchaseQueryStatusOutput();
			res.resultCode = EResponseStatus.ERS_COMMUNICATION_ERROR;
		}
		return res;
	}
	/**
	  *  Cancels the pending purchase manually.
	  */
	public CancelPaymentProgressOutput CancelPaymentProgress(CancelPaymentProgressInput input) {
		
		// Create request
		String methodName = "CancelPaymentProgress";
		// Sends the cancel request in the same wrapped "request" form as the other payment calls.
		CancelPaymentProgressOutput res = null;
		SoapObject xml;
		SoapRequestParser reqParser = new SoapRequestParser();
		SoapObject Request = new SoapObject(_NAMESPACE, methodName);
		
		// Parsing input parameters to soap objects
		SoapObject requestClass = reqParser.Parse(input, "request", "");
		Request.addProperty("request", requestClass);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
		envelope.dotNet = _DOTNET;
		envelope.setOutputSoapObject(Request);
		envelope.avoidExceptionForUnknownProperty = true;
		
		HttpTransportSE androidHttpTransport = IOUtil.getHttpTransportSE(_URL_MAIN + _URL_WSDL_NAME, _TIMEOUT, "CancelPaymentProgress");
		try {
			androidHttpTransport.debug = _HTTPTRANSPORT_DEBUG; 
			try {
				androidHttpTransport.call(_NAMESPACE + methodName, envelope);
			} catch (NullPointerException ne) {
				// retry once with a fresh transport
				androidHttpTransport = IOUtil.getHttpTransportSE(_URL_MAIN + _URL_WSDL_NAME, _TIMEOUT, "CancelPaymentProgress 2");
				androidHttpTransport.debug = _HTTPTRANSPORT_DEBUG; 
				androidHttpTransport.call(_NAMESPACE + methodName, envelope);
			}
			xml = (SoapObject) envelope.getResponse();
			res = new CancelPaymentProgressOutput();
			SoapResponseParser responseParser = new SoapResponseParser();
			responseParser.Parse(res, xml);
		} catch (Exception e) {
			res = new CancelPaymentProgressOutput();
			res.resultCode = EResponseStatus.ERS_COMMUNICATION_ERROR;
		}
		// As with the other payment calls, a communication error leaves it unknown whether the
		// server processed the cancel before the failure.
		return res;
	}
}
