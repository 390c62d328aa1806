package unnamed;

/**
 * A request the server makes of one device over its CommChannel: the device's shell over SSH, or the
 * RMRP binary protocol for devices that use it (command packets answered by a response packet).
 */
public abstract class AbstractSessionAction {

    // Carries out the request; requests whose callers exchange the packets themselves have none.
    public Object process(CommChannel channel, Object arg) {
        throw new UnsupportedOperationException(getClass().getName());
    }

    // RMRP: has the device connect its channel back to the server before the first command.
    public static void prepare(CommChannel channel) {
        if (!channel.isConnected()) {
            UpConnectServer.instance.registerChannel(channel);
        }
    }

    // RMRP: sends command cmd with the request body and waits for the response packet respCode.
    public static ByteBuffer2 send(CommChannel channel, int cmd, ByteBuffer2 request, int respCode) {
        channel.sendCommand(cmd, request);
        return channel.receiveResponse(respCode);
    }

    public static ByteBuffer2 send(CommChannel channel, int cmd, int respCode) {
        return send(channel, cmd, new ByteBuffer2(), respCode);
    }
}
