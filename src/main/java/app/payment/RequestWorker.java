/*
 * Runs one payment-server operation at a time on a background thread and hands the outcome to a
 * Callback on the UI thread. start() records the operation number, its arguments and the callback,
 * then run() builds the matching request with RequestBuilder. It posts that request encrypted
 * through sendSoap or, for operation 15, straight to the DCX URL, and turns the parsed reply into
 * a string, an array or the parser itself. The thread field is the busy flag shared by start(),
 * releaseThread() and waitForIdle(); lastResponse passes the latest reply bytes from the network
 * helpers to the operation cases. A 401 status shows a message and ends the operation with no
 * callback.
 */
package app.payment;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Single shared instance; start() accepts a new operation only while no worker thread is recorded,
 * so operations never overlap.
 */
public final class RequestWorker implements Runnable {

	/**
	 * Eagerly created, so getInstance() needs no locking.
	 */
	private final static RequestWorker instance = new RequestWorker();

	/**
	 * Alphabet for randomToken(); its length of 16 bounds each random index.
	 */
	private final static char[] hexDigits = "0123456789abcdef".toCharArray();
	
	/**
	 * Non-null from start() until releaseThread() runs on that same thread; it is written only
	 * inside the two synchronized methods.
	 */
	private Thread thread;
	
	/**
	 * Operation number chosen by start() and read by run(), whose switch maps it to a request
	 * type.
	 */
	private int operation;
	
	/**
	 * Bytes of the most recent reply: raw HTTP bytes after sendSoap, replaced by the decrypted
	 * bytes when parseResponse finds a CipherValue; sendErrorReport also updates it through
	 * parseResponse.
	 */
	private byte[] lastResponse;
	
	/**
	 * Holds lastResponse after a successful operation 2 or 5; start() clears it for every new
	 * operation.
	 */
	private byte[] cachedResponse;
	
	/**
	 * Arguments for the current operation: a String[] for most cases, a single String for
	 * operations 8, 16 and 17.
	 */
	private Object args;

	Callback listener;

	private RequestWorker() {
	}
	
	/**
	 * Encrypts the request with a fresh key, posts it, and decrypts the reply with that same key,
	 * so the key must not be regenerated between the two steps; returns null and logs when the
	 * reply cannot be parsed.
	 */
	private BillParser sendSoap(final String url, String request) {
		// Cleared first so a failed post leaves no bytes from an earlier operation for
		// describeBytes to report.
		lastResponse = null;
		BillParser response = null;
		byte[] bafasz = CryptoHelper.getInstance().generateKey();

		request = RequestBuilder.getInstance().encryptedPayload(request, bafasz);
		byte[] requestData = httpPost(url, request, null);
		lastResponse = requestData;
		response = parseResponse(requestData, bafasz);
		if (response == null) {
			ErrorReporter.getInstance().log("Communication error");
		}

		return response;
	}

	/**
	 * Returns the decrypted inner document when the reply wraps its body in
	 * xenc:CipherData/xenc:CipherValue, and the outer document unchanged when it carries no cipher
	 * value; null when either parse fails.
	 */
	private BillParser parseResponse(byte[] responseData, byte[] key) {
		BillParser response = null;
		BillParser encryptedResp = new BillParser();
		if (encryptedResp.parseBytes(responseData)) {
			BillDocument data = encryptedResp.getRoot();

			String[] path = {"xenc:CipherData", "xenc:CipherValue"};
			String cipherValue = BillFieldReader.getInstance().getValue(data, path);
			if (cipherValue != null) {
				byte[] encryptedResponse = cipherValue.getBytes();
				// Overwrites the raw bytes that sendSoap stored, so later reads of lastResponse
				// see the clear text.
				lastResponse = CryptoHelper.getInstance().decryptMessage(encryptedResponse, key);
				String clearText = AccentDecoder.getInstance().decodeAccents(lastResponse);
				final BillParser decryptedResp = new BillParser();
				if (decryptedResp.parseString(clearText)) {
					response = decryptedResp;
				}
			} else {
				response = encryptedResp;
			}
		} else {
			AppLog.warn(this, "document.parse failed");
		}
		return response;
	}

	public final static RequestWorker getInstance() {
		return instance;
	}
	
