/*
 * A folder node, named "Firmwares" unless another name is given, that holds firmware entries and
 * custom folders whether or not it has a parent; its icon depends on Widget.sLayoutEnabled.
 */
package unnamed;

public class FirmwareFolder extends NamedNode {
    public FirmwareFolder() {
        this.name = "Firmwares";
    }
    
    public FirmwareFolder(final String name) {
        this.name = name;
    }
    
    @Override
    public final boolean canContain(final Node2 node2) {
        boolean b;
        // A CustomFolder inside this folder defers to this rule, so firmware can sit at any depth
        // of nested custom folders.
        if (node2 instanceof CustomFolder || node2 instanceof Firmware) {
            b = true;
        }
        else {
            b = false;
        }
        return b;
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
}
