package unnamed;

import java.util.Comparator;

public abstract class BaseItem implements HardwareListener, RowSource {
	
    @Override
    public void write2(ClassIdRegistry pOut) {}
    @Override
    public void read(ClassIdRegistry foo) {}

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
	public PropertyValue getColumn(String pKey) {
		return null;
	}

	public boolean isSelectable() {
		return false;
	}

	@Override
	public final String getPath(String keyName) {
		return null;
	}

	@Override
	public final Comparator getComparator(String pString) {
		return null;
	}
}
