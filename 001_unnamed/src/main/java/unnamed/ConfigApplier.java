package unnamed;

/**
 * Makes the uploaded /tmp/system.cfg the device's configuration (CmdReqApplyConfig): the soft restart
 * command (--softRestartCommand), and the full restart when that fails. The RMRP form is not known.
 */
public final class ConfigApplier extends AbstractSessionAction {

    @Override
    public final Object process(CommChannel channel, Object arg) {
        Device device = channel.getDevice();
        if (device.usesBinaryProtocol()) {
            throw new DeviceCommandException(device);
        }
        DeviceSession session = new DeviceSession(device, channel.getChannelSource());
        try {
            if (session.exec(ServerApp.softRestartCommand, 60000) != 0
                    && session.exec(ServerApp.fullRestartCommand, 60000) != 0) {
                throw new DeviceException(device, "Failed to apply the configuration on " + device.getEffectiveIp());
            }
        } finally {
            session.close();
        }
        return null;
    }
}
