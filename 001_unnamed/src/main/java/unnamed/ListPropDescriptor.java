/*
 * Column whose keys and values are both the list of network interface names, so a choice stores
 * the name it shows.
 */
package unnamed;

import java.util.List;

final class ListPropDescriptor extends BaseColumn {
    public final List getValues() {
        return (List)NetworkInterfaceNames.getInterfaceNames();
    }
    
    public final List getKeys() {
        return (List)NetworkInterfaceNames.getInterfaceNames();
    }
}
