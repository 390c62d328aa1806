package unnamed;

// The topology view (map/diagram) node of the Views folder.
public class EditorView extends NamedNode {
    public EditorView() {
        super("Topology");
    }
}
