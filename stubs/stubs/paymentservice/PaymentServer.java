/*
 * Stand-in for the payment service (the billing and sign-in server of the payment libraries,
 * hosts *.paymentservice.example): a small HTTP server on 127.0.0.1 written from what the client
 * sends and reads. It issues credentials on activation once the activation SMS has reached it,
 * serves the terms, records registration and terms acceptance, signs registered users in, takes
 * error reports, answers the clients' HEAD check that it is up, and answers a payment unpaid
 * unless setPaid(true) was called.
 */
package stubs.paymentservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PaymentServer {
	/** Paths the clients post to. */
	public static final String PROCESSOR_PATH = "/MobilHttpProcessor/mobilHttpProcessor";
	public static final String PAYMENT_PATH = "/semops-dmz/in/http-customer";
	public static final String TERMS_PATH = "/terms";

	private static final String TERMS_VERSION = "2";
	private static final Pattern OPERATION = Pattern.compile("<Operation>([^<]*)</Operation>");
	private static final Pattern ROOT = Pattern.compile("<([A-Za-z_][\\w.:-]*)[\\s>/]");

	private final HttpServer server;
	private final SecureRandom random = new SecureRandom();
	private final List<String> operations = new ArrayList<String>();
	private final List<String> errorReports = new ArrayList<String>();

	private boolean smsReceived;
	private String userId;
	private String bankId;
	private String applicationKey;
	private boolean registered;
	private String acceptedTerms = "0";
	private boolean paid;

	private PaymentServer(HttpServer server) {
		this.server = server;
	}

	/**
	 * Starts on 127.0.0.1; port 0 picks a free one.
	 */
	public static PaymentServer start(int port) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		final PaymentServer stub = new PaymentServer(http);
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				stub.handle(exchange);
			}
		});
		http.start();
		return stub;
	}

	public static void main(String[] args) throws IOException {
		PaymentServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("payment service stand-in at " + stub.getUrl()
				+ " (run the client with -Dpayment.server=" + stub.getUrl() + ")");
	}

	/** The value for the payment.server setting, e.g. http://127.0.0.1:8080. */
	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Billing: payments are unpaid until this is called with true. */
	public synchronized void setPaid(boolean paid) {
		this.paid = paid;
	}

	/** The SMS gateway's side: an activation SMS ("DCACT...-code") delivered to the service. */
	public synchronized void receiveSms(String body) {
		if (body != null && body.startsWith("DCACT")) {
			smsReceived = true;
		}
	}

	/** Operations served so far, in order (request root names, "GET /terms", "HEAD /MobilHttpProcessor/..."). */
	public synchronized List<String> getOperations() {
		return new ArrayList<String>(operations);
	}

	public synchronized List<String> getErrorReports() {
		return new ArrayList<String>(errorReports);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String body = read(exchange.getRequestBody());
		String reply;
		int status = 200;
		synchronized (this) {
			if ("GET".equals(exchange.getRequestMethod()) && TERMS_PATH.equals(path)) {
				operations.add("GET " + TERMS_PATH);
				reply = "Terms of use, version " + TERMS_VERSION + ".\nPayments are made from the card given.";
			} else if ("HEAD".equals(exchange.getRequestMethod()) && PROCESSOR_PATH.equals(path)) {
				// the clients' check that the service is up
				operations.add("HEAD " + PROCESSOR_PATH);
				reply = "";
			} else if ("POST".equals(exchange.getRequestMethod())
					&& (PROCESSOR_PATH.equals(path) || PAYMENT_PATH.equals(path))) {
				String operation = operationOf(body);
				operations.add(operation);
				reply = answer(operation, baseUrl(exchange));
			} else {
				status = 404;
				reply = "not found";
			}
		}
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type",
				status == 200 && reply.startsWith("<") ? "application/soap+xml; charset=utf-8" : "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private String baseUrl(HttpExchange exchange) {
		return "http://127.0.0.1:" + exchange.getLocalAddress().getPort();
	}

	/**
	 * The operation is the readable Operation element of an encrypted request, or else the root
	 * element of a plain one.
	 */
	static String operationOf(String body) {
		Matcher m = OPERATION.matcher(body);
		if (m.find()) {
			return m.group(1);
		}
		String rest = body.startsWith("<?") ? body.substring(body.indexOf("?>") + 2) : body;
		m = ROOT.matcher(rest);
		return m.find() ? m.group(1) : "";
	}

	private String answer(String operation, String base) {
		boolean activated = userId != null;
		if ("DC_ACTIVATIONREQ".equals(operation)) {
			if (!smsReceived) {
				return reply("DC_ACTIVATIONREP", "1", "Waiting for the activation SMS");
			}
			if (!activated) {
				userId = "U" + digits(8);
				bankId = digits(6);
				applicationKey = digits(10);
			}
			return "<DC_ACTIVATIONREP>" + element("StatusCode", "0") + element("StatusMessage", "Activated")
					+ element("UserID", userId) + element("BankID", bankId) + element("PhoneNo", "")
					+ element("ApplicationKey", applicationKey) + "</DC_ACTIVATIONREP>";
		}
		if ("DC_ERRORREPORTREQ".equals(operation)) {
			errorReports.add(operation);
			return reply("DC_ERRORREPORTREP", "0", "Received");
		}
		if (!activated) {
			return reply(replyName(operation), "1", "The device is not activated");
		}
		if ("DC_INFOREQ".equals(operation)) {
			return "<DC_INFOREP>" + element("StatusCode", "0") + element("StatusMessage", "")
					+ element("EulaLastVersion", TERMS_VERSION) + element("EulaAcceptedVersion", acceptedTerms)
					+ element("URL", base + TERMS_PATH) + "</DC_INFOREP>";
		}
		if ("DC_REGISTRATIONREQ".equals(operation)) {
			registered = true;
			return "<DC_REGISTRATIONREP>" + element("StatusCode", "0")
					+ element("StatusMessage", "Registration successful") + "</DC_REGISTRATIONREP>";
		}
		if ("DC_EULAACCEPTANCEREQ".equals(operation)) {
			acceptedTerms = TERMS_VERSION;
			return reply("DC_EULAACCEPTANCEREP", "0", "");
		}
		if ("DC_LOGINREQ".equals(operation)) {
			if (!registered) {
				return reply("DC_LOGINREP", "1", "Not registered");
			}
			return "<DC_LOGINREP>" + element("StatusCode", "0") + element("StatusMessage", "")
					+ element("EulaLastVersion", TERMS_VERSION) + element("EulaAcceptedVersion", acceptedTerms)
					+ element("EulaURL", base + TERMS_PATH)
					+ "<Parameters>" + element("TemplateAllowed", "false") + element("Mode", "DEMO")
					+ "</Parameters></DC_LOGINREP>";
		}
		if ("TRPREQCMX".equals(operation)) {
			return "<ACKREPMMX><ResponseDetails>"
					+ element("ResponseCode", paid ? "ACCEPTED" : "REJECTD")
					+ element("ResponseDescription", paid ? "" : "UNPAID")
					+ element("MerchantInformation", paid ? "Payment accepted" : "The bill was not paid")
					+ element("StateCode", paid ? "TRANPAID" : "TRANUNPAID")
					+ "</ResponseDetails></ACKREPMMX>";
		}
		return "<ERRORMSG><TransactionError>" + element("Description", "Unknown operation " + operation)
				+ "</TransactionError></ERRORMSG>";
	}

	private static String replyName(String operation) {
		return operation.endsWith("REQ") ? operation.substring(0, operation.length() - 1) + "P" : operation;
	}

	private static String reply(String root, String code, String message) {
		return "<" + root + ">" + element("StatusCode", code) + element("StatusMessage", message) + "</" + root + ">";
	}

	private static String element(String name, String value) {
		return "<" + name + ">" + value + "</" + name + ">";
	}

	private String digits(int count) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			sb.append((char) ('0' + random.nextInt(10)));
		}
		return sb.toString();
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
}
