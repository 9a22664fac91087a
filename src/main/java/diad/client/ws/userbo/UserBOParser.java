/*
 * Sends each user-service operation as a SOAP 1.1 call and maps the reply into a typed output
 * object. Every operation follows one path. SoapRequestParser builds a request SoapObject from the
 * input under the fixed namespace, and the request is wrapped in an envelope. It is then posted
 * through an HttpTransportSE that IOUtil builds for _URL_MAIN plus the WSDL suffix. Finally,
 * SoapResponseParser fills a fresh output from the reply body. Exceptions raised during the
 * transport call or the reply parsing are swallowed and reported to the caller as a null result.
 */
package diad.client.ws.userbo;

import com.fenretor.soap.SoapRequestParser;
import com.fenretor.soap.SoapResponseParser;

import diad.client.ws.userbo.requests.changeCouponInterestInput;
import diad.client.ws.userbo.requests.changePINInput;
import diad.client.ws.userbo.requests.changePersonalCriteriaInput;
import diad.client.ws.userbo.requests.changePersonalDataInput;
import diad.client.ws.userbo.requests.extendedRegistrationInput;
import diad.client.ws.userbo.requests.getLoyaltyCardNumberInput;
import diad.client.ws.userbo.requests.getUserInformationInput;
import diad.client.ws.userbo.requests.registrationInput;
import diad.client.ws.userbo.requests.setUserInformationInput;
import diad.client.ws.userbo.responses.changeCouponInterestOutput;
import diad.client.ws.userbo.responses.changePINOutput;
import diad.client.ws.userbo.responses.changePersonalCriteriaOutput;
import diad.client.ws.userbo.responses.changePersonalDataOutput;
import diad.client.ws.userbo.responses.extendedRegistrationOutput;
import diad.client.ws.userbo.responses.getAllCouponTypeAndCriteriaOutput;
import diad.client.ws.userbo.responses.getLoyaltyCardNumberOutput;
import diad.client.ws.userbo.responses.getUserInformationOutput;
import diad.client.ws.userbo.responses.registrationOutput;
import diad.client.ws.userbo.responses.setUserInformationOutput;

import hu.calneno.commons.IOUtil;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Holds no per-call state: each operation makes its own envelope and transport and shares only
 * _URL_MAIN and the constants.
 */
public class UserBOParser
{
    private static final String TAG = "UserBOParser";
    /**
     * Copied into each transport's debug flag; being true, every transport keeps the raw request
     * and response text.
     */
    private static final boolean _HTTPTRANSPORT_DEBUG = true;
    /**
     * Used twice per call: as the namespace of the request element and as the prefix of the
     * SOAPAction header.
     */
    private static final String _NAMESPACE = "http://webServices.retailuserdbmaven.example/";
    /**
     * Appended to _URL_MAIN to form the endpoint for every call, including the retry.
     */
    private static final String _URL_WSDL_NAME = "/UserServices?wsdl";
    /**
     * Passed as the timeout argument each time IOUtil builds a transport, the retry transport
     * included.
     */
    private static final int _TIMEOUT = 15000;
    /**
     * Public, and joined after the URL prefix with a slash by the prefix constructor.
     */
    public static final String _WEB_SERVICE_NAME = "RetailUserDBMaven";
    /**
     * The only mutable state: public and read on every call, so assigning it redirects all later
     * calls.
     */
    public String _URL_MAIN = "";
    /**
     * Copied into each envelope's dotNet flag, keeping ksoap2's non-.NET encoding for every
     * request.
     */
    private final static boolean _DOTNET = false;

    /**
     * Leaves _URL_MAIN at its initial value, so the public field must be assigned before any
     * operation is called.
     */
    public UserBOParser()
    {
    }

