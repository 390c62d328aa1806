package unnamed;

/** Shows only the device an alert was raised for. */
final class AlertFilter implements SlotFilter {
    private int deviceId;

    AlertFilter(MainWindow owner, int deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public final boolean accept(Node2 node) {
        return node.id == this.deviceId;
    }
}
