/*
 * Supplies a Settings where lookups give null or false and set discards its value. getString is
 * derived from getObject, so a subclass that overrides getObject also gets string access, while
 * the final methods stay fixed in every subclass.
 */
package unnamed;

import java.util.Comparator;

public class DefaultSettings implements Settings
{    
    @Override
    public Object getObject(String key)
    {
        return null;
    }
    
    @Override
    public String getString(String key)
    {
        Object object = getObject(key);
        return object != null ? object.toString() : null;
    }
   
    @Override
    public final boolean hasKey(String key)
    {
        return false;
    }
    
    @Override
    public final String getPath(String key)
    {
        return null;
    }
    
    @Override
    public final void set(String key, Object value)
    {
    }

    @Override
    public Comparator getComparator(String locale) {
        return null;
    }

    @Override
    public final Column3 getColumn(String id) {
        return null;
    }
}
