package unnamed;

/**
 * Checks, for a device reached over SSH, that the box answering at its address is that device.
 */
public final class RouteChecker {

    // True when the MAC the device reports (mca-status deviceId) is the device's, or the device has none yet.
    public static boolean verifyMac(Device device, DeviceSession session) {
        if (device.getMac() == null || device.getMac().length() == 0) {
            return true;
        }
        StringBuilder status = new StringBuilder();
        session.runCommand("mca-status", status, 20000);
        int start = status.indexOf("deviceId=");
        if (start == -1) {
            return false;
        }
        start += 9;
        int end = start;
        while (end < status.length() && status.charAt(end) != ',' && status.charAt(end) != '\n') {
            end++;
        }
        return device.getMac().equalsIgnoreCase(NetUtils.normalizeMac(status.substring(start, end)));
    }
}
