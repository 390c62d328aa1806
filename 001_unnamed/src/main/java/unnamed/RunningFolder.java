package unnamed;

public class RunningFolder extends NamedNode {
	public RunningFolder() {
        this.name = "Running";
    }

    @Override
    public final String getIconPath(String s) {
        return (Widget.sLayoutEnabled ? "artwork/ubntnew_folder-task_play.png" : "artwork/folder.png");
    }
}
