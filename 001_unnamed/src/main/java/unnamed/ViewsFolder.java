package unnamed;

// Holds the views (the map/diagram editor view and the device list view).
public class ViewsFolder extends NamedNode {
    public ViewsFolder() {
        super("Views");
    }

    @Override
    public final boolean canContain(Node2 node) {
        return node instanceof EditorView || node instanceof ListView;
    }

    @Override
    public final String getIconPath(String key) {
        return Widget.sLayoutEnabled ? "artwork/ubntnew_icon_folder.png" : "artwork/folder.png";
    }
}
