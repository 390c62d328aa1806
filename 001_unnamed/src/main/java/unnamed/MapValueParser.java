/*
 * Static helpers read a string from a map by key and parse it, returning a fixed default when the
 * key is absent or the text is not a number. Subclasses implement populate to write map values
 * into a ByteBuffer2.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Parser of an entire map, that can write values from any fields
 * observed into the output stream.
 */
public abstract class MapValueParser {

	private static Map<String, String> cache = new HashMap<String, String>();
	
    /**
     * Returns 0 both for a missing key and for unparsable text, so neither can be told apart from
     * a real zero.
     */
    public static long parseLong(String name, Map source) {
    	try {
	    	String value = (String) source.get(name);
	         if (value != null) {
	             String number = (String) value;
	             return Long.valueOf(number);
	         }
    	} catch (NumberFormatException nfex) {    		
    	}
        return 0;
    }
    
    public static Float parseFloat(String name, Map source) {
    	try {
	    	String value = (String) source.get(name);
	         if (value != null) {
	             String number = value;
	             return Float.valueOf(number);
	         }
    	} catch (NumberFormatException nfex) {    		
    	}
        return Float.valueOf(0);
    }
    
    /**
     * Parses as a float and truncates toward zero: "3.9" gives 3 and "-2.5" gives -2; missing or
     * unparsable gives -1.
     */
    public static int parseFloatAsInt(String name, Map map) {
    	try {
	    	String value = (String) map.get(name);
	         if (value != null) {
	             String number = (String) value;
	             return Float.valueOf(number).intValue();
	         }
    	} catch (NumberFormatException nfex) {    		
    	}
        return -1;
    }
    
    
    /**
     * Missing or unparsable text gives -1; "3.5" is not an int, so it also gives -1.
     */
    public static int parseInt(String name, Map source) {
    	try {
	    	String value = (String) source.get(name);
	         
	         if (value != null) {
	             String number = value;
	             return Integer.valueOf(number);
	         }
    	} catch (NumberFormatException nfex) {    		
    	}
        return -1;
    }

	/**
	 * Returns whether values were written; WrittenBytesSkipper takes back its index byte when this
	 * is false.
	 */
	public abstract boolean populate(Map values, ByteBuffer2 dst, String interfaceName);
    
    /**
     * False only when wlanConnections is exactly 0 and wlanPolling is exactly 1; missing keys read
     * as -1 and so count as active.
     */
    public final boolean isWlanActive(Map map) {
    	int wlanConnected = parseInt("wlanConnections", map);
    	int wlanPolling = parseInt("wlanPolling", map);
    	
    	return !(wlanConnected == 0 && wlanPolling == 1);
    }
    
    
}
