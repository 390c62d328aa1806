package unnamed;

/**
 * Flashes the uploaded firmware image (CmdReqActivateFirmware) with the device's update tool; the
 * device reboots into the new firmware. The RMRP form of this request is not known.
 */
public final class FirmwareActivator extends AbstractSessionAction {

    @Override
    public final Object process(CommChannel channel, Object arg) {
        Device device = channel.getDevice();
        if (device.usesBinaryProtocol()) {
            throw new DeviceCommandException(device);
        }
        DeviceSession session = new DeviceSession(device, channel.getChannelSource());
        try {
            StringBuilder output = new StringBuilder();
            String tool = RemoteCommands.getFwUpdateCommand(session);
            int result = session.runCommand(tool + " " + FirmwareUploader.IMAGE_PATH + " 1", output, 20000);
            if (result > 0) {
                throw new DeviceException(device, "Firmware activation failed with status " + result + " and message " + output);
            }
        } finally {
            session.close();
        }
        return null;
    }
}
