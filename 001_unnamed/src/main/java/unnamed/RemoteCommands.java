package unnamed;

/**
 * Shell commands that differ between device firmwares.
 */
public final class RemoteCommands {
    // timeouts (ms) of the commands the server runs on devices
    public int timeout;
    public int retryTimeout;

    // The firmware flashing tool the device has ("<tool> -m <image>"): fwupdate.real where present.
    public static String getFwUpdateCommand(DeviceSession session) {
        StringBuilder out = new StringBuilder();
        session.runCommand("[ -x /sbin/fwupdate.real ] && echo /sbin/fwupdate.real || echo /sbin/fwupdate", out, 20000);
        String tool = out.toString().trim();
        return (tool.length() == 0 ? "/sbin/fwupdate" : tool) + " -m";
    }
}