	/**
	 * The listener is copied to a local before the thread is released, because once thread is null
	 * a new start() may replace this.listener.
	 */
	private void deliverResult(Object initiator, final Object result) {
		final Callback listener = this.listener;
		// Released before the callback is posted, so a callback that starts the next operation is
		// not refused as still in progress.
		releaseThread();
		
		App.getInstance().getActivity().runOnUiThread(new CallbackTask(this, listener, initiator, result));
	}

	/**
	 * Lets start() take the next operation once this worker thread has delivered; a thread started
	 * since is left alone.
	 */
	private synchronized void releaseThread() {
		// A second call from the same thread, as made by run()'s finally block after
		// deliverResult, finds thread already cleared or pointing to a newer worker and does
		// nothing.
		if (thread == Thread.currentThread()) {
			thread = null;
			Haptics.getInstance().setEnabled(true);
		}
	}
	

	/**
	 * Blocking SOAP POST; headers is an array of {name, value} pairs or null. Returns the whole
	 * response body, or null when any Throwable occurs or nothing could be read.
	 */
	private static byte[] httpPost(String url, String data, String[][] headers) {
		HttpURLConnection conn = null;
		OutputStream out = null;
		InputStream in = null;
		byte[] result = null;
		boolean error = true;

		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setDoInput(true);
			// Sixty seconds, in milliseconds, for opening the connection only; reads have no
			// timeout set here.
			conn.setConnectTimeout(1000 * 60);
			
			if (headers != null) {
				for (int i = 0; i < headers.length; i++) {
					conn.addRequestProperty(headers[i][0], headers[i][1]);
				}
			}
			conn.addRequestProperty("Content-Length", Integer.toString(data.length()));
			conn.addRequestProperty("Content-Type", "application/soap+xml");
			
			out = conn.getOutputStream();
			out.write(data.getBytes());
			out.flush();
			out.close();
			// Nulled after closing so the finally block does not close the stream a second time.
			out = null;

			int rc = conn.getResponseCode();
			in = conn.getInputStream();
			result = StreamUtil.getInstance().readAllBytes(in);
			if (result != null) {
				error = false;
			}
		} catch (Throwable ex) {
			Log.e("ConnectionManager", "http post failed", ex);
		} finally {
			if (out != null)
				try {
					out.close();
				} catch (IOException ex) {
				}
			if (in != null)
				try {
					in.close();
				} catch (IOException ex) {
				}
			if (conn != null)
				try {
					conn.disconnect();
				} catch (Exception ex) {
				}
		}

		// The error flag stays true unless the body was read, so a partial result from an
		// exception path is never returned.
		if (error) {
			result = null;
		}

