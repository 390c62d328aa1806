package unnamed;

/** The "Online" filter of the device list. */
final class TopologyAction implements SlotFilter {

    TopologyAction(MainWindow owner) {
    }

    @Override
    public final boolean accept(Node2 node) {
        return node instanceof HardwareItem && ((HardwareItem) node).isOnline();
    }
}
