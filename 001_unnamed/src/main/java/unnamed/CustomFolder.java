/*
 * A user-created folder node whose allowed contents copy its parent's rule and whose name is
 * stored under tag 10. It takes part in accepts only while it has no children, reports its type as
 * "Folder", and picks its icon from Widget.sLayoutEnabled.
 */
package unnamed;

public class CustomFolder extends NamedNode {
    // Holds whatever its parent may hold.
    @Override
    public final boolean canContain(final Node2 node2) {
        boolean b;
        // A detached folder refuses every child because there is no parent rule to borrow; nested
        // folders recurse up the chain until a folder with its own rule answers.
        if (this.parent == null) {
            b = false;
        }
        else {
            b = this.parent.canContain(node2);
        }
        return b;
    }
    
    @Override
    public final boolean accepts(final DeviceManager context) {
        return this.children.size() == 0;
    }
    
    @Override
    public final void write2(final BinarySerializer binarySerializer) {
        // Parent fields go first and then the name; read must consume them in the same order and
        // with the same tag.
        super.write2(binarySerializer);
        binarySerializer.writeString(this.name, 10);
    }
    
    @Override
    public final String getTypeName() {
        return "Folder";
    }
    
    @Override
    public final void read(final BinarySerializer binarySerializer) {
        super.read(binarySerializer);
        this.name = binarySerializer.readString(10);
    }
    
    @Override
    public final String getIconPath(final String s) {
        String s2;
        if (Widget.sLayoutEnabled) {
            s2 = "artwork/ubntnew_custom_folder.png";
        }
        else {
            s2 = "artwork/custom_folder.png";
        }
        return s2;
    }
}
