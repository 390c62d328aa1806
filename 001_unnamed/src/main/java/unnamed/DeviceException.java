package unnamed;

public class DeviceException extends RuntimeException {

    public DeviceException(Device device, String message) {
        super(message);
    }

}