		return result;
	}
	
	/**
	 * True only when StatusCode is exactly "401"; it then posts the StatusMessage to the UI
	 * thread, and callers return at once, so no result is delivered for that operation. A missing
	 * StatusCode defaults to "" and counts as authorized.
	 */
	private boolean isUnauthorized(BillDocument response) {
		boolean unauth = false;
		if (response != null) {
			String tmp = BillFieldReader.getInstance().getValue(response, "StatusCode", "");
			if (tmp.equals("401")) {
				unauth = true;
				final String msg = BillFieldReader.getInstance().getValue(response, "StatusMessage", "");
				App.getInstance().getActivity().runOnUiThread(new MessageTask(this, msg));
			}
		}
		return unauth;
	}
	
	/**
	 * Prefers the ERRORMSG transaction description and falls back to the StatusMessage element;
	 * the response must be non-null because extractError calls getName() on it.
	 */
	private String extractStatusMessage(BillDocument response) {
		String msg = extractError(response);
		if (msg == null) {
			msg = BillParser.getValue(response, "StatusMessage");
		}
		return msg;
	}

	/**
	 * isDev() is checked before isDemo(), so a device reporting both gets the dev host.
	 */
	private String getHost() {
		String url = "mobil";
		if (DeviceInfo.isDev()) {
			url = "dev";
		} else if (DeviceInfo.isDemo()) {
			url = "demo";
		}
		return url + ".paymentservice.example";
	}

	private String getProtocol() {
		String url = null;
		if (!DeviceInfo.isFake()) {
			url = "https://";
		}

		return url;
	}

	/**
	 * The system property payment.server (e.g. http://127.0.0.1:8080) replaces protocol and host.
	 */
	private String getServer() {
		return System.getProperty("payment.server", getProtocol() + getHost());
	}

	/**
	 * Default endpoint used by every operation except 3 (customer URL) and 15 (DCX URL).
	 */
	private String getEndpointUrl() {
		return getServer() + "/MobilHttpProcessor/mobilHttpProcessor";
	}

	private String getCustomerUrl() {
		return getServer() + "/semops-dmz/in/http-customer";
	}

	private String getDcxUrl() {
		return getServer() + "/DCX/DCX?wsdl";
	}

	/**
	 * Only a root named ERRORMSG yields a message, read from TransactionError/Description and
	 * logged; any other root returns null.
	 */
	public String extractError(BillDocument response) {
		String errmsg = null;
		if (response.getName().equals("ERRORMSG")) {
			errmsg = BillParser.getValue(response, new String[] { "TransactionError", "Description" });
			if (errmsg != null) {
				ErrorReporter.getInstance().log(response.getName() + "\n" + errmsg);
			}
		}
		return errmsg;
	}

	/**
	 * Synchronized with releaseThread so the null check and the assignment of thread cannot
	 * interleave. The fields are set before thread.start(), which makes them visible to run().
	 * Returns false and logs both operation numbers when a worker is still recorded.
	 */
	public synchronized boolean start(int operation, Object parameters, Callback callback) {
		// Haptics is disabled even when the call is refused; releaseThread re-enables it once the
		// running worker finishes.
		Haptics.getInstance().setEnabled(false);
		boolean started = false;
		if (this.thread == null) {
			this.thread = new Thread(this);
			this.operation = operation;
			this.args = parameters;
			this.listener = callback;
			this.cachedResponse = null;
			this.thread.start();
			started = true;
		} else {
			AppLog.logError(this, "Previous operation (" + this.operation + ") is still in progress, new operation: " + operation);
		}
		return started;
	}

	/**
	 * Blocking GET that returns the body only for HTTP 200; other codes and any Throwable give
	 * null.
	 */
	public byte[] httpGet(String url) {
		HttpURLConnection conn = null;
		InputStream in = null;
		byte[] result = null;

		// Throws instead of blocking when called on the UI thread, which is why callers must
		// already be on a background thread.
		if (App.getInstance().isOnUiThread()) {
			throw new RuntimeException("blocking IO operation on the UI thread");
		}
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("GET");
			conn.setDoOutput(false);
			conn.setDoInput(true);
			conn.setConnectTimeout(1000 * 60);

			int rc = conn.getResponseCode();
			if (rc == HttpURLConnection.HTTP_OK) {
				in = conn.getInputStream();
				result = StreamUtil.getInstance().readAllBytes(in);
			} else {
				AppLog.warn(this, "get: invalid response code: " + rc);
			}
		} catch (Throwable ex) {
			AppLog.reportError(this, "get", ex);
		} finally {
			if (in != null)
				try {
					in.close();
				} catch (IOException ex) {
				}
			if (conn != null)
				try {
					conn.disconnect();
				} catch (Exception ex) {
				}
		}

		return result;
	}

	/**
	 * Polls every 333 ms until the worker releases itself; calling it from the worker thread
	 * before deliverResult would never return.
	 */
	protected void waitForIdle() {
		while (thread != null) {
			Haptics.sleep(333);
		}
	}

	/**
	 * Runs synchronously on the caller's thread and does not use the thread, operation or listener
	 * fields. It returns false only when an exception is thrown; a null or unsuccessful response
	 * still returns true.
	 */
	public boolean sendErrorReport(String debugInfo) {
		boolean sent = true;
		try {
			final Preferences prefs = DatabaseHolder.getInstance().getSettings();
			final String u = prefs.getUserId(null);
			final String p = prefs.getPassword(null);
			final String tranpw = prefs.getBankId((String) null);
			final String guid = DeviceInfo.safeDeviceId;
			final String devname = DeviceInfo.deviceModel;
			final String swversion = DeviceInfo.version;
			final String lc = Messages.getLanguageCode();
			final String code = "DC03";

			String request = RequestBuilder.getInstance().errorReportRequest(code, u, p, tranpw, debugInfo, guid, devname, swversion, lc);
			
			final String url = getEndpointUrl();
			byte[] bafasz = CryptoHelper.getInstance().generateKey();
			request = RequestBuilder.getInstance().encryptedPayload(request, bafasz);
			byte[] requestData = httpPost(url, request, null);
			BillParser response = parseResponse(requestData, bafasz);

			if (response != null) {
				final BillDocument part = response.getRoot();
				if (part != null && part.getName().equals("DC_ERRORREPORTREP")) {
					if (BillParser.getValue(part, "StatusCode").equals("0")) {
					}
				}
			}
		} catch (Exception ex) {
			sent = false;
			AppLog.warn(this, "sendErrorReport failed: " + ex);
		}

		return sent;
	}

	public int getOperation() {
		return this.operation;
	}

	/**
	 * Concatenates two numbers offset by 1000; if randomBelow(9000) yields 0 to 8999, each part
	 * has four digits, e.g. 1234 and 5678 give "12345678".
	 */
	protected String newRequestId() {
		String result = "";
		result += (1000 + StringUtil.randomBelow(9000));
		result += (1000 + StringUtil.randomBelow(9000));
		return result;
	}

	/**
	 * Builds a 32-character string with each character drawn independently from the 16 lowercase
	 * hex digits.
	 */
	protected String randomToken() {
		char[] cc = new char[32];
		for (int i = 0; i < cc.length; ++i) {
			cc[i] = hexDigits[StringUtil.randomBelow(hexDigits.length)];
		}
		return new String(cc);
	}

	@Override
	public void run() {
		// Credentials and device details are read once per run and shared by every case below.
		final Preferences prefs = DatabaseHolder.getInstance().getSettings();
		final String u = prefs.getUserId(null);
		final String p = prefs.getPassword(null);
		final String tranpw = prefs.getBankId((String) null);
		final String guid = DeviceInfo.safeDeviceId;
		final String devname = DeviceInfo.deviceModel;
		final String swversion = DeviceInfo.version;
		final String lc = Messages.getLanguageCode();
		final String code = "DC03";
		
		try {
			// A short pause before any request; an interruption here lands in the catch block like
			// any other failure.
			Thread.sleep(333);
			switch (operation) {
			// Login: a StatusCode of "0" yields a 12-element String[] in the fixed order built
			// below, another status yields the status message, and a missing or foreign reply
			// yields text 2.
			case 6: {
				String request = RequestBuilder.getInstance().loginRequest(code, u, p, tranpw, guid, devname, swversion, lc);

				final BillParser response = sendSoap(getEndpointUrl(), request);
				Object msg = Messages.getText(2);
				if (response == null) {
					msg = Messages.getText(2);
				} else {
					BillDocument part = response.getRoot();
					if (isUnauthorized(part)) return;
					if (part.getName().equals("DC_LOGINREP")) {
						String statusCode = BillParser.getValue(part, "StatusCode");
						String statusMsg = BillParser.getValue(part, "StatusMessage");
						if (statusCode.equals("0")) {
							String appInstallURL = BillParser.getValue(part, "AppInstallURL");
							// Defaults of "999" for the latest version and "000" for the accepted
							// one apply when the reply omits these elements.
							String eulaVersion = BillParser.getValue(part, "EulaLastVersion", "999");
							String eulaAccepted = BillParser.getValue(part, "EulaAcceptedVersion", "000");
							String eulaURL = BillParser.getValue(part, "EulaURL");
							String activeServices = BillParser.getValue(part, "ActiveServices");
							String usedServices = BillParser.getValue(part, "UsedServices");
							String primaryServices = BillParser.getValue(part, "PrimaryServices");
							String templateAllowed = BillParser.getValue(part, new String[]{"Parameters", "TemplateAllowed"});
							String mode = BillParser.getValue(part, new String[]{"Parameters", "Mode"});
							String notifyInterval = BillParser.getValue(part, new String[]{"Parameters", "NotifyInterval"});
							
							msg = statusMsg;
							
							msg = new String[] { statusCode, statusMsg, eulaVersion, eulaAccepted, eulaURL, appInstallURL, activeServices, usedServices, primaryServices, templateAllowed, mode, notifyInterval };
						} else {
							msg = statusMsg;
						}
					} else {
						msg = Messages.getText(2);
					}
				}
				
				deliverResult(this, msg);
			} break;
			// Changes the transaction password from params[0] to params[1]; the result is always
			// {Integer status, message}, with status -1 when there is no reply or StatusCode is
			// not a number.
			case 1: {
				String[] params = (String[]) args;
				String oldpw = params[0];
				String newpw = params[1];
				
				String request = RequestBuilder.getInstance().changeTranPwRequest(
						code, u, p, tranpw, oldpw, newpw, guid, devname, swversion, lc);

				final BillParser response = sendSoap(getEndpointUrl(), request);
				String msg = Messages.getText(9);
				int statusCode = -1;
				if (response != null) {
					BillDocument part = response.getRoot();
					if (part != null) {
						if (isUnauthorized(part)) return;
						statusCode = StringUtil.parseIntOr(BillParser.getValue(part, "StatusCode"), -1);
						msg = extractStatusMessage(part);
					}
				}
				
				// Covers both a missing reply and a reply with neither an error description nor a
				// StatusMessage.
				if (msg == null) {
					msg = Messages.getText(9);
				}
				
				deliverResult(this, new Object[] { new Integer(statusCode), msg });
			} break;
			// Operations 2 and 5 share one request; success is reported only as "OK", while the
			// reply bytes are kept in cachedResponse.
			case 2:
			case 5: {
				String[] params = (String[]) args;
				String styleName = params[0];
				String transactionId = params[1];
				String request = RequestBuilder.getInstance().transactionListRequest(
						code, u, p, tranpw, styleName, transactionId, guid, devname, swversion, lc);

				final BillParser response = sendSoap(getEndpointUrl(), request);
				String msg;
				if (response == null) {
					msg = Messages.getText(4);
				} else {
					BillDocument part = response.getRoot();
					if (isUnauthorized(part)) return;
					msg = "OK";
					// Copies the decrypted bytes when the reply was encrypted, otherwise the raw
					// ones, since sendSoap and parseResponse both write lastResponse.
					this.cachedResponse = lastResponse;
				}
				deliverResult(this, msg);
			} break;
			// Transfer sent to the customer URL using params[1] to params[12]; the result is
			// {statusText, ResponseCode, ResponseDescription, merchantInfo}.
			case 3: {
				String[] params = (String[]) args;
				String transactionId = params[0];
				
				// Language code EN is sent as US; any other code is passed unchanged.
				final String currentLC = lc.equals("EN") ? "US" : lc;
				
				final String sourceSubaccountNumber = params[1];
				final String timeString = Clock.formatCompactTimestamp(System.currentTimeMillis(), true);
				
				String request = RequestBuilder.getInstance().transferRequest(
						code, params[9], transactionId, currentLC, sourceSubaccountNumber, timeString,
						params[6], 
						params[2], params[5], params[10], params[11], params[12],
						u, params[4], u, params[3], params[7], params[8]);

				final BillParser response = sendSoap(getCustomerUrl(), request);
				
				String statusText = Messages.lookup(50);
				String statusCodeStr = "";
				String responseDescription = "";
				String merchantInfo;

				if (response != null) {
					BillDocument part = response.getRoot();
					
					statusCodeStr = BillParser.getValue(part, new String[] {"ResponseDetails", "ResponseCode"});
					responseDescription = BillParser.getValue(part, new String[] { "ResponseDetails", "ResponseDescription" });
					
					merchantInfo = BillParser.getValue(part, new String[] { "ResponseDetails", "MerchantInformation" });
					
					// Success text 45 replaces the default text 50 only when the root is ACKREPMMX
					// or ACKREPCBX, StateCode is TRANPAID and ResponseCode is ACCEPTED; e.g.
					// TRANPAID with a ResponseCode other than ACCEPTED keeps text 50.
					if (part.getName().equals("ACKREPMMX") || part.getName().equals("ACKREPCBX")) {
						String stateCode = BillParser.getValue(part, new String[] { "ResponseDetails", "StateCode" });
						if (stateCode.equals("TRANPAID")) {
							if (statusCodeStr.equals("ACCEPTED")) {
								statusText = Messages.lookup(45);
								if (merchantInfo == null || merchantInfo.trim().length() == 0) {
									merchantInfo = Messages.lookup(45);
								}
							}
						}
					}
				} else {
					// Without a reply, all four result slots fall back to text 50 or an empty
					// string.
					merchantInfo = statusText;
				}
				deliverResult(this, new String[] { statusText, statusCodeStr, responseDescription, merchantInfo });
			} break;
			// Refusal request in which params[2] takes the argument slot that other requests fill
			// with the stored password.
			case 4: {
				String[] params = (String[]) args;
				String s = params[0];
				String status = params[1];
				String tranpw2 = params[2];
				
				String request = RequestBuilder.getInstance().refuseTransactionRequest(
						code, u, tranpw2, tranpw, s, status, guid, devname, swversion, lc);

				final BillParser response = sendSoap(getEndpointUrl(), request);
				String msg = null;
				if (response == null) {
					msg = Messages.getText(7);
				} else {
					BillDocument part = response.getRoot();
					if (part != null) {
						if (isUnauthorized(part)) return;
						msg = extractStatusMessage(part);
					}
				}

				// Falls back to text 7 when the reply lacks both an error description and a
				// StatusMessage, as well as when there is no reply.
				if (msg == null) {
					msg = Messages.getText(7);
				}
				deliverResult(this, msg);
			} break;
			// A root with a Csekk child yields {StatusCode, StatusMessage, document text}. With no
			// Csekk and no StatusMessage, the result is describeBytes of the reply; otherwise it
			// is the status message string. StatusCode defaults to "-1".
			case 7: {
				String[] params = (String[]) args;
				String s = params[0];
				String pws = params[1];
				String pw = params[2];
				
				String request = RequestBuilder.getInstance().qrCodeRequest(
					code, u, p, tranpw, s, pws, pw, guid, devname, swversion, lc);

				final BillParser response = sendSoap(getEndpointUrl(), request);
				Object msg = Messages.getText(3);
				if (response == null) {
					msg = Messages.getText(3);
				} else {
					BillDocument part = response.getRoot();
					if (isUnauthorized(part)) return;

					final String statusCode = BillParser.getValue(part, "StatusCode", "-1");
					final String statusMessage = BillParser.getValue(part, "StatusMessage");
					msg = statusMessage;
					Object qr = null;
					if (BillParser.findChild(part, "Csekk") != null) {
						msg = new String[] { statusCode, statusMessage, part.toString() };
					} else if (msg == null) {
						qr = BillFieldReader.getInstance().describeBytes(lastResponse, 3);
						msg = qr;
					}
				}

				deliverResult(this, msg);
			} break;
			// A DC_INFOREP root yields a 6-element array headed by the root name when either Text
			// or, failing that, URL is present; without either it yields the StatusMessage, which
			// may be null.
			case 8: {
				String s = (String) args;
				
				String request = RequestBuilder.getInstance().infoRequest(
					code, u, p, tranpw, s, guid, devname, swversion, lc);

				final BillParser response = sendSoap(getEndpointUrl(), request);
				Object msg = Messages.getText(0);
				if (response != null) {
					BillDocument part = response.getRoot();
					if (isUnauthorized(part)) return;
					if (part.getName().equals("DC_INFOREP")) {
						final String eulaVersion = BillParser.getValue(part, "EulaLastVersion", "999");
						final String eulaAcceptedVersion = BillParser.getValue(part, "EulaAcceptedVersion", "000");
						String text = BillParser.getValue(part, "Text");
						String statusCode = BillParser.getValue(part, "StatusCode");
						String statusMessage = BillParser.getValue(part, "StatusMessage");
						msg = statusMessage;
						if (text == null) {
							text = BillParser.getValue(part, "URL");
						}
						if (text != null) {
							msg = new String[] { part.getName(), text, eulaVersion, eulaAcceptedVersion, statusCode, statusMessage };
						}
					} else {
						msg = BillFieldReader.getInstance().describeBytes(lastResponse, 0);
					}					
				}
				deliverResult(this, msg);
			} break;
			// A DC_REGISTRATIONREP root yields {StatusCode, StatusMessage, URL, UsedServices,
			// ActiveServices, PrimaryServices}, with status defaults of "-1" and "".
			case 9: {
				String[] params = (String[]) args;
				String externalId = params[0];
				String displayCode = params[1];
				String email = params[2];

				String request = RequestBuilder.getInstance().registrationRequest(
					code, u, p, tranpw, email, externalId, displayCode, guid, devname, swversion, lc);

				final BillParser response = sendSoap(getEndpointUrl(), request);
				Object msg = Messages.getText(1);
				if (response != null) {
					BillDocument part = response.getRoot();
					if (isUnauthorized(part)) return;
					if (part.getName().equals("DC_REGISTRATIONREP")) {
						String statusMsg = BillFieldReader.getInstance().getValue(part, "StatusMessage", "");
						String statusCode = BillFieldReader.getInstance().getValue(part, "StatusCode", "-1");
						String eulaURL = BillParser.getValue(part, "URL");
						String usedServices = BillParser.getValue(part, "UsedServices");
						String activeServices = BillParser.getValue(part, "ActiveServices");
						String primaryServices = BillParser.getValue(part, "PrimaryServices");
						msg = new String[] {statusCode, statusMsg, eulaURL, usedServices, activeServices, primaryServices};
					} else {
						msg = BillFieldReader.getInstance().describeBytes(lastResponse, 1);
					}					
				}
				deliverResult(this, msg);
			} break;
			// Success, a StatusCode of "0", is marked by wrapping the message in a one-element
			// array; any other status delivers the bare message string.
			case 11: {
				String request = RequestBuilder.getInstance().changeLanguageRequest(
					code, u, p, tranpw, guid, devname, swversion, lc);

				final BillParser response = sendSoap(getEndpointUrl(), request);
				Object msg = Messages.getText(10);
				if (response != null) {
					BillDocument part = response.getRoot();
					if (isUnauthorized(part)) return;
					if (part.getName().equals("DC_CHANGELANGUAGEREP")) {
						final String statusMsg = BillParser.getValue(part, "StatusMessage");
						final String statusCode = BillParser.getValue(part, "StatusCode");
						if (statusCode != null && statusCode.equals("0")) {
							msg = new String[] { statusMsg };
						} else {
							msg = statusMsg;
						}
					} else {
						msg = BillFieldReader.getInstance().describeBytes(lastResponse, 10);
					}
				}
				deliverResult(this, msg);
			} break;
			// The callback receives the parser itself, or null when sendSoap failed, and must read
			// the reply on its own.
			case 13: {
				final String versionNumberString = Clock.formatCompactTimestamp(System.currentTimeMillis(), false);

				String request = RequestBuilder.getInstance().eulaAcceptanceRequest(
					code, u, p, tranpw, versionNumberString, guid, devname, swversion, lc);

				final BillParser response = sendSoap(getEndpointUrl(), request);

				deliverResult(this, response);
			} break;
			// Only the 401 check is applied here; the parser, possibly null, goes to the callback
			// unchanged.
			case 14: {
				String[] params = (String[]) args;
				String serviceId = params[0];
				String modeString = params[1];
				
				String request = RequestBuilder.getInstance().toggleServiceRequest(
					code, u, p, tranpw, serviceId, modeString, guid, devname, swversion, lc);

				final BillParser response = sendSoap(getEndpointUrl(), request);
				if (response != null) {
					BillDocument part = response.getRoot();
					if (isUnauthorized(part)) return;
				}
				deliverResult(this, response);
			} break;
			// Bypasses sendSoap: the request is encrypted by encryptedTransferRequest with its own
			// key and posted with a SOAPAction header to the DCX URL. A readable reply yields
			// {StatusCode, StatusMessage, TransactionId}.
			case 15: {
				String[] params = (String[]) args;
				final String amount = params[0];
				final String desc = params[1];
				final String subAcc = params[2];
				final String currency = params[3];
				final String arbitraryId = params[4];
				final String additionalData = params[5];
				final String shortDesc = params[6];
				final String partnerId = params[7];
				final String otpType = params[8];
				final String otpCode = params[9];
				final String srcSubAcc = params[10];
				final String srcCurrency = params[11];
				final String shortDesc2 = params[12];
				// The same key must decrypt the reply below, so it is kept in a local for both
				// steps.
				final byte[] encKey = CryptoHelper.getInstance().generateKey();
				
				final String request = RequestBuilder.getInstance().encryptedTransferRequest(
					"MOBILE", amount, srcSubAcc, srcCurrency, u, tranpw, desc, subAcc, currency, currency, currency, arbitraryId, additionalData, shortDesc2, shortDesc, "0", "1", "1", partnerId, otpType, otpCode, encKey);
				
				final byte[] requestData = httpPost(getDcxUrl(), request, new String[][] {
					{"SOAPAction", "\"http://dcx.paymentservice.example/DCX/sendMessageRequest\""}
				});
				Object msg = Messages.getText(6);
				// When the post fails or the envelope does not parse, the result stays at text 6.
				if (requestData != null) {
					final BillParser encryptedResp = new BillParser();
					if (encryptedResp.parseBytes(requestData)) {
						BillDocument parsedData = encryptedResp.getRoot();

						// Unlike parseResponse, the cipher text sits in the SOAP body's return
						// element and is decoded by CryptoHelper.decode before decryption.
						final String[] path = new String[] { "env:Body", "ns2:sendMessageResponse", "return" };
						final String cipherValue = BillFieldReader.getInstance().getValue(parsedData, path);

						try {
							byte[] encryptedResponse = CryptoHelper.getInstance().decode(cipherValue.getBytes());
							byte[] clearText = CryptoHelper.getInstance().decrypt(
								encryptedResponse, encKey, new byte[16]);

							// the first 16 bytes of the decrypted data are skipped
							byte[] result = new byte[clearText.length - 16];
							System.arraycopy(clearText, 16, result, 0, result.length);
							
							final BillParser decryptedResp = new BillParser();
							if (decryptedResp.parseBytes(result)) {
								BillDocument part = decryptedResp.getRoot();

								String[] response = new String[] {
									BillParser.getValue(part, "StatusCode"),
									BillParser.getValue(part, "StatusMessage"),
									BillParser.getValue(part, "TransactionId")
								};
								msg = response;
							} else {
								msg = Messages.getText(6);
							}
						} catch (Exception ex) {
							AppLog.reportError(this, "Unable to parse response", ex);
							msg = cipherValue;
						}
					}
				}
				deliverResult(this, msg);
			} break;
			// Activation sends only the code passed in args plus device details, with no stored
			// credentials and no 401 check. The result is always a 14-element String[], whose slot
			// 6 is always null; every slot is null when there is no reply.
			case 16: {
				String s = (String) args;
				String request = RequestBuilder.getInstance().activationRequest(
					code, s, guid, devname, swversion, lc);
				
				BillParser response = sendSoap(getEndpointUrl(), request);

				String statusCode = null;
				String statusMessage = null;
				String userId = null;
				String bankId = null;
				String phoneNo = null;
				String applicationKey = null;
				
				String digiAgent = null;
				String digiAgentIssuerId = null;
				String digiAgentIssuerName = null;
				String merchantId = null;
				String merchantModuleId = null;
				String agentNotifyMobileEnabled = null;

				String appInstallURL = null;

				if (response != null) {
					BillDocument part = response.getRoot();
					if (part != null) {
						statusCode = BillParser.getValue(part, "StatusCode");
						statusMessage = BillParser.getValue(part, "StatusMessage");
						userId = BillParser.getValue(part, "UserID");
						bankId = BillParser.getValue(part, "BankID");
						phoneNo = BillParser.getValue(part, "PhoneNo");
						applicationKey = BillParser.getValue(part, "ApplicationKey");

						// These defaults fill the result when the reply omits the element.
						digiAgent = BillParser.getValue(part, "DigiAgent", "false");
						digiAgentIssuerId = BillParser.getValue(part, "DigiAgentIssuerId", "0");
						digiAgentIssuerName = BillParser.getValue(part, "DigiAgentIssuerName", "ACME");
						merchantId = BillParser.getValue(part, "MerchantId", "mrid");
						merchantModuleId = BillParser.getValue(part, "MerchantModuleId", "mmid");
						agentNotifyMobileEnabled = BillParser.getValue(part, "AgentNotifyMobileEnabled", "false");

						appInstallURL = BillParser.getValue(part, "AppInstallURL");
					}
				}
				deliverResult(this, new String[] {statusCode, statusMessage, userId, bankId, phoneNo, applicationKey, null, digiAgent, digiAgentIssuerId, digiAgentIssuerName, merchantId, merchantModuleId, agentNotifyMobileEnabled, appInstallURL});
			} break;
			// Like operation 13, it hands the parser, or null, straight to the callback.
			case 17: {
				String s = (String) args;
				
				String request = RequestBuilder.getInstance().setNotifyRequest(
					code, u, p, tranpw, s, guid, devname, swversion, lc);

				final BillParser response = sendSoap(getEndpointUrl(), request);
				deliverResult(this, response);
			} break;
			}
		} catch (Exception ex) {
			// Any exception still produces a callback, so the caller is not left waiting; unknown
			// operation numbers match no case and deliver nothing.
			AppLog.reportError(this, "run() operation: " + operation, ex);
			String msg = Messages.getText(-1);
			// Operation 3 gets its own error text, built by getDebugText with id 50.
			if (operation == 3) {
				msg = Messages.getDebugText(-1, 50);
			}
			// Only dev builds append the exception description to the user-visible text.
			if (DeviceInfo.isDev()) {
				msg += "\n" + AppLog.describe(ex);
			}
			deliverResult(this, msg);
		} finally {
			// Frees the busy flag on every exit path, including the early returns after a 401 that
			// skip deliverResult.
			releaseThread();
		}
	}

}
