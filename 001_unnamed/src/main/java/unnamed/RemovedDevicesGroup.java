/*
 * Tree folder named "Removed Devices" whose icon depends only on Widget.sLayoutEnabled and ignores
 * the expand state.
 */
package unnamed;

public class RemovedDevicesGroup extends NamedNode {
    public RemovedDevicesGroup() {
        super("Removed Devices");
    }

    @Override
    public final String getIconPath(String expandState) {
        if (Widget.sLayoutEnabled) {
            return "artwork/ubntnew_folder-trash.png";
        }
        return "artwork/removed_devs_group.png";
    }
}
