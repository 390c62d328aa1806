package unnamed;

/**
 * Reboots a device (CmdReqReboot): the reboot command over SSH; RMRP command 49 (sent by the caller).
 */
public final class RebootSender extends AbstractSessionAction {

    public static void rebootViaShell(CommChannel channel) {
        DeviceSession session = new DeviceSession(channel.getDevice(), channel.getChannelSource());
        try {
            session.exec("reboot", 20000);
        } finally {
            session.close();
        }
    }
}
