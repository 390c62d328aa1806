package unnamed;

/** The "Not Monitored" filter of the device list. */
final class FirmwareAction implements SlotFilter {

    FirmwareAction(MainWindow owner) {
    }

    @Override
    public final boolean accept(Node2 node) {
        return node instanceof HardwareItem && ((HardwareItem) node).isNewOrNotMonitored();
    }
}
