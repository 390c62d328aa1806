/*
 * Holds one geocoded place as text address fields plus float coordinates, and exposes it through
 * the Settings interface so callers can read, sort and show it by key. getObject and getComparator
 * accept the same twelve keys, and each comparator is a separate class handed this record. Writes
 * through set are ignored.
 */
package unnamed;

import java.util.Comparator;

public final class NamedLocation implements Settings {

    /**
     * Text fields start empty, so getString on a new record returns "" for them.
     */
    public String houseNumber = "";
    public String street = "";
    public String suburb = "";
    public String city = "";
    public String state = "";
    public String county = "";
    public String country = "";
    public String displayName = "";
    public String clazz = "";
    public String type = "";
    public float lat;
    public float lon;

    @Override
    public final Object getObject(String key) {
        if (key.equals("houseNo")) {
            return houseNumber;
        } else if (key.equals("road")) {
            // The road key joins street and house number with one space, for example "Main St 12";
            // an empty house number leaves a trailing space.
            return street + " " + houseNumber;
        } else if (key.equals("suburb")) {
            return suburb;
        } else if (key.equals("city")) {
            return city;
        } else if (key.equals("state")) {
            return state;
        } else if (key.equals("county")) {
            return county;
        } else if (key.equals("country")) {
            return country;
        } else if (key.equals("displayName")) {
            return displayName;
        } else if (key.equals("type")) {
            return type;
        } else if (key.equals("lat")) {
            // lat and lon are boxed to Float, so getString returns their decimal text.
            return lat;
        } else if (key.equals("lon")) {
            return lon;
        } else if (key.equals("clazz")) {
            return clazz;
        } else {
            // Any other key yields an empty string rather than null.
            return "";
        }
    }

    @Override
    public final String getString(String key) {
        return getObject(key).toString();
    }

    @Override
    public final boolean hasKey(String key) {
        // Every key is reported as present, including keys that getObject does not know.
        return true;
    }

    @Override
    public final String getPath(String key) {
        // The same icon path is returned for every key.
        return "artwork/place.png";
    }

    @Override
    public final void set(String key, Object value) {
    }

    @Override
    public final Comparator getComparator(String key) {
        if (key.equals("houseNo")) {
            return new HouseNoComparator(this);
        } else if (key.equals("road")) {
            return new RoadComparator(this);
        } else if (key.equals("suburb")) {
            return new SuburbComparator(this);
        } else if (key.equals("city")) {
            return new CityComparator(this);
        } else if (key.equals("state")) {
            return new StateComparator(this);
        } else if (key.equals("county")) {
            return new CountyComparator(this);
        } else if (key.equals("country")) {
            return new CountryComparator(this);
        } else if (key.equals("displayName")) {
            return new DisplayNameComparator(this);
        } else if (key.equals("type")) {
            return new TypeComparator(this);
        } else if (key.equals("lat")) {
            return new LatComparator(this);
        } else if (key.equals("lon")) {
            return new LongitudeComparator(this);
        } else if (key.equals("clazz")) {
            return new ClassComparator(this);
        } else {
            // An unknown key has no ordering, so the caller gets null.
            return null;
        }
    }

    @Override
    public final Column3 getColumn(String key) {
        return null;
    }

    @Override
    public final String toString() {
        return "NamedLocation [house=" + houseNumber + ", street=" + street + ", city=" + city + ", state=" + state + ", county=" + county + ", country="
                + country + ", clazz=" + clazz + ", type=" + type + ", lat=" + lat + ", lon=" + lon + "]";
    }
}
