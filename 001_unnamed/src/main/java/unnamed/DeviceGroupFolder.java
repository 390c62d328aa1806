/*
 * A fixed "Device Groups" node that holds custom folders and device groups once it has a parent,
 * and returns false from accepts.
 */
package unnamed;

public class DeviceGroupFolder extends NamedNode {
    public DeviceGroupFolder() {
        super("Device Groups");
    }
    
    @Override
    public final String getIconPath(final String s) {
        String s2;
        if (Widget.sLayoutEnabled) {
            s2 = "artwork/ubntnew_icon_folder.png";
        }
        else {
            s2 = "artwork/folder.png";
        }
        return s2;
    }
    
    @Override
    public final boolean canContain(final Node2 node2) {
        boolean b;
        // Unattached, it refuses every child, even the two kinds allowed below.
        if (this.parent == null) {
            b = false;
        }
        else {
            b = (node2 instanceof CustomFolder || node2 instanceof DevicesGroup);
        }
        return b;
    }
    
    @Override
    public final boolean accepts(final DeviceManager context) {
        return false;
    }
}
