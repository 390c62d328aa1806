package unnamed;

// The device list view node of the Views folder.
public class ListView extends NamedNode {
    public ListView() {
        super("Device List");
    }
}
