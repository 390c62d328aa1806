/*
 * Shows a stored setting as a label: the row object is read as Settings, its property value is
 * found in values, and the key at the same index is returned. keys and values are parallel lists,
 * so keys must be at least as long as values. An unset property shows as an empty string, and an
 * unmatched value shows as null.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Mapped column that maps values to labels
 */
public final class MappedColumn extends BaseColumn
{
    private java.util.List keys;
    private java.util.List values;
    private String property;
    
    public MappedColumn(java.util.List keys, String property_)
    {
        this.keys = keys;
        // Keys double as values here, so a matching stored value is displayed as itself.
        this.values = keys;
        property = property_;
    }
    
    public MappedColumn(java.util.List keys, java.util.List values)
    {
        this.keys = keys;
        // property stays null in this constructor.
        this.values = values;
    }
    
    public MappedColumn(String[] keys, Object[] values, String property_)
    {
        this.keys = new ArrayList();
        this.values = new ArrayList();
        this.property = property_;
        for (String key : keys) 
        {
            this.keys.add(key);
        }
        for (Object value : values) 
        {
            this.values.add(value);
        }
    }
    
    @Override
    public final String getDisplayValue(Object object)
    {
        Object value = ((Settings)object).getObject(property);
        if (value == null) return "";
        for (int i = 0; i != values.size(); i++) 
        {
            if (values.get(i).equals(value)) 
            {
                return (String)keys.get(i);
            }            
        }
        return null;
    }
    
    @Override
    public final java.util.List getValues() 
    {
        return values;
    }

    @Override
    public final java.util.List getKeys()
    {
        return keys;
    }
}
