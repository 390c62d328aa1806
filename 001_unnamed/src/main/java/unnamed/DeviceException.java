/*
 * Runtime exception for device failures; the device argument is used only to build the message and
 * is not kept.
 */
package unnamed;

public class DeviceException extends RuntimeException {

    public DeviceException(Device device, String message) {
        super(message);
    }

    public DeviceException(Device device) {
        this(device, "Failed fetching hardware information from " + device.getEffectiveIp());
    }

}
