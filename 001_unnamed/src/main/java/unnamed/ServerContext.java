/*
 * Per-server settings and runtime handles; running, channel and sslSocket are volatile, so writes
 * made on one thread are visible to other threads.
 */
package unnamed;

import java.nio.channels.ServerSocketChannel;

import javax.net.ssl.SSLServerSocket;

final class ServerContext {

    public String host;

    public int port;

    public volatile boolean running;

    public volatile ServerSocketChannel channel;

    public volatile SSLServerSocket sslSocket;

    public boolean secure;

    public Thread thread;

    ServerContext() {
    }

}