    /**
     * Derives _URL_MAIN from the prefix: a prefix P gives P/RetailUserDBMaven, and each call then
     * targets P/RetailUserDBMaven/UserServices?wsdl. A prefix ending in a slash produces a double
     * slash in that path.
     */
    public UserBOParser(String pURLPrefix)
    {
        _URL_MAIN = pURLPrefix + "/" + _WEB_SERVICE_NAME;
        // Enables HTTP keep-alive through a JVM-wide system property, so it affects java.net HTTP
        // connections across the whole process, not just this parser; only this constructor sets
        // it.
        System.setProperty("http.keepAlive", "true");
    }

    /**
     * Template for every operation below. It builds the request named registrationRequest from
     * pInput_ and posts it with the SOAPAction set to the namespace followed by that name. It then
     * fills a new registrationOutput from the reply body and returns null if the call or the
     * parsing throws.
     */
    public registrationOutput Registration(registrationInput pInput_)
    {
        String _SOAPAction_ = "registrationRequest";
        // The same literal serves as the element name here and as _SOAPAction_ above, so a rename
        // has to change both.
        SoapObject _request_ = new SoapRequestParser().Parse(pInput_, "registrationRequest", _NAMESPACE);
        // A fresh SOAP 1.1 envelope per call; the retry below reuses this same envelope.
        SoapSerializationEnvelope _envelope_ = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        _envelope_.dotNet = _DOTNET;
        _envelope_.setOutputSoapObject(_request_);
        // Reply elements with no mapped property are ignored instead of throwing, so extra fields
        // from the service do not abort parsing.
        _envelope_.avoidExceptionForUnknownProperty = true;
        // Built outside the try block, so an exception thrown here reaches the caller instead of
        // becoming null.
        HttpTransportSE _httpTransport_ = IOUtil.getHttpTransportSE(_URL_MAIN + _URL_WSDL_NAME, _TIMEOUT, _SOAPAction_);
        try
        {
            _httpTransport_.debug = _HTTPTRANSPORT_DEBUG;
            try
            {
                // The SOAPAction header is the namespace string with registrationRequest appended
                // directly, with no separator added.
                _httpTransport_.call(_NAMESPACE + _SOAPAction_, _envelope_);
            }
            catch (NullPointerException _npex)
            {
                // On a NullPointerException from the first attempt, one retry runs on a newly
                // built transport whose label gets a trailing " 2", using the same envelope. If
                // the retry throws too, the outer catch turns it into null.
                _httpTransport_ = IOUtil.getHttpTransportSE(_URL_MAIN + _URL_WSDL_NAME, _TIMEOUT, _SOAPAction_ + " 2");
                _httpTransport_.debug = _HTTPTRANSPORT_DEBUG;
                _httpTransport_.call(_NAMESPACE + _SOAPAction_, _envelope_);
            }
            // A body of any type other than SoapObject, such as a SoapFault, makes this cast
            // throw, and the method then returns null.
            SoapObject _soapResult_ = (SoapObject) _envelope_.bodyIn;
            registrationOutput _retVal_ = new registrationOutput();
            // Parse's return value is ignored; _retVal_, as filled by this call, is what the
            // caller receives.
            new SoapResponseParser().Parse(_retVal_, _soapResult_);
            return _retVal_;
        }
        catch (Exception _e_)
        {
        }
        // Reached only through the catch above: null is the single failure signal, so callers must
        // null-check before reading any field.
        return null;
    }

