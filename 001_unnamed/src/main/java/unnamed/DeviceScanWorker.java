package unnamed;

/** One worker of a DeviceScanRunner: scans devices until none is left. */
final class DeviceScanWorker implements Runnable {
    private DeviceScanRunner owner;

    DeviceScanWorker(DeviceScanRunner owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Integer id;
        while ((id = this.owner.nextDeviceId()) != null) {
            this.owner.scan(id.intValue());
        }
    }
}
