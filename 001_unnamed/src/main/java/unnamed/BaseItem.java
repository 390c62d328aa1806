/*
 * Supplies default implementations of the serialization and settings contracts for subclasses to
 * override: reading and writing do nothing, every key counts as present, and getString renders
 * getObject's result with toString, giving empty text for null.
 */
package unnamed;

import java.util.Comparator;

public abstract class BaseItem implements BinarySerializable, Settings {
	
    @Override
    public void write2(BinarySerializer pOut) {}
    @Override
    public void read(BinarySerializer foo) {}

    public void reset() {}
    public String describe() { return "generic item"; }
    @Override
    public boolean hasKey(String propKey) {
    	return true;
    }
    
    @Override
    public String getString(String key) {
    	Object value = getObject(key);
    	return value != null ? value.toString() : "";
    }
    
	@Override
	public void set(String key, Object val) {
		
	}

	@Override
	public Column3 getColumn(String pKey) {
		return null;
	}

	public boolean isSelectable() {
		return false;
	}

	/**
	 * Declared final and returning null, so no subclass can supply a path or a comparator.
	 */
	@Override
	public final String getPath(String keyName) {
		return null;
	}

	@Override
	public final Comparator getComparator(String pString) {
		return null;
	}
}