    /**
     * Same request, retry and parse path as Registration, with extendedRegistrationRequest as both
     * element and action name.
     */
    public extendedRegistrationOutput ExtendedRegistration(extendedRegistrationInput pInput_)
    {
        String _SOAPAction_ = "extendedRegistrationRequest";
        SoapObject _request_ = new SoapRequestParser().Parse(pInput_, "extendedRegistrationRequest", _NAMESPACE);
        SoapSerializationEnvelope _envelope_ = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        _envelope_.dotNet = _DOTNET;
        _envelope_.setOutputSoapObject(_request_);
        _envelope_.avoidExceptionForUnknownProperty = true;
        HttpTransportSE _httpTransport_ = IOUtil.getHttpTransportSE(_URL_MAIN + _URL_WSDL_NAME, _TIMEOUT, _SOAPAction_);
        try
        {
            _httpTransport_.debug = _HTTPTRANSPORT_DEBUG;
            try
            {
                _httpTransport_.call(_NAMESPACE + _SOAPAction_, _envelope_);
            }
            catch (NullPointerException _npex)
            {
                // Same one-shot retry as in Registration: a fresh transport and the same envelope,
                // with a second failure ending in null.
                _httpTransport_ = IOUtil.getHttpTransportSE(_URL_MAIN + _URL_WSDL_NAME, _TIMEOUT, _SOAPAction_ + " 2");
                _httpTransport_.debug = _HTTPTRANSPORT_DEBUG;
                _httpTransport_.call(_NAMESPACE + _SOAPAction_, _envelope_);
            }
            SoapObject _soapResult_ = (SoapObject) _envelope_.bodyIn;
            extendedRegistrationOutput _retVal_ = new extendedRegistrationOutput();
            new SoapResponseParser().Parse(_retVal_, _soapResult_);
            return _retVal_;
        }
        catch (Exception _e_)
        {
        }
        return null;
    }

    /**
     * Same path as Registration under getLoyaltyCardNumberRequest; the listener's
     * QueryLoyaltyCardNumber hooks carry this method's output type.
     */
    public getLoyaltyCardNumberOutput GetLoyaltyCardNumber(getLoyaltyCardNumberInput pInput_)
    {
        String _SOAPAction_ = "getLoyaltyCardNumberRequest";
        SoapObject _request_ = new SoapRequestParser().Parse(pInput_, "getLoyaltyCardNumberRequest", _NAMESPACE);
        SoapSerializationEnvelope _envelope_ = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        _envelope_.dotNet = _DOTNET;
        _envelope_.setOutputSoapObject(_request_);
        _envelope_.avoidExceptionForUnknownProperty = true;
        HttpTransportSE _httpTransport_ = IOUtil.getHttpTransportSE(_URL_MAIN + _URL_WSDL_NAME, _TIMEOUT, _SOAPAction_);
        try
        {
            _httpTransport_.debug = _HTTPTRANSPORT_DEBUG;
            try
            {
                _httpTransport_.call(_NAMESPACE + _SOAPAction_, _envelope_);
            }
            catch (NullPointerException _npex)
            {
                _httpTransport_ = IOUtil.getHttpTransportSE(_URL_MAIN + _URL_WSDL_NAME, _TIMEOUT, _SOAPAction_ + " 2");
                _httpTransport_.debug = _HTTPTRANSPORT_DEBUG;
                _httpTransport_.call(_NAMESPACE + _SOAPAction_, _envelope_);
            }
            SoapObject _soapResult_ = (SoapObject) _envelope_.bodyIn;
            getLoyaltyCardNumberOutput _retVal_ = new getLoyaltyCardNumberOutput();
            new SoapResponseParser().Parse(_retVal_, _soapResult_);
            return _retVal_;
        }
        catch (Exception _e_)
        {
        }
        return null;
    }

