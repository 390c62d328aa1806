/*
 * Declares keyed access to stored values, plus per-locale comparators and columns looked up by id.
 */
package unnamed;

import java.util.Comparator;

public interface Settings
{
    public Object getObject(String key);
    public String getString(String key);
    public boolean hasKey(String key);
    public String getPath(String key);
    public void set(String key, Object value);
    public Comparator getComparator(String locale);
    public Column3 getColumn(String id);
}
