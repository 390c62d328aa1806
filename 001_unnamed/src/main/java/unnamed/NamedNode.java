/*
 * A base node that keeps one name, which serves as both its name and its display name; subclasses
 * that do not override getTypeName report "Server Settings".
 */
package unnamed;

public class NamedNode extends Node2 {
    /**
     * Public, and assigned directly by subclasses such as FirmwareFolder and CustomFolder.
     */
    public String name;
    
    public NamedNode() {
    }
    
    @Override
    public String getTypeName() {
        return "Server Settings";
    }
    
    public NamedNode(final String name) {
        this.name = name;
    }
    
    @Override
    public String getName() {
        return this.name;
    }
    
    @Override
    public final void setName(final String name) {
        this.name = name;
    }
    
    public final String getDisplayName() {
        return this.name;
    }
    
    public final void setDisplayName(final String name) {
        this.name = name;
    }
}
