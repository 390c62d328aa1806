package unnamed;

import java.util.List;

public class OtherResourcesFolder extends NamedNode {
	public OtherResourcesFolder() {
        super("Other Resources");
    }

    @Override
    public final List getChildren() {
        return this.children;
    }

    @Override
    public final String getIconPath(String s) {
        return (Widget.sLayoutEnabled ? "artwork/ubntnew_icon_folder.png" : "artwork/folder.png");
    }
}
