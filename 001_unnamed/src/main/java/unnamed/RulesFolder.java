package unnamed;

public class RulesFolder extends NamedNode {
	public RulesFolder() {
        this.name = "Rules";
    }

    @Override
    public final boolean canContain(Node2 node) {
        return node instanceof Rule || node instanceof CustomFolder;
    }

    @Override
    public final String getIconPath(String status) {
        return (Widget.sLayoutEnabled ? "artwork/ubntnew_icon_folder.png" : "artwork/folder.png");
    }
}
