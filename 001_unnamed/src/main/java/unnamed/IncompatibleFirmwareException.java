/*
 * Unchecked exception with a fixed message saying discovery found devices with incompatible
 * firmware.
 */
package unnamed;

public final class IncompatibleFirmwareException extends RuntimeException
{
    public IncompatibleFirmwareException()
    {
        super("Discovery found devices with incompatible (pre-5.5) firmware");
    }
}
