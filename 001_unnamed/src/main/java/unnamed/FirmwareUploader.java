package unnamed;

import java.io.ByteArrayInputStream;

/**
 * Uploads a firmware image to a device (CmdReqUploadFirmware): scp to /tmp/ac2_fwupdate.bin over SSH;
 * RMRP command 25 (sent by the caller).
 */
public final class FirmwareUploader extends AbstractSessionAction {
    public static final String IMAGE_PATH = "/tmp/ac2_fwupdate.bin";

    public static void uploadViaShell(CommChannel channel, UploadOptions opts) {
        DeviceSession session = new DeviceSession(channel.getDevice(), channel.getChannelSource());
        try {
            new ScpUploadTask(session, IMAGE_PATH, opts.data.length, new ByteArrayInputStream(opts.data), opts.callback).execute();
        } finally {
            session.close();
        }
    }
}
