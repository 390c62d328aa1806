/*
 * Device exception for provisioning failures. It is built either from the device alone or from the
 * command a file transfer was aimed at, along with the device's display label.
 */
package unnamed;

public class ProvisionException extends DeviceException {

    public ProvisionException(Device device) {
        super(device, "Failed to provision pre-5.5 device ".concat(String.valueOf(String.valueOf(device.getDisplayLabel()))));
    }

    public ProvisionException(String command, Device device) {
        super(device, "Failed to transfer file to '".concat(String.valueOf(String.valueOf(command))).concat("' on ").concat(String.valueOf(String.valueOf(device.getDisplayLabel()))));
    }

}