    /**
     * Same path as Registration, with changeCouponInterestRequest as both element and action name.
     */
    public changeCouponInterestOutput ChangeCouponInterest(changeCouponInterestInput pInput_)
    {
        String _SOAPAction_ = "changeCouponInterestRequest";
        SoapObject _request_ = new SoapRequestParser().Parse(pInput_, "changeCouponInterestRequest", _NAMESPACE);
        SoapSerializationEnvelope _envelope_ = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        _envelope_.dotNet = _DOTNET;
        _envelope_.setOutputSoapObject(_request_);
        _envelope_.avoidExceptionForUnknownProperty = true;
        HttpTransportSE _httpTransport_ = IOUtil.getHttpTransportSE(_URL_MAIN + _URL_WSDL_NAME, _TIMEOUT, _SOAPAction_);
        try
        {
            _httpTransport_.debug = _HTTPTRANSPORT_DEBUG;
            try
            {
                _httpTransport_.call(_NAMESPACE + _SOAPAction_, _envelope_);
            }
            catch (NullPointerException _npex)
            {
                _httpTransport_ = IOUtil.getHttpTransportSE(_URL_MAIN + _URL_WSDL_NAME, _TIMEOUT, _SOAPAction_ + " 2");
                _httpTransport_.debug = _HTTPTRANSPORT_DEBUG;
                _httpTransport_.call(_NAMESPACE + _SOAPAction_, _envelope_);
            }
            SoapObject _soapResult_ = (SoapObject) _envelope_.bodyIn;
            changeCouponInterestOutput _retVal_ = new changeCouponInterestOutput();
            new SoapResponseParser().Parse(_retVal_, _soapResult_);
            return _retVal_;
        }
        catch (Exception _e_)
        {
        }
        return null;
    }

    /**
     * Same path as Registration, with changePersonalCriteriaRequest as both element and action
     * name.
     */
    public changePersonalCriteriaOutput ChangePersonalCriteria(changePersonalCriteriaInput pInput_)
    {
        String _SOAPAction_ = "changePersonalCriteriaRequest";
        SoapObject _request_ = new SoapRequestParser().Parse(pInput_, "changePersonalCriteriaRequest", _NAMESPACE);
        SoapSerializationEnvelope _envelope_ = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        _envelope_.dotNet = _DOTNET;
        _envelope_.setOutputSoapObject(_request_);
        _envelope_.avoidExceptionForUnknownProperty = true;
        HttpTransportSE _httpTransport_ = IOUtil.getHttpTransportSE(_URL_MAIN + _URL_WSDL_NAME, _TIMEOUT, _SOAPAction_);
        try
        {
            _httpTransport_.debug = _HTTPTRANSPORT_DEBUG;
            try
            {
                _httpTransport_.call(_NAMESPACE + _SOAPAction_, _envelope_);
            }
            catch (NullPointerException _npex)
            {
                _httpTransport_ = IOUtil.getHttpTransportSE(_URL_MAIN + _URL_WSDL_NAME, _TIMEOUT, _SOAPAction_ + " 2");
                _httpTransport_.debug = _HTTPTRANSPORT_DEBUG;
                _httpTransport_.call(_NAMESPACE + _SOAPAction_, _envelope_);
            }
            SoapObject _soapResult_ = (SoapObject) _envelope_.bodyIn;
            changePersonalCriteriaOutput _retVal_ = new changePersonalCriteriaOutput();
            new SoapResponseParser().Parse(_retVal_, _soapResult_);
            return _retVal_;
        }
        catch (Exception _e_)
        {
        }
        return null;
    }

    /**
     * Same path as Registration, with changePersonalDataRequest as both element and action name.
     */
    public changePersonalDataOutput ChangePersonalData(changePersonalDataInput pInput_)
    {
        String _SOAPAction_ = "changePersonalDataRequest";
        SoapObject _request_ = new SoapRequestParser().Parse(pInput_, "changePersonalDataRequest", _NAMESPACE);
        SoapSerializationEnvelope _envelope_ = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        _envelope_.dotNet = _DOTNET;
        _envelope_.setOutputSoapObject(_request_);
        _envelope_.avoidExceptionForUnknownProperty = true;
        HttpTransportSE _httpTransport_ = IOUtil.getHttpTransportSE(_URL_MAIN + _URL_WSDL_NAME, _TIMEOUT, _SOAPAction_);
        try
        {
            _httpTransport_.debug = _HTTPTRANSPORT_DEBUG;
            try
            {
                _httpTransport_.call(_NAMESPACE + _SOAPAction_, _envelope_);
            }
            catch (NullPointerException _npex)
            {
                _httpTransport_ = IOUtil.getHttpTransportSE(_URL_MAIN + _URL_WSDL_NAME, _TIMEOUT, _SOAPAction_ + " 2");
                _httpTransport_.debug = _HTTPTRANSPORT_DEBUG;
                _httpTransport_.call(_NAMESPACE + _SOAPAction_, _envelope_);
            }
            SoapObject _soapResult_ = (SoapObject) _envelope_.bodyIn;
            changePersonalDataOutput _retVal_ = new changePersonalDataOutput();
            new SoapResponseParser().Parse(_retVal_, _soapResult_);
            return _retVal_;
        }
        catch (Exception _e_)
        {
        }
        return null;
    }

