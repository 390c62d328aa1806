/*
 * Describes a table column: an id, how to read, display and parse a row object's value, per-locale
 * sorting, and its key and value lists.
 */
package unnamed;

import java.util.Comparator;
import java.util.List;

public interface Column3 
{    
    String getId();
    Object getValue(Object object);
    String getDisplayValue(Object object);
    Comparator getComparator(String locale);
    List getValues();
    List getKeys();
    Object toValue(String string);
    boolean isVisible();
    boolean isAvailable(Object object);
}
