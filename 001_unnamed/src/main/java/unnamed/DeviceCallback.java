/*
 * Callback interface with a single method that is handed one Device.
 */
package unnamed;

public interface DeviceCallback {
	public void onDevice(Device device);
}
