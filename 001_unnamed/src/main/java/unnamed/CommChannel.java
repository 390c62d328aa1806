package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * A channel for command/response exchanges with a device over a socket.
 */
public final class CommChannel {

    private Device device;

    private int salt;
    private volatile Socket socket;
    private DeviceManager channelSource;
    private Thread thread;

    public CommChannel(Device device, DeviceManager channelSource) {
        this.device = device;
        this.channelSource = channelSource;
    }

    public CommChannel(DeviceManager channelSource) {
        this.channelSource = channelSource;
    }

    public final String getDeviceName() {
        return device.getName();
    }

    /**
     * Write out a remote command to the connected device.
     *
     * @param cmd the command code
     */
    public final void sendCommand(int cmd) {
        sendCommand(cmd, new ByteBuffer2(), null);
    }

    /**
     * Write out a remote command with additional codec to the connected device.
     *
     * @param cmd the command code
     * @param cdc additional codec
     */
    public final void sendCommand(int cmd, ByteBuffer2 cdc) {
        sendCommand(cmd, cdc, null);
    }

    /**
     * Write out a remote command with additional codec to the connected device.
     *
     * @param cmd the command code
     * @param cdc additional codec
     * @param progress update progress indicator (optional)
     */
    public final void sendCommand(int cmd, ByteBuffer2 cdc, Tunable progress) {
        log("sending 0x" + Integer.toHexString(cmd) + " command to device ...");

        UpConnectServer.instance.registerChannel(this);
        byte[] bytes = UpConnectServer.buildPacket(cdc.toArray(), cmd, salt);
        writeBytes(bytes, progress);
    }

    /**
     * Write the bytes stream to the socket, blocks until complete.
     *
     * @param bytes to write
     */
    public final void write(byte[] bytes) {
        writeBytes(bytes, null);
    }

    /**
     * Write the bytes stream to the socket, blocks until complete.
     *
     * @param bytes to write
     * @param progress update progress indicator (optional)
     */
    private void writeBytes(byte[] bytes, Tunable progress) {
        try {
            OutputStream out = socket.getOutputStream();
            if (progress != null) {
                int offset = 0;
                while (offset < bytes.length) {
                    int count = Math.min(bytes.length - offset, 400 * 1024);
                    if (count == 0) break;
                    out.write(bytes, offset, count);
                    offset += count;
                    progress.setLevel((int)((offset / (float)bytes.length) * 100));
                    out.flush();
                }
            } else {
                out.write(bytes);
                out.flush();
            }
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Read the response bytes over the socket and convert it to
     * a codec
     *
     * @param respCode reply packet code
     */
    public final ByteBuffer2 receiveResponse(int respCode) {
        DeviceRecord resp = UpConnectServer.instance.readPacket(socket);

        if (resp.salt != salt) {
            throw new RuntimeException ("Device response packet's salt doesn't match that of the server");
        }
        if (resp.cmd != respCode) {
            log("\n\nERROR:: Expected command " + IoUtil.formatHexByte(respCode) +
                                ", but " + IoUtil.formatHexByte(resp.cmd) + " found");
            throw new DeviceCommandException(device);
        }
        return new ByteBuffer2(resp.payload);
    }

    /**
     * Close all resources associated with this channel - but does not remove channel.
     */
    public final void close() {
        if (socket != null) {
            try {
                socket.close();
            } catch (Throwable ignore) {
            }
            socket = null;
            salt = -1;
        }
    }

    public final void connect(Socket socket, DeviceRecord resp) {
        this.socket = socket;
        this.salt = resp.salt;
    }

    public final boolean isConnected() {
        return socket != null;
    }

    public final Thread getThread() {
        return thread;
    }

    public final void setThread(Thread thread) {
        this.thread = thread;
    }

    public final Device getDevice() {
        return device;
    }

    private static void log(String msg) {
        Loggers2.serverLog.debug(msg);
    }

    public final Socket getSocket() {
        return socket;
    }

    public final DeviceManager getChannelSource() {
        return channelSource;
    }

    @Override
    public final String toString() {
        return "CommChannel [device=" + device + ", currCommand=" + null
                + ", upConnectorMuxer=" + null + ", upConnectThread=" + thread
                + ", reqSalt=" + salt + ", tcpSock=" + socket
                + ", authFailure=false" + "]";
    }
}
