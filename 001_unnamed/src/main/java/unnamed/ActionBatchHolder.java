package unnamed;

import java.security.SecureRandom;

/**
 * Starts monitoring on a device (CmdReqManageDevice): over SSH the device's management agent is told
 * to report to the server's report address, authenticated with the device's registration key.
 */
public final class ActionBatchHolder extends AbstractSessionAction {
    private static final SecureRandom random = new SecureRandom();

    public static String generateKey() {
        byte[] key = new byte[16];
        random.nextBytes(key);
        return NetUtils.bytesToHex(key);
    }

    @Override
    public final Object process(CommChannel channel, Object arg) {
        SetupRequest request = (SetupRequest) arg;
        Device device = channel.getDevice();
        DeviceSession session = new DeviceSession(device, channel.getChannelSource());
        try {
            String[] address = device.resolveAddress(channel.getChannelSource(), session);
            String url = DeviceFieldRegistry.buildReportUrl(address[0], Integer.parseInt(address[1]));
            if (request.registration.password == null) {
                request.registration.markModified();
                request.registration.password = generateKey();
            }
            StringBuilder output = new StringBuilder();
            int result = session.runCommand("mca-ctrl -t connect -s \"" + url + "\" -k \"" + request.registration.password
                    + "\" -i " + request.interval, output, 20000);
            if (result != 0) {
                throw new DeviceException(device, "Failed to start monitoring on " + device.getEffectiveIp() + ": " + output);
            }
            device.setLabel(url);
        } finally {
            session.close();
        }
        return null;
    }
}
