package unnamed;

/**
 * Task fetching configuration and hardware info of a single device.
 */
final class HardwareInfoFetchTask implements Runnable {
	private Device device;
    private DeviceManager network;
	
	HardwareInfoFetchTask(Device device, DeviceManager network) {
		this.device = device;
		this.network = network;
	}
	
	@Override
	public final void run() {
		// Naming the thread after the device ties its log lines and thread dumps to that device.
		Thread.currentThread().setName("Configuration/Hardware-info fetcher thread for " +device);
		
        network.unregisterDevice(device);
        network.clearState();
	}
}
