/*
 * Holds one tracked field's metadata: key, numeric format, parser and codec, kind, byte size,
 * description and several boolean flags.
 */
package unnamed;

/**
 * Metadata of a tracked field.
 */
public class MetaField {
    /**
     * Name of this field.
     */
    public String key;

    public NumberFormats valueType;
    
    public MapValueParser parser;
    public Attribute codec;
    
    public int kind;
    
    /**
     * Number of bytes in this metric.
     */
    public int size;
    
    /**
     * All flags start false and are set by whoever builds the field.
     */
    public boolean cumulative = false;
    
    public boolean graphable = false;
    
    public boolean interfaceDependent = false; 
    public boolean wireless = false;
    public boolean statusIndicator = false;
    public boolean supportsAveraging = false;
    
    public String description;
    
    /**
     * Leaves key, valueType, parser, codec and description null and kind and size zero.
     */
    public MetaField() {
	}
    
    /**
     * Parser, codec and every flag stay at their defaults.
     */
    public MetaField(int kind, int size, String name, String description, NumberFormats valueType) {
        this.kind = kind;
        this.size = size;
        this.key = name;
        this.description = description;
        this.valueType = valueType;
    }


	/**
	 * True only for kind 12 or 13.
	 */
	public final boolean isSpecialKind() {
        return kind == 12 || kind == 13;
    }


	@Override
    public String toString() {
    	return "MetaField [name=" + key + ", kind=" + kind + ", size=" + size + ", cumulative=" + cumulative + ", interfaceDependent=" + interfaceDependent + ", description=" + description + "]";
    }
}
