/*
 * Provides a Column3 whose lookups all return null, so subclasses override only what they need.
 * getDisplayValue builds its text from getValue, and defaultColumn is one shared instance.
 */
package unnamed;

import java.util.Comparator;
import java.util.List;

public class BaseColumn implements Column3
{
    public Object value;        
    public static BaseColumn defaultColumn = new BaseColumn();
	
    @Override
    public String getId()
    {
        return null;
    }
   
    @Override
    public Object getValue(Object object)
    {
        return null;
    }
   
    @Override
    public Comparator getComparator(String locale)
    {
        return null;
    }
    
    @Override
    public List getValues()
    {
        return null;
    }
    
    @Override
    public List getKeys()
    {
        return null;
    }
    
    @Override
    public final Object toValue(String string)
    {
        return string;
    }
    
    @Override
    public final boolean isVisible()
    {
        return true;
    }

    @Override
    public String getDisplayValue(Object object) {
        // Goes through getValue, so a subclass that overrides only getValue still gets display
        // text; a null value shows as an empty string.
        Object value = getValue(object);
        return value != null ? value.toString() : "";
    }
    
    @Override
    public boolean isAvailable(Object object) {
        return true;
    }
    
}
