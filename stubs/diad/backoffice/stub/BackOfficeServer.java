// Stands in for the back office, which cannot be had here: part of the replacement server in stubs/diad/backoffice/stub.
package diad.backoffice.stub;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stands in for the back office, which cannot be had here: one loopback HTTP server (the JDK's
 * com.sun.net.httpserver) that answers the app's four SOAP services (VSCBO, UserBO, CouponBO,
 * CouponDownloadBO), the shop service's login post, UserDB's saveListWithoutAuth post, the
 * shopping-list page and the image downloads, over the data of BackOfficeStore. The app reaches
 * it when the system property retail.server holds its base URL (GlobalConstants.ServerUrl).
 *
 * Start: java -cp target/classes diad.backoffice.stub.BackOfficeServer PORT [DATA_FILE]
 */
public class BackOfficeServer
{
	static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	static final String NS_VSCBO = "http://server.ws.diad/";
	static final String NS_USERBO = "http://webServices.retailuserdbmaven.example/";
	static final String NS_COUPONBO = "http://webServices.kupondb.bull.hu/";
	static final String NS_COUPONDOWNLOADBO = "http://webServices.kupondb.example/";

	/** One SOAP service: writes the reply fields of operation op into out. */
	interface Service
	{
		/** Returns the reply's wrapper element name, or null for an operation it does not know. */
		String handle(String op, Element request, Xml out, String baseUrl) throws Exception;
	}

	private final HttpServer server;
	private final BackOfficeStore store;

	private BackOfficeServer(HttpServer server, BackOfficeStore store)
	{
		this.server = server;
		this.store = store;
	}

	/** Starts the server on the loopback port (0 = any free port) over the given data. */
	public static BackOfficeServer start(int port, BackOfficeStore store) throws IOException
	{
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		BackOfficeServer bo = new BackOfficeServer(http, store);
		VscService vsc = new VscService(store);
		UserService user = new UserService(store);
		CouponService coupon = new CouponService(store);
		bo.soap("/diad_vsc_modul_service/DiadVsc", NS_VSCBO, true, vsc);
		bo.soap("/RetailUserDBMaven/UserServices", NS_USERBO, false, user);
		bo.soap("/KuponDB/CouponServices", NS_COUPONBO, false, coupon);
		bo.soap("/KuponDB/CouponDownloadService", NS_COUPONDOWNLOADBO, false, coupon);
		bo.soap("/shop_service/ShopService", ShopListService.NS_SHOP, false, new ShopListService(store, false));
		bo.soap("/UserDB/UserServices", ShopListService.NS_USERDB, false, new ShopListService(store, true));
		http.createContext("/images/", bo::image);
		http.createContext("/ShoppingListCreator", bo::shoppingListPage);
		http.start();
		return bo;
	}

	/** Starts the server on the loopback port over the data file shipped in this package. */
	public static BackOfficeServer start(int port) throws Exception
	{
		return start(port, BackOfficeStore.load(null));
	}

	public static void main(String[] args) throws Exception
	{
		if (args.length < 1)
		{
			System.err.println("usage: BackOfficeServer PORT [DATA_FILE]");
			System.exit(2);
		}
		BackOfficeServer bo = start(Integer.parseInt(args[0]), BackOfficeStore.load(args.length > 1 ? args[1] : null));
		System.out.println("Back office stand-in at " + bo.getBaseUrl() + " (run the app with -Dretail.server=" + bo.getBaseUrl() + ")");
	}

	public int getPort()
	{
		return server.getAddress().getPort();
	}

	public String getBaseUrl()
	{
		return "http://127.0.0.1:" + getPort();
	}

	public BackOfficeStore getStore()
	{
		return store;
	}

	public void stop()
	{
		server.stop(0);
	}

