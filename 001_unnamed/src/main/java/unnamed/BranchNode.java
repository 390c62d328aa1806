package unnamed;

// A named set of tracking paths under the diagram or map tracking-paths folder.
public class BranchNode extends NamedNode {
    public BranchNode() {
    }

    public BranchNode(String name) {
        super(name);
    }

    @Override
    public final boolean canContain(Node2 node) {
        return node instanceof TransitionItem;
    }

    @Override
    public void write2(BinarySerializer bs) {
        super.write2(bs);
        bs.writeString(this.name, 10);
    }

    @Override
    public void read(BinarySerializer bs) {
        super.read(bs);
        this.name = bs.readString(10);
    }

    @Override
    public final String getIconPath(String key) {
        return Widget.sLayoutEnabled ? "artwork/ubntnew_icon_folder.png" : "artwork/folder.png";
    }
}
