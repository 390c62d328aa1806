/*
 * Device exception reporting failed SSH authentication, naming the device by its display label.
 */
package unnamed;

public final class SshAuthFailedException extends DeviceException {

    public SshAuthFailedException(Device device) {
        super(device, "SSH authentication failed for device ".concat(String.valueOf(String.valueOf(device.getDisplayLabel()))));
    }
}
