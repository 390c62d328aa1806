package unnamed;

// The root of the object tree (parent id -1); the server, the folders and the views hang below it.
public class RootNode extends NamedNode {
    public RootNode() {
        super("Root");
    }

    @Override
    public final String getTypeName() {
        return "Root";
    }
}