    /**
     * Takes no input: the request is built directly instead of through SoapRequestParser.Parse,
     * and everything after that matches Registration.
     */
    public getAllCouponTypeAndCriteriaOutput getAllCouponTypeAndCriteria()
    {
        String _SOAPAction_ = "getAllCouponTypeAndCriteriaRequest";
        new SoapRequestParser();
        // Created with only a namespace and a name and given no properties, so the request element
        // carries no children.
        SoapObject _request_ = new SoapObject(_NAMESPACE, "getAllCouponTypeAndCriteriaRequest");
        SoapSerializationEnvelope _envelope_ = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        _envelope_.dotNet = _DOTNET;
        _envelope_.setOutputSoapObject(_request_);
        _envelope_.avoidExceptionForUnknownProperty = true;
        HttpTransportSE _httpTransport_ = IOUtil.getHttpTransportSE(_URL_MAIN + _URL_WSDL_NAME, _TIMEOUT, _SOAPAction_);
        try
        {
            _httpTransport_.debug = _HTTPTRANSPORT_DEBUG;
            try
            {
                _httpTransport_.call(_NAMESPACE + _SOAPAction_, _envelope_);
            }
            catch (NullPointerException _npex)
            {
                _httpTransport_ = IOUtil.getHttpTransportSE(_URL_MAIN + _URL_WSDL_NAME, _TIMEOUT, _SOAPAction_ + " 2");
                _httpTransport_.debug = _HTTPTRANSPORT_DEBUG;
                _httpTransport_.call(_NAMESPACE + _SOAPAction_, _envelope_);
            }
            SoapObject _soapResult_ = (SoapObject) _envelope_.bodyIn;
            getAllCouponTypeAndCriteriaOutput _retVal_ = new getAllCouponTypeAndCriteriaOutput();
            new SoapResponseParser().Parse(_retVal_, _soapResult_);
            return _retVal_;
        }
        catch (Exception _e_)
        {
        }
        return null;
    }

    /**
     * Same path as Registration under getUserInformationRequest; this method takes an input even
     * though OnPreGetUserInformation has no parameter.
     */
    public getUserInformationOutput GetUserInformation(getUserInformationInput pInput_)
    {
        String _SOAPAction_ = "getUserInformationRequest";
        SoapObject _request_ = new SoapRequestParser().Parse(pInput_, "getUserInformationRequest", _NAMESPACE);
        SoapSerializationEnvelope _envelope_ = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        _envelope_.dotNet = _DOTNET;
        _envelope_.setOutputSoapObject(_request_);
        _envelope_.avoidExceptionForUnknownProperty = true;
        HttpTransportSE _httpTransport_ = IOUtil.getHttpTransportSE(_URL_MAIN + _URL_WSDL_NAME, _TIMEOUT, _SOAPAction_);
        try
        {
            _httpTransport_.debug = _HTTPTRANSPORT_DEBUG;
            try
            {
                _httpTransport_.call(_NAMESPACE + _SOAPAction_, _envelope_);
            }
            catch (NullPointerException _npex)
            {
                _httpTransport_ = IOUtil.getHttpTransportSE(_URL_MAIN + _URL_WSDL_NAME, _TIMEOUT, _SOAPAction_ + " 2");
                _httpTransport_.debug = _HTTPTRANSPORT_DEBUG;
                _httpTransport_.call(_NAMESPACE + _SOAPAction_, _envelope_);
            }
            SoapObject _soapResult_ = (SoapObject) _envelope_.bodyIn;
            getUserInformationOutput _retVal_ = new getUserInformationOutput();
            new SoapResponseParser().Parse(_retVal_, _soapResult_);
            return _retVal_;
        }
        catch (Exception _e_)
        {
        }
        return null;
    }

