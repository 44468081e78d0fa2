/*
 * Stand-in for the TvService.asmx SOAP web service, which can't be had here; it is not part of the
 * app. It answers the six methods the app calls from a data file whose lines are
 *   C|id|name|logo file|language        a channel
 *   P|channel id|HH:mm|type|name        a programme; each channel's day repeats daily
 * and works the answers out: the channels of a language, the programme on air now and the next one
 * by the clock, a channel's day, and the same for the favourites by their comma-joined ids.
 * The app's hosts are fixed in its code, so the app's JVM reaches this one through its proxy
 * setting (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT).
 *
 * Run: java stubs/service/tvservice/TvService.java PORT [DATA FILE, default stubs/service/tvdata.txt]
 */
package tvservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class TvService {

	private final List<String[]> channels = new ArrayList<>();
	private final List<String[]> programmes = new ArrayList<>();

	TvService(List<String> lines) {
		for (String line : lines) {
			String[] fields = line.split("[|]");
			if (fields[0].equals("C")) {
				channels.add(fields);
			} else if (fields[0].equals("P")) {
				programmes.add(fields);
			}
		}
		programmes.sort(Comparator.comparing(p -> p[2]));
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), Path.of(args.length > 1 ? args[1] : "stubs/service/tvdata.txt"));
		System.out.println("TvService stand-in on 127.0.0.1:" + args[0]);
	}

	/** Serves the data file on the loopback port (0 picks a free one) until the server is stopped. */
	public static HttpServer start(int port, Path data) throws IOException {
		TvService service = new TvService(Files.readAllLines(data, StandardCharsets.UTF_8));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", service::handle);
		server.start();
		return server;
	}

	private void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		String body;
		try {
			if (!exchange.getRequestURI().getPath().endsWith("/TvService.asmx")) {
				throw new IllegalArgumentException("no service at " + exchange.getRequestURI());
			}
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element envelope = factory.newDocumentBuilder()
					.parse(new ByteArrayInputStream(exchange.getRequestBody().readAllBytes())).getDocumentElement();
			// The method is the name of the first element inside the SOAP body, and the SOAPAction
			// header is never read, whereas an ASMX service routes a request by that header by
			// default.
			Element call = firstElement(firstElement(envelope));
			String method = call.getLocalName();
			StringBuilder items = new StringBuilder();
			for (String item : answer(method, call)) {
				items.append("<string>").append(escape(item)).append("</string>");
			}
			body = "<" + method + "Response xmlns=\"" + call.getNamespaceURI() + "\"><" + method + "Result>" + items
					+ "</" + method + "Result></" + method + "Response>";
		} catch (Exception e) {
			status = 500;
			body = "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
					+ "</faultstring></soap:Fault>";
		}
		byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private List<String> answer(String method, Element call) {
		List<String> result = new ArrayList<>();
		switch (method) {
		case "GetChannelListCountry":
			for (String[] channel : channelsOf(call, "Lang")) {
				result.add(channel[1] + "|" + channel[2] + "|" + channel[3]);
			}
			return result;
		case "GetScheduleList":
			for (String[] programme : dayOf(parameter(call, "channelid"))) {
				result.add(programme[2] + "|" + programme[3] + "|" + programme[4]);
			}
			return result;
		case "GetScheduleNowListCountry":
		case "GetFavoriteNowList":
		case "GetScheduleNextListCountry":
		case "GetFavoriteNextList":
			String now = LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm"));
			boolean next = method.contains("Next");
			for (String[] channel : channelsOf(call, method.startsWith("GetFavorite") ? "ids" : "Lang")) {
				List<String[]> day = dayOf(channel[1]);
				if (day.isEmpty()) {
					continue;
				}
				// The day repeats: before its first programme the last one is on air, after its last
				// one the first comes next.
				int onAir = day.size() - 1;
				for (int i = 0; i < day.size() && day.get(i)[2].compareTo(now) <= 0; i++) {
					onAir = i;
				}
				String[] programme = day.get(next ? (onAir + 1) % day.size() : onAir);
				result.add(programme[2] + "|" + channel[2] + "|" + programme[4] + "|" + channel[3]);
			}
			return result;
		default:
			throw new IllegalArgumentException("unknown method " + method);
		}
	}

	/** The channels whose language is the Lang parameter, or whose id is among the ids parameter. */
	private List<String[]> channelsOf(Element call, String name) {
		List<String> wanted = Arrays.asList(parameter(call, name).split(","));
		List<String[]> result = new ArrayList<>();
		for (String[] channel : channels) {
			if (wanted.contains(name.equals("Lang") ? channel[4] : channel[1])) {
				result.add(channel);
			}
		}
		return result;
	}

	private List<String[]> dayOf(String channelId) {
		List<String[]> result = new ArrayList<>();
		for (String[] programme : programmes) {
			if (programme[1].equals(channelId)) {
				result.add(programme);
			}
		}
		return result;
	}

	private static String parameter(Element call, String name) {
		for (Node node = call.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (name.equals(node.getLocalName())) {
				return node.getTextContent();
			}
		}
		throw new IllegalArgumentException("missing parameter " + name);
	}

	private static Element firstElement(Node parent) {
		Node node = parent.getFirstChild();
		while (!(node instanceof Element)) {
			node = node.getNextSibling();
		}
		return (Element) node;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
