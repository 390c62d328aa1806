package unnamed;

public class ScheduledFolder extends NamedNode {
	public ScheduledFolder() {
        this.name = "Scheduled";
    }

    @Override
    public final String getIconPath(String status) {
        return (Widget.sLayoutEnabled ? "artwork/ubntnew_folder-task_shedule.png" : "artwork/folder.png");
    }

    @Override
    public final boolean canContain(Node2 node) {
        return node instanceof DeviceTask2 || node instanceof CustomFolder;
    }
}
