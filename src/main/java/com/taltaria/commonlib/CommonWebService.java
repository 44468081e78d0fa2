/*
 * Builds a SOAP 1.1 envelope from a method name and an ordered list of name/value pairs, posts it
 * with HttpURLConnection and collects the text of every string element in the reply. Parameters
 * build up across calls on one instance until clearParameter() empties them, so a caller that
 * reuses the object must clear it between requests.
 */
package com.taltaria.commonlib;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * SOAP 1.1 client of a web service: each call posts the method with the added parameters to url,
 * resolved against namespace, and returns the string items of its result, or null when it fails.
 */
public class CommonWebService {

	private final String namespace;
	private final String url;
	/**
	 * Kept in the order they were added, which is the order the elements appear in the body; a
	 * name added twice is sent twice.
	 */
	private final ArrayList<String[]> parameters = new ArrayList<String[]>();

	public CommonWebService(String _namespace, String _url) {
		namespace = _namespace;
		url = _url;
	}

	public void addParameter(String name, String value) {
		parameters.add(new String[] { name, value });
	}

	public void clearParameter() {
		parameters.clear();
	}

	public String[] GetResult(String method, Context context) {
		StringBuilder body = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>");
		body.append("<" + method + " xmlns=\"" + namespace + "\">");
		for (String[] parameter : parameters) {
			// Only the value is entity-escaped, so a value such as "2,<&>" cannot break the
			// envelope; the name is written as given.
			body.append("<" + parameter[0] + ">" + TextUtils.htmlEncode(parameter[1]) + "</" + parameter[0] + ">");
		}
		body.append("</" + method + "></soap:Body></soap:Envelope>");
		try {
			// An absolute url replaces the namespace, while a relative one is resolved against the
			// namespace as its base.
			HttpURLConnection connection = (HttpURLConnection) new URL(new URL(namespace), url).openConnection();
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			// The action is the namespace and the method joined with nothing between them, wrapped
			// in double quotes.
			connection.setRequestProperty("SOAPAction", "\"" + namespace + method + "\"");
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// Any status but 200, including the error status that comes with a SOAP fault, gives
			// null before the body is read.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			// The result holds one <string> element per item.
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(connection.getInputStream(), "UTF-8");
			ArrayList<String> result = new ArrayList<String>();
			// Every start tag named string is collected, at any depth and in document order; a
			// reply with none gives an empty array, not null.
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && parser.getName().equals("string")) {
					result.add(parser.nextText());
				}
			}
			connection.disconnect();
			return result.toArray(new String[result.size()]);
		} catch (Exception e) {
			// A bad URL or an I/O or parse failure is logged under the method name and also gives
			// null.
			Log.e("CommonWebService", method, e);
			return null;
		}
	}
}
