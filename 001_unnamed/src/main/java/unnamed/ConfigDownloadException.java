/*
 * Device exception for failed configuration downloads. It takes either a default message naming
 * the device by its display label, a caller's message, or the message of a throwable from an SSH
 * error.
 */
package unnamed;

public class ConfigDownloadException extends DeviceException {

    public ConfigDownloadException(Device device) {
        super(device, "Failed to download config for device ".concat(String.valueOf(String.valueOf(device.getDisplayLabel()))));
    }

    public ConfigDownloadException(String message, Device device) {
        super(device, message);
    }

    public ConfigDownloadException(Throwable ex, Device device) {
        super(device, "Unexpected SSH error: ".concat(String.valueOf(String.valueOf(ex.getMessage()))).concat(" on device ").concat(String.valueOf(String.valueOf(device.getDisplayLabel()))));
    }
}
