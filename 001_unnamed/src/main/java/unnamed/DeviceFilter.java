package unnamed;

/** Shows only the alerts of one device. */
final class DeviceFilter implements SlotFilter {
    private Device device;

    DeviceFilter(MainWindow owner, Device device) {
        this.device = device;
    }

    @Override
    public final boolean accept(Node2 node) {
        return node instanceof Alert && ((Alert) node).deviceId == this.device.id;
    }
}
