package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Device coordinates in KML: the export writes a placemark (name, MAC, longitude and
 * latitude) for every device placed on the map; the import reads the placemarks back,
 * finds each device by its MAC (or else its name), places it there and sends the new
 * places to the server.
 */
public final class DeviceKml {
	private DeviceManager context;
	LiveMapView view;

	public DeviceKml(DeviceManager context, LiveMapView view) {
		this.context = context;
		this.view = view;
	}

	/** The devices with a map location. */
	public final List getPlacedDevices() {
		List result = new ArrayList();
		for (Iterator it = context.getAllNodes().iterator(); it.hasNext();) {
			Object node = it.next();
			if (node instanceof Device && !((Device) node).isInvalid(true))
				result.add(node);
		}
		return result;
	}

	/** Writes the placed devices to the file; returns how many. */
	public final int export(File file) throws Exception {
		List devices = getPlacedDevices();
		Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
		try {
			out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
			out.write("<kml xmlns=\"http://www.opengis.net/kml/2.2\">\n<Document>\n<name>airControl device coordinates</name>\n");
			for (Iterator it = devices.iterator(); it.hasNext();) {
				Device device = (Device) it.next();
				GeoPoint geo = device.getTopLeft();
				out.write("<Placemark>\n<name>" + escape(device.getDisplayName()) + "</name>\n");
				out.write("<ExtendedData><Data name=\"mac\"><value>" + escape(device.getMac()) + "</value></Data></ExtendedData>\n");
				out.write("<Point><coordinates>" + geo.longitude + "," + geo.latitude + ",0</coordinates></Point>\n</Placemark>\n");
			}
			out.write("</Document>\n</kml>\n");
		} finally {
			out.close();
		}
		return devices.size();
	}

	/**
	 * Places the devices named in the file at its coordinates and sends the new places to the
	 * server; returns the devices moved.
	 */
	public final List importFile(File file) throws Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(false);
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		dbf.setExpandEntityReferences(false);
		DocumentBuilder db = dbf.newDocumentBuilder();
		Document doc = db.parse(file);
		List moved = new ArrayList();
		NodeList marks = doc.getElementsByTagName("Placemark");
		for (int i = 0; i != marks.getLength(); i++) {
			Element mark = (Element) marks.item(i);
			String coords = text(mark, "coordinates");
			if (coords == null)
				continue;
			String[] parts = coords.trim().split("\\s*,\\s*");
			if (parts.length < 2)
				continue;
			Device device = findDevice(dataValue(mark, "mac"), text(mark, "name"));
			if (device == null)
				continue;
			device.setTopLeft(new GeoPoint(Float.parseFloat(parts[1]), Float.parseFloat(parts[0])));
			moved.add(device);
		}
		if (moved.size() != 0) {
			Scene.refreshAll();
			context.sendSceneLayoutUpdated(new LayoutSnapshot(moved));
		}
		return moved;
	}

	private Device findDevice(String mac, String name) {
		Device byName = null;
		for (Iterator it = context.getAllNodes().iterator(); it.hasNext();) {
			Object node = it.next();
			if (!(node instanceof Device))
				continue;
			Device device = (Device) node;
			if (mac != null && mac.equalsIgnoreCase(device.getMac()))
				return device;
			if (byName == null && name != null && name.equals(device.getDisplayName()))
				byName = device;
		}
		return mac == null ? byName : null;
	}

	private static String text(Element parent, String tag) {
		NodeList list = parent.getElementsByTagName(tag);
		return list.getLength() == 0 ? null : list.item(0).getTextContent();
	}

	private static String dataValue(Element mark, String name) {
		NodeList list = mark.getElementsByTagName("Data");
		for (int i = 0; i != list.getLength(); i++) {
			Element data = (Element) list.item(i);
			if (name.equals(data.getAttribute("name")))
				return text(data, "value").trim();
		}
		return null;
	}

	private static String escape(String s) {
		if (s == null)
			return "";
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
