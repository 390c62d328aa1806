// Stand-in for the Nominatim address search: a small list of places with their coordinates and
// address parts, searched by the words of the query, answered in Nominatim's XML format
// (<searchresults><place lat lon display_name class type>address parts</place></searchresults>).
package mapstandin;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class Gazetteer {
	static final class Place {
		final String name, road, houseNumber, city, state, country, clazz, type;
		final double lat, lon;

		Place(String name, String houseNumber, String road, String city, String state, String country, String clazz,
				String type, double lat, double lon) {
			this.name = name;
			this.houseNumber = houseNumber;
			this.road = road;
			this.city = city;
			this.state = state;
			this.country = country;
			this.clazz = clazz;
			this.type = type;
			this.lat = lat;
			this.lon = lon;
		}

		String displayName() {
			StringBuilder b = new StringBuilder();
			for (String part : new String[] { name, houseNumber, road, city, state, country }) {
				if (part != null && !part.isEmpty() && b.indexOf(part) < 0) {
					if (b.length() != 0)
						b.append(", ");
					b.append(part);
				}
			}
			return b.toString();
		}
	}

	private final List<Place> places = new ArrayList<>();

	Gazetteer() {
		places.add(new Place("San Jose", "", "", "San Jose", "California", "United States", "place", "city", 37.3361663, -121.890591));
		places.add(new Place("Ubiquiti", "685", "3rd Avenue", "New York", "New York", "United States", "office", "company", 40.7488, -73.9746));
		places.add(new Place("Riga", "", "", "Riga", "Riga", "Latvia", "place", "city", 56.9493977, 24.1051846));
		places.add(new Place("Brivibas iela", "1", "Brivibas iela", "Riga", "Riga", "Latvia", "highway", "residential", 56.9528, 24.1140));
		places.add(new Place("London", "", "", "London", "England", "United Kingdom", "place", "city", 51.5073219, -0.1276474));
		places.add(new Place("Berlin", "", "", "Berlin", "Berlin", "Germany", "place", "city", 52.5170365, 13.3888599));
		places.add(new Place("Sydney", "", "", "Sydney", "New South Wales", "Australia", "place", "city", -33.8698439, 151.2082848));
		places.add(new Place("Sao Paulo", "", "", "Sao Paulo", "Sao Paulo", "Brazil", "place", "city", -23.5506507, -46.6333824));
		places.add(new Place("Main Street", "100", "Main Street", "Springfield", "Illinois", "United States", "highway", "residential", 39.8017, -89.6437));
	}

	/** The places whose address contains every word of the query. */
	List<Place> search(String query) {
		List<Place> found = new ArrayList<>();
		String[] words = query.toLowerCase(Locale.ROOT).split("[\\s,]+");
		for (Place place : places) {
			String text = place.displayName().toLowerCase(Locale.ROOT);
			boolean all = true;
			for (String word : words) {
				if (!word.isEmpty() && !text.contains(word))
					all = false;
			}
			if (all && !query.trim().isEmpty())
				found.add(place);
		}
		return found;
	}

	String searchXml(String query) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<searchresults querystring=\"")
				.append(escape(query)).append("\">");
		int id = 1;
		for (Place p : search(query)) {
			xml.append("<place place_id=\"").append(id++).append("\" lat=\"").append(p.lat).append("\" lon=\"").append(p.lon)
					.append("\" display_name=\"").append(escape(p.displayName())).append("\" class=\"").append(p.clazz)
					.append("\" type=\"").append(p.type).append("\">");
			element(xml, "house_number", p.houseNumber);
			element(xml, "road", p.road);
			element(xml, "city", p.city);
			element(xml, "state", p.state);
			element(xml, "country", p.country);
			xml.append("</place>");
		}
		return xml.append("</searchresults>\n").toString();
	}

	private static void element(StringBuilder xml, String name, String value) {
		if (value != null && !value.isEmpty())
			xml.append('<').append(name).append('>').append(escape(value)).append("</").append(name).append('>');
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
