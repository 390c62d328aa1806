/*
 * Device exception whose message reports a failed device-management command, naming the device by
 * its display label.
 */
package unnamed;

public final class DeviceCommandException extends DeviceException {

    public DeviceCommandException(Device device) {
        super(device, "AirController device-management command failed on ".concat(String.valueOf(String.valueOf(device.getDisplayLabel()))));
    }

}
