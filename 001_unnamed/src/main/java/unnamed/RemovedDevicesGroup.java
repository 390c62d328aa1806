package unnamed;

public class RemovedDevicesGroup extends FolderNode {
    public RemovedDevicesGroup() {
        super("Removed Devices");
    }

    @Override
    public final String getIcon(String expandState) {
        if (Component.sLayoutEnabled) {
            return "artwork/ubntnew_folder-trash.png";
        }
        return "artwork/removed_devs_group.png";
    }
}
