/*
 * Runs the server side of the RMRP upconnect exchange. A daemon thread accepts TCP connections on
 * the listen port and reads one CRC-checked packet from each. It then either hands the socket to
 * the CommChannel registered for that MAC or passes it to a new EventHandler thread.
 * registerChannel is the other half: on the caller's thread it records the channel, sends an
 * upconnect request over an open socket or by UDP, and waits until the accept loop connects the
 * channel and interrupts it. buildPacket and readPacket share one framing: header, command, salt,
 * CRC32, salt-XORed payload and AES.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class UpConnectServer implements Runnable {

  public static UpConnectServer instance;

  /**
   * Maps a MAC to the channel waiting for that device to connect. registerChannel adds entries on
   * the caller's thread while the accept thread removes them, hence the synchronized map.
   */
  private Map channels = Collections.synchronizedMap(new HashMap());
  DeviceManager context;
  /**
   * Incremented before each request, so the first request carries 2.
   */
  private volatile int sequence = 1;

  private String udpUri;

  private String address;
  private String tcpUri;

  public UpConnectServer(String address, DeviceManager context2) {
    try {
      context = context2;
      this.address = address;
      ServerSettings serverSettings = this.context.getSettings();
      tcpUri = "tcp://" + address + ":" + serverSettings.listenPort;
      ServerSettings scopeInfo2 = this.context.getSettings();
      udpUri = "udp://" + address + ":" + scopeInfo2.listenPort;
      log("serverURI is " + tcpUri);
      log("heartbeatReceiverURI is " + udpUri);
    } catch (Throwable e) {
      throw new RuntimeException(e);
    }
  }

  // Listens for the devices' RMRP connections on the listen port; the address is the one sent in upconnect requests.
  public static void start(DeviceManager context) {
    // Falls back to loopback when no local address is found. The daemon thread does not keep the
    // JVM running.
    List addresses = IoUtil.getLocalIpAddresses();
    instance = new UpConnectServer(addresses.isEmpty() ? "127.0.0.1" : (String) addresses.get(0), context);
    Thread thread = new Thread(instance);
    thread.setDaemon(true);
    thread.start();
  }

  /**
   * Loops until length bytes have arrived at offset, e.g. 9 bytes delivered as reads of 4 and 5.
   * Reaching end of stream first throws InternalException, and an IOException is rethrown wrapped
   * in RuntimeException.
   */
  private static void readFully(Socket socket2, byte buf[], int offset,
      int length) {
    try {
      log("==== reading device-bytes FULLY: len = " + length + " ... ====");
      InputStream    stream = socket2.getInputStream();
      int remaining = length;

      while (remaining > 0) {
        int nread = stream.read(buf, offset, remaining);

        log("RECEIVED device bytes, nread= " + nread);

        if (nread == -1) {
          throw new InternalException();
        }

        remaining -= nread;
        offset += nread;
      }
    } catch (IOException e) {
      e.printStackTrace();
      log("ERROR reading bytes: " + e);
      throw new RuntimeException(e);
    }
  }

  /**
   * Lays out a 3-byte header (flags byte, then a 2-byte length) before the AES-encrypted body. The
   * body holds a command byte, a 4-byte salt, the CRC32 of the plain payload, then the payload
   * XORed with the salt, zero-padded to a multiple of 16. The length field counts the unpadded
   * size. A 20-byte payload gives a 29-byte body padded to 32, a length field of 32 and 35 bytes
   * in all.
   */
  public static byte[] buildPacket(byte payload[], int command, int salt) {
    ByteBuffer2 temp = new ByteBuffer2();
    // protocol version 1 with the encrypted flag set
    temp.writeByte(129);

    ByteBuffer2 result = new ByteBuffer2();
    result.writeByte(command);
    result.writeInt(salt);
    result.writeInt(NetUtils.crc32(payload));

    int beginData = result.limit;
    result.writeBytes(payload);
    int endData = result.limit;

    // The CRC was taken before this XOR, so it covers the plain payload, which is what readPacket
    // checks.
    NetUtils.xorInPlace(result.buffer, beginData, payload.length, salt);

    // pad to the AES block size
    if ((result.limit % 16) != 0) {
      byte b[] = new byte[16 - (result.limit % 16)];
      result.writeBytes(b);
    }

    byte tempArray[] = NetUtils.encryptAes(result.buffer, 0, result.limit, (byte[])null);

    result.buffer = tempArray;
    temp.writeShort(endData + 3);

    byte combined[] = new byte[3 + result.limit];

    System.arraycopy(temp.buffer, 0, combined, 0, 3);
    System.arraycopy(result.buffer, 0, combined, 3, result.limit);
    log("srv packet len padded" + combined.length);
    log("srv packet len unpadded " + (endData + 3));

    return combined;
  }

  /**
   * Reads a 9-byte header and requires version 1 and a known device for the MAC. It then reads the
   * rest of the packet, rounded up to a multiple of 16 bytes when encrypted: a full length of 42
   * leaves 33 payload bytes, read as 48.
   */
  public final DeviceRecord readPacket(Socket socket) {
    log("reading device's packet (header)...");

    // header: version/flags byte, 6-byte MAC, 2-byte full length
    byte header[] = new byte[9];

    readFully(socket, header, 0, header.length);

    DeviceRecord packet = new DeviceRecord();
    ByteBuffer2 in = new ByteBuffer2(header);
    int foo = in.readUnsignedByte();

    // The low six bits are the version and the top bit is the encrypted flag, so 129 gives version
    // 1, encrypted.
    packet.version = (foo & 63);
    packet.crypted = ((foo & 128) != 0);

    log("pkt ver " + packet.version);
    log("pkt crypted: " + packet.crypted);

    if (packet.version != 1) {
      throw new RuntimeException("Unsupported RMRP protocol version " + packet.version);
    }

    byte macBytes[] = new byte[6];
    in.readBytes(macBytes, 0, macBytes.length);
    packet.mac = NetUtils.macBytesToString(macBytes);

    log("pkt hwAddr " + packet.mac);

    int packetLength = in.readUnsignedShort();

    log("pkt full-len " + packetLength);

    Device device = context.getDeviceByName(packet.mac);

    if (device == null) {
      throw new RuntimeException("Device for mac = " + packet.mac + " doesn't exist!");
    }

    int payloadLength = (packetLength - 9);
    int cryptedLen = payloadLength;

    if (packet.crypted &&  ((payloadLength % 16) != 0)) {
      cryptedLen = (payloadLength / 16 + 1) * 16;
    }

    byte payloadTemp[] = new byte[cryptedLen];
    readFully(socket, payloadTemp, 0, payloadTemp.length);

    if (packet.crypted) {
      byte plaintext[] = NetUtils.decryptAes(payloadTemp, (byte[])null);

      payloadTemp = plaintext;
      if (cryptedLen % 16 != 0) {
        byte reducedPayload[] = new byte[payloadLength];
        System.arraycopy(plaintext, 0, reducedPayload, 0, payloadLength);
        payloadTemp = reducedPayload;
      }
    }

    ByteBuffer2 payloadBuffer0 = new ByteBuffer2(payloadTemp);

    packet.cmd = payloadBuffer0.readUnsignedByte();
    log("pkt cmd " + IoUtil.formatHexByte(packet.cmd));

    int payloadCRC = 0;

    // heartbeat and salt-response packets carry no salt and no CRC
    if (packet.cmd != 17
        && packet.cmd != 56) {
      packet.salt = payloadBuffer0.readInt();
      log("pkt reqSalt is " + Integer.toHexString(packet.salt));
      payloadCRC = payloadBuffer0.readInt();
      log("pkt payloadCRC is " + Integer.toHexString(payloadCRC));
    } else {
      if (packet.crypted) {
        throw new RuntimeException("Encrypted heartbeat/resp_get_salt packets are not supported");
      }
    }

    int remaining = payloadBuffer0.remaining();

    // The salt XOR is undone only for encrypted packets, starting after the command, salt and CRC
    // fields.
    if (packet.crypted) {
      NetUtils.xorInPlace(payloadTemp, payloadBuffer0.position, remaining, packet.salt);
    }

    packet.payload = new byte[remaining];
    payloadBuffer0.readBytes(packet.payload, 0, packet.payload.length);

    if (packet.cmd != 17 && packet.cmd != 56) {
      int actualCRC = NetUtils.crc32(packet.payload);

      if (actualCRC != payloadCRC) {
        throw new RuntimeException("Device's packet-payload CRC-check failed: actual CRC 0x"
            + Integer.toHexString(actualCRC) + ", claimed CRC 0x"
            + Integer.toHexString(payloadCRC));
      }
    }

    packet.host = socket.getInetAddress().getHostAddress();
    packet.port = socket.getPort();

    return packet;
  }

  ServerSocket serverSocket;

  /**
   * Binds the listen port once, failing the thread with RuntimeException if that fails, then
   * accepts forever. Packets are read on this thread, so each connection's packet is read before
   * the next accept. A waiting channel for the packet's MAC that is not yet connected is removed
   * from the map, given the socket and packet, and has its registering thread interrupted to end
   * its sleep. Any other packet goes, with its socket, to a new EventHandler thread. Errors are
   * logged with the waiting channels and the loop goes on.
   */
  @Override
  public final void run() {
    Thread.currentThread().setName("UpConnectMuxer thread");

    try {
      ServerSettings serverSettings2 = context.getSettings();
      int serverPort = serverSettings2.listenPort;

      serverSocket = new ServerSocket(serverPort);
    } catch (Throwable e) {
      RuntimeException e1 = new RuntimeException("Failed listening on TCP-port "
          + context.getSettings().listenPort);

      throw e1;
    }

    ServerSettings serverSettings2 = context.getSettings();
    String version = "v14";

    log("listening for RMRP TCP upConnect requests on " + address + ":"
        + serverSettings2.listenPort + " (" + version + ")");

    while (true) {
      try {
        Socket socket = serverSocket.accept();

        String host = socket.getInetAddress().getHostAddress();

        log("ACCEPTED TCP UP-CONNECT from '" + host + "'");

        DeviceRecord packet = readPacket(socket);
        CommChannel channel = (CommChannel) channels.get(packet.mac);

        if (channel != null) {
          // A channel that is already connected does not take the socket; the packet is then
          // handled as an event.
          if ( !channel.isConnected()) {
            log("UPCONNECTED channel for '" + packet.mac + "'");
            channels.remove(packet.mac);
            channel.connect(socket, packet);
            log("upconnect successfully delivered to channel " + channel);
            channel.getThread().interrupt();

            continue;
          }
        }

        log("EVENT-RECEIVED:: no channel is expecting incoming TCP connection from '"
            + host + "', it must be device's event via-TCP");
        (new Thread(new EventHandler(this, packet, socket))).start();
      } catch (Throwable e) {
        e.printStackTrace();
        log("failed accepting TCP connection..." + e);
        logWaitingChannels();
      }
    }
  }

  private void logWaitingChannels() {
    log("------- WAITING-channels list: ");

    Iterator it = channels.keySet().iterator();

    while (it.hasNext()) {
      String macAddr = (String) it.next();
      CommChannel pendingChannel = (CommChannel) channels.get(macAddr);
      log("mac: " + macAddr + " Device: "
          + ((pendingChannel.getDevice() != null)
              ? pendingChannel.getDevice().getName() : " no device"));
    }

    log(" -- end of waiting channels list ---");
  }

  private Random random = new Random( System.currentTimeMillis() );

  /**
   * Must run on the thread that will wait, since that thread is stored for the accept loop to
   * interrupt. With a socket already open, the request goes over it and the reply is read at once
   * as the connecting packet. Otherwise one UDP datagram is sent to port 10001 per round, for up
   * to 4 rounds two seconds apart, and an interrupt during the sleep counts as success. After the
   * last round the channel is removed and ConfigDownloadException is thrown.
   */
  public final void registerChannel(CommChannel channel) {
    String mac = channel.getDeviceName();

    log("registering channel for mac '" + mac + ", ch " + channel);

    Thread currentThread = Thread.currentThread();

    channel.setThread(currentThread);
    // Put in the map before anything is sent so the accept loop can find it; a second registration
    // for the same MAC replaces the first.
    channels.put(mac, channel);

    Device device = channel.getDevice();
    int salt = random.nextInt();
    byte payload[] = buildRequestString();
    byte packet[] = buildPacket(payload, 16, salt);

    packet[0] = (byte) -1;

    if (channel.getSocket() != null) {
      channel.write(packet);
      Socket socket = channel.getSocket();
      channel.connect(socket, readPacket(socket));

      return;
    }

    DatagramSocket datagramSocket = null;
    String ipAddress = channel.getDevice().getEffectiveIp();
    int maxRetries = 4;
    int retry = 0;

    while (retry++ < maxRetries) {
      int datagramsToSend = 0;

      while (datagramsToSend++ <= 0) {
        try {
          String message = "----->>> SENDING UPCONNECT to " + mac + " via UDP " + ipAddress + ":"
              + 10001;

          log(message);
          datagramSocket = new DatagramSocket();

          InetAddress address = InetAddress.getByName(ipAddress);
          String uri        = "sending RMRP upConnect request to " + ipAddress + " via UDP "
                            + 10001 + " port";

          log(uri);

          DatagramPacket datagramPacket =
              new DatagramPacket(packet, packet.length, address, 10001);

          datagramSocket.send(datagramPacket);
          log("UPD upConnect packet sent OK");
        } catch (Throwable e) {
          throw new RuntimeException(e);
        } finally {
          if (datagramSocket != null) {
            datagramSocket.close();
          }
        }
      }

      // Checked before sleeping in case the device connected while the datagram was being sent.
      if (channel.isConnected()) {
        log("succesfully upconnected the channel " + channel);

        return;
      }

      // the accepting thread interrupts this one once the device has connected
      try {
        Thread.sleep(2000);
      } catch (InterruptedException e) {
        log("succesfully upconnected channel " + channel);

        return;
      }

      log("retrying UP_CONNECT ...");
    }

    log("UNREGISTERING req-channel for " + mac);
    channels.remove(mac);

    ConfigDownloadException error = new ConfigDownloadException("Failed to connect to "
        + channel.getDevice().getName(), channel.getDevice());

    throw error;
  }

  /**
   * Request payload: the incremented sequence as 2 bytes, the advertised address via
   * writeSmallString, then the listen port as 2 bytes.
   */
  private byte[] buildRequestString() {
    ByteBuffer2 buffer = new ByteBuffer2();

    buffer.writeShort(++sequence);
    buffer.writeSmallString(address);
    buffer.writeShort(context.getSettings().listenPort);

    return buffer.toArray();
  }

  protected static void log(String msg) {
    Loggers2.serverLog.debug(msg);
  }
}
