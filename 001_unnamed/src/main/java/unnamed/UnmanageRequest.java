package unnamed;

/**
 * Stops monitoring on a device (CmdReqUnmanageDevice): its management agent stops reporting.
 * The RMRP form of this request is not known.
 */
public final class UnmanageRequest extends AbstractSessionAction {

    @Override
    public final Object process(CommChannel channel, Object arg) {
        Device device = channel.getDevice();
        if (device.usesBinaryProtocol()) {
            throw new DeviceCommandException(device);
        }
        DeviceSession session = new DeviceSession(device, channel.getChannelSource());
        try {
            session.exec("mca-ctrl -t disconnect", 20000);
        } finally {
            session.close();
        }
        return null;
    }
}
