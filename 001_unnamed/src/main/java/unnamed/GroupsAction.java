package unnamed;

/** The "Offline" filter of the device list. */
final class GroupsAction implements SlotFilter {

    GroupsAction(MainWindow owner) {
    }

    @Override
    public final boolean accept(Node2 node) {
        return node instanceof HardwareItem && ((HardwareItem) node).isOffline();
    }
}