	private void soap(String path, final String namespace, final boolean wrapInReturn, final Service service)
	{
		server.createContext(path, new HttpHandler()
		{
			@Override
			public void handle(HttpExchange exchange) throws IOException
			{
				try
				{
					Element body = parseBody(exchange.getRequestBody());
					Element request = Xml.firstChild(body);
					String op = request == null ? "" : Xml.localName(request);
					Xml out = new Xml();
					String wrapper;
					synchronized (store)
					{
						wrapper = service.handle(op, request, out, baseUrl(exchange));
					}
					if (wrapper == null)
					{
						send(exchange, 500, "text/xml; charset=utf-8", fault("Unknown operation: " + op));
						return;
					}
					String fields = wrapInReturn ? "<return>" + out + "</return>" : out.toString();
					send(exchange, 200, "text/xml; charset=utf-8", envelope("<ns2:" + wrapper + " xmlns:ns2=\"" + namespace + "\">"
							+ fields + "</ns2:" + wrapper + ">"));
				}
				catch (Exception e)
				{
					send(exchange, 500, "text/xml; charset=utf-8", fault(String.valueOf(e)));
				}
			}
		});
	}

	private static Element parseBody(InputStream in) throws Exception
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Element envelope = factory.newDocumentBuilder().parse(new ByteArrayInputStream(readAll(in))).getDocumentElement();
		Element body = Xml.child(envelope, "Body");
		if (body == null)
		{
			throw new IllegalArgumentException("no SOAP Body");
		}
		return body;
	}

	private static String envelope(String body)
	{
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><S:Envelope xmlns:S=\"" + SOAP_ENV + "\"><S:Body>" + body + "</S:Body></S:Envelope>";
	}

	private static String fault(String message)
	{
		return envelope("<S:Fault><faultcode>S:Server</faultcode><faultstring>" + Xml.escape(message) + "</faultstring></S:Fault>");
	}

	/** The base URL the client used to reach this server, so the URLs handed out point at it. */
	private String baseUrl(HttpExchange exchange)
	{
		String host = exchange.getRequestHeaders().getFirst("Host");
		return host == null ? getBaseUrl() : "http://" + host;
	}

	/** GET /images/product-BARCODE-LEVEL.png, /images/coupon-BARCODE.png, /images/promotion-ID.png */
	private void image(HttpExchange exchange) throws IOException
	{
		String name = exchange.getRequestURI().getPath().substring("/images/".length());
		String colour = null;
		int width = 200;
		int height = 120;
		synchronized (store)
		{
			String[] parts = name.replace(".png", "").split("-");
			if (parts.length == 3 && parts[0].equals("product") && store.products.containsKey(parts[1]))
			{
				colour = store.products.get(parts[1]).colour;
				width = parts[2].equals("1") ? 96 : 240;
				height = parts[2].equals("1") ? 128 : 320;
			}
			else if (parts.length == 2 && parts[0].equals("coupon") && store.coupons.containsKey(parts[1]))
			{
				colour = store.coupons.get(parts[1]).colour;
			}
			else if (parts.length == 2 && parts[0].equals("promotion"))
			{
				for (BackOfficeStore.Promotion p : store.promotions)
				{
					if (Integer.toString(p.id).equals(parts[1]))
					{
						colour = p.colour;
						width = 320;
					}
				}
			}
		}
		if (colour == null)
		{
			send(exchange, 404, "text/plain", "no such image");
			return;
		}
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.decode(colour).getRGB();
		for (int y = 0; y < height; y++)
		{
			for (int x = 0; x < width; x++)
			{
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		// PNG bytes under a neutral type: the app reads images with URL.getContent(), which on a
		// JVM (the app runs under Robolectric) turns image/* replies into an ImageProducer, not
		// the InputStream it casts to.
		send(exchange, 200, "application/octet-stream", png.toByteArray());
	}

	/** The page the app opens in a browser to put a shopping list together: the catalogue. */
	private void shoppingListPage(HttpExchange exchange) throws IOException
	{
		StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Shopping list</title></head><body><h1>Products</h1><ul>");
		synchronized (store)
		{
			for (BackOfficeStore.Product p : store.products.values())
			{
				html.append("<li>").append(Xml.escape(p.title)).append(" (").append(Xml.escape(p.author)).append(") ")
						.append(p.price().toPlainString()).append(' ').append(store.setting("currency")).append(", ").append(p.barcode).append("</li>");
			}
		}
		send(exchange, 200, "text/html; charset=utf-8", html.append("</ul></body></html>").toString());
	}

	private static void send(HttpExchange exchange, int status, String contentType, String text) throws IOException
	{
		send(exchange, status, contentType, text.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException
	{
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;)
		{
			bytes.write(buffer, 0, n);
		}
		return bytes.toByteArray();
	}
}
