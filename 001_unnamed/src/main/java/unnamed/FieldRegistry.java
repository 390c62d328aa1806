/*
 * Process-wide static map from field id to TaggedField, with every method synchronized on the
 * class. setAll replaces the whole contents, register adds or overwrites one entry, and lookups go
 * either by id or by kind plus interface name.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class FieldRegistry
{
   private static Map registry;
    
    static {
       FieldRegistry.registry = new HashMap();
    }
    
    public static synchronized TaggedField findField(final int key) {
        return (TaggedField) FieldRegistry.registry.get(key);
    }
    
    public static synchronized void setAll(final List list) {
        // Clearing first drops fields missing from the new list; a later entry with a duplicate id
        // overwrites an earlier one.
        FieldRegistry.registry.clear();
        final Iterator<TaggedField> iterator = ((List<TaggedField>)list).iterator();
        while (iterator.hasNext()) {
            register(iterator.next());
        }
    }
    
    public static synchronized TaggedField findFieldByName(final int fieldId, final String s) {
        // Scans in HashMap order, so when several fields match, which one is returned is not fixed
        // by this code.
        final Iterator iterator = FieldRegistry.registry.keySet().iterator();
        while (iterator.hasNext()) {
            final TaggedField field;
            if ((field = (TaggedField)FieldRegistry.registry.get(iterator.next())).kind != fieldId) {
                continue;
            }
            // Only logs; the interface check below still runs.
            if (field.interfaceDependent && s == null) {
                Loggers2.serverLog.debug("oooooops");
            }
            // Interface matching is by suffix, so an interfaceName "br-ath0" matches s "ath0";
            // fields not tied to an interface match any s.
            if (field.interfaceDependent && !field.interfaceName.endsWith(s)) {
                continue;
            }
            return field;
        }
        return null;
    }
    
    public static synchronized void register(final TaggedField taggedField) {
        FieldRegistry.registry.put(taggedField.id, taggedField);
    }
}
