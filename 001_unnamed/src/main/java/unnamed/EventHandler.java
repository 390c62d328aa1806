/*
 * Handles, on its own thread, one packet from an upconnect TCP socket that no channel was waiting
 * for. Discovery replies (cmd 53) and device events (cmd 51) go to a fresh handler created by the
 * server's context; any other command is logged as an error. Every Throwable is caught and logged,
 * so run never throws, and the finally block closes the socket in every case.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;

final class EventHandler implements Runnable {

  private UpConnectServer server;
  private DeviceRecord          packet;
  private Socket                socket;

  EventHandler(UpConnectServer server, DeviceRecord packet, Socket socket) {
    this.server = server;
    this.packet = packet;
    this.socket = socket;
  }

  @Override
  public final void run() {
    try {
      UpConnectServer.log("\n\n---- HANDLING EVENT: command=" + IoUtil.formatHexByte(packet.cmd) + " from "
          + socket.getInetAddress().getHostAddress());

      if (packet.cmd == 53) {
        UpConnectServer.log("HANDLING CMD_RESP_DISCOVERY_VIA_TCP... from "
            + socket.getInetAddress().getHostAddress());

        EventHandler2 eventHandler = server.context.createHandler();

        eventHandler.handleDiscoveryReply(packet);
      } else if (packet.cmd == 51) {
        UpConnectServer.log("HANDLING CMD_EVENT ...");

        EventHandler2 eventHandler = server.context.createHandler();

        eventHandler.handleDeviceEvent(packet);
        socket.close();
      } else {
        socket.close();

        RuntimeException exception = new RuntimeException("received UNEXPECTED event-packet with cmd = "
            + IoUtil.formatHexByte(packet.cmd) + " received from " + packet.mac + " on ip " + packet.host
            + ":" + packet.port);

        // Thrown only to reach the catch below, which logs it.
        throw exception;
      }
    } catch (Throwable e) {
      e.printStackTrace();
      UpConnectServer.log("exception while reading event packet " + e);
    } finally {
      try {
        socket.close();
      } catch (IOException e) {
        UpConnectServer.log("exception while closing event socket " + e);
      }
    }
  }
}
