/*
 * Device exception whose message says the response from the named device timed out.
 */
package unnamed;

public final class ResponseTimeoutException extends DeviceException
{

    public ResponseTimeoutException(Device device)
    {
        super(device, "Response from ".concat(String.valueOf(String.valueOf(device.getDisplayLabel()))).concat(" timed out"));
    }
}
