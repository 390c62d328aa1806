/*
 * Looks up a free-text place query with a geocoding service that answers in Nominatim-style XML,
 * and returns one NamedLocation per place element. search builds the query URL, reads the whole
 * reply into memory and parses it with a DOM builder. It then hands each place element to
 * parsePlace, which copies the coordinates, the attributes and the address child elements. Display
 * text and address values pass through sanitize on the way in.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class NominatimClient {
	
	
	/**
	 * The base URL is fixed for the instance's lifetime, and the query string is appended to it on
	 * each search.
	 */
	private String baseUrl;

	public NominatimClient(String url) {
		baseUrl = url;
	}

	public NominatimClient() {
		// The base URL comes from the system property ac2.geocoderUrl and falls back to the public
		// OpenStreetMap Nominatim search endpoint.
		this(System.getProperty("ac2.geocoderUrl", "http://nominatim.openstreetmap.org/search"));
	}

	/**
	 * Keeps the length of the text and keeps characters from 32 through 'z'; any other character
	 * becomes '#'. For example, "Zürich" becomes "Z#rich" and "{a}" becomes "#a#".
	 */
	private static String sanitize(String val) {
		char[] res = new char[val.length()];
		for (int i = 0; i != val.length(); i++) {
			char c = val.charAt(i);
			if (c >= 32 && c <= 'z') {
				res[i] = c;
			} else {
				res[i] = '#';
			}
		}
		return new String(res);
	}

	private NamedLocation parsePlace(Element place) {

		NamedLocation loc = new NamedLocation();

		// Coordinates are parsed as double and then narrowed to the float fields.
		loc.lat = Double.valueOf(place.getAttribute("lat")).floatValue();
		loc.lon = Double.valueOf(place.getAttribute("lon")).floatValue();

		if (place.hasAttribute("display_name")) {
			loc.displayName = sanitize(place.getAttribute("display_name"));
		}
		if (place.hasAttribute("class")) {
			loc.clazz = place.getAttribute("class");
		}
		if (place.hasAttribute("type")) {
			loc.type = place.getAttribute("type");
		}

		// Address parts are matched by element name, and text nodes between elements are skipped.
		// Unknown names are ignored, and a repeated name overwrites the earlier value.
		NodeList attrs = place.getChildNodes();
		for (int i = 0; i != attrs.getLength(); i++) {
			Node attr = attrs.item(i);
			if (attr instanceof Element) {
				String name = attr.getNodeName();
				String value = sanitize(((Element)attr).getFirstChild().getNodeValue());
				if (name.equals("house_number")) {
					loc.houseNumber = value;
				} else if (name.equals("road")) {
					loc.street = value;
				} else if (name.equals("suburb")) {
					loc.suburb = value;
				} else if (name.equals("city")) {
					loc.city = value;
				} else if (name.equals("county")) {
					loc.county = value;
				} else if (name.equals("state")) {
					loc.state = value;
				} else if (name.equals("country")) {
					loc.country = value;
				}
			}
		}

		return loc;
	}

	public final List search(String query) {

		List<NamedLocation> res = new ArrayList<NamedLocation>();

		InputStream is = null;

		try {

			// URLEncoder turns spaces into '+' and commas into %2C, so "Main St, Riga" is sent as
			// q=Main+St%2C+Riga. addressdetails=1 asks for the child elements that parsePlace
			// reads.
			URL url = new URL(baseUrl + "?q=" + URLEncoder.encode(query, "UTF-8") + "&format=xml&addressdetails=1");
			log("the query is " + url);
			is = url.openStream();

			byte[] data = new byte[65536 * 2];
			int pos = 0;
			int cc;
			// The buffer holds at most 131072 bytes. Once it is full the read asks for zero bytes,
			// gets 0 and the loop ends.
			while ((cc = is.read(data, pos, data.length - pos)) > 0) {
				pos += cc;
			}

			log("result xml " + new String(data, 0, pos).trim());
			
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(false);
			// the response comes from the network, so external entities are not resolved
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			dbf.setExpandEntityReferences(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(new ByteArrayInputStream(data, 0, pos));

			// Only direct children of the document's first node that are elements named place
			// become results.
			NodeList search = doc.getFirstChild().getChildNodes();
			for (int i = 0; i != search.getLength(); i++) {
				Node place = search.item(i);
				if (place instanceof Element) {
					if (place.getNodeName().equals("place")) {
						res.add(parsePlace((Element)place));
					}
				}
			}
			
			log("got result [" + new String(data, 0, pos) + "]");

			return res;

		} catch (Throwable e) {

			e.printStackTrace();

			log("got ex " + e);

			throw new RuntimeException(e);

		} finally {
			
			try { if (is != null) is.close(); } catch (IOException e) {}

		}
	}

	private static void log(String s) {
		Loggers.libraryLog.debug(s);
	}

}