    /**
     * Same path as Registration, with setUserInformationRequest as both element and action name.
     */
    public setUserInformationOutput SetUserInformation(setUserInformationInput pInput_)
    {
        String _SOAPAction_ = "setUserInformationRequest";
        SoapObject _request_ = new SoapRequestParser().Parse(pInput_, "setUserInformationRequest", _NAMESPACE);
        SoapSerializationEnvelope _envelope_ = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        _envelope_.dotNet = _DOTNET;
        _envelope_.setOutputSoapObject(_request_);
        _envelope_.avoidExceptionForUnknownProperty = true;
        HttpTransportSE _httpTransport_ = IOUtil.getHttpTransportSE(_URL_MAIN + _URL_WSDL_NAME, _TIMEOUT, _SOAPAction_);
        try
        {
            _httpTransport_.debug = _HTTPTRANSPORT_DEBUG;
            try
            {
                _httpTransport_.call(_NAMESPACE + _SOAPAction_, _envelope_);
            }
            catch (NullPointerException _npex)
            {
                _httpTransport_ = IOUtil.getHttpTransportSE(_URL_MAIN + _URL_WSDL_NAME, _TIMEOUT, _SOAPAction_ + " 2");
                _httpTransport_.debug = _HTTPTRANSPORT_DEBUG;
                _httpTransport_.call(_NAMESPACE + _SOAPAction_, _envelope_);
            }
            SoapObject _soapResult_ = (SoapObject) _envelope_.bodyIn;
            setUserInformationOutput _retVal_ = new setUserInformationOutput();
            new SoapResponseParser().Parse(_retVal_, _soapResult_);
            return _retVal_;
        }
        catch (Exception _e_)
        {
        }
        return null;
    }

    /**
     * Same path as Registration, with changePINRequest as both element and action name.
     */
    public changePINOutput ChangePIN(changePINInput pInput_)
    {
        String _SOAPAction_ = "changePINRequest";
        SoapObject _request_ = new SoapRequestParser().Parse(pInput_, "changePINRequest", _NAMESPACE);
        SoapSerializationEnvelope _envelope_ = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        _envelope_.dotNet = _DOTNET;
        _envelope_.setOutputSoapObject(_request_);
        _envelope_.avoidExceptionForUnknownProperty = true;
        HttpTransportSE _httpTransport_ = IOUtil.getHttpTransportSE(_URL_MAIN + _URL_WSDL_NAME, _TIMEOUT, _SOAPAction_);
        try
        {
            _httpTransport_.debug = _HTTPTRANSPORT_DEBUG;
            try
            {
                _httpTransport_.call(_NAMESPACE + _SOAPAction_, _envelope_);
            }
            catch (NullPointerException _npex)
            {
                _httpTransport_ = IOUtil.getHttpTransportSE(_URL_MAIN + _URL_WSDL_NAME, _TIMEOUT, _SOAPAction_ + " 2");
                _httpTransport_.debug = _HTTPTRANSPORT_DEBUG;
                _httpTransport_.call(_NAMESPACE + _SOAPAction_, _envelope_);
            }
            SoapObject _soapResult_ = (SoapObject) _envelope_.bodyIn;
            changePINOutput _retVal_ = new changePINOutput();
            new SoapResponseParser().Parse(_retVal_, _soapResult_);
            return _retVal_;
        }
        catch (Exception _e_)
        {
        }
        // As in every operation, null here means the call or the reply parsing threw.
        return null;
    }

}
