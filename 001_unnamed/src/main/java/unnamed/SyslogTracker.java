/*
 * Listens for syslog datagrams on UDP port 514 on its own thread. Each datagram is prefixed with
 * the sender's address and the current time, traced to the syslog logger, and appended to a
 * per-sender file under db/syslogs. start2 launches the thread that executes run. stop closes the
 * socket to break the blocking receive and sets the stopped flag, which run checks before each
 * receive and when deciding whether to log a failure.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;

public final class SyslogTracker implements Runnable {
    
    private File logDir;
    private boolean normalizeNewlines = false;
    private DatagramSocket socket;
    private volatile boolean stopped;
    /**
     * Counts received datagrams across all instances.
     */
    public static volatile int received = 0;
    
    public SyslogTracker(DeviceManager deviceManager) {
        logDir = new File("db/syslogs");
        if (!logDir.exists()) {
            logDir.mkdirs();
        }
        // Trailing LF is converted to CRLF only when running on Windows.
        normalizeNewlines = IoUtil.isWindows();
    }
    
    public final void stop() {
        logDebug("stopping syslog tracker instance");
        try {
            socket.close();
        } catch (Throwable ex) {
            logError("error while stopping syslog tracker", ex);
        }
        
        stopped = true;
    }
    
    @Override
    public final void run() {
        Thread.currentThread().setName("Syslog TRACKER");
        
        logDebug("Starting Syslog tracker on UDP 514 port");
        
        try {
            socket = new DatagramSocket(514);
            while (!stopped) {
                // A fresh 2048-byte buffer is used for each packet; DatagramSocket discards any
                // bytes of a longer datagram beyond that.
                byte buf[] = new byte[2048];
                
                DatagramPacket pack = new DatagramPacket(buf, buf.length);
                if (stopped) {
                    break;
                }
                
                socket.receive(pack);
                onDatagramReceived(pack.getData(), pack.getLength(), pack.getAddress().getHostAddress());
            }
            
            socket.close();
        } catch (Throwable tr) {
            // After stop, the error thrown by the closed socket is expected and is not logged.
            if (!stopped) {
                logError("error while starting Syslog tracker", tr);
            }
            return;
        }
    }
    
    private void onDatagramReceived(byte[] buf, int length, String ip)
            throws Throwable {
        received++;
        
        // turn a trailing LF into CRLF
        if (this.normalizeNewlines
                && length > 0
                && length < buf.length - 2
                && length < buf.length - 2
                && buf[length - 1] == '\n') {
            buf[length - 1] = '\r';
            buf[length] = '\n';
            length++;
        }
        
        try {
            // The datagram bytes are decoded with the platform default charset.
            String message = "From " + ip + " on " + TimeUtils.nowString() + " " + new String(buf, 0, length);
            Loggers2.syslogLog.trace(message);
            // Each sender IP gets one file, and later messages from that sender are appended to
            // it.
            File logFile = new File(this.logDir, ip + ".log");
            
            if (!logFile.exists()) {
                logFile.createNewFile();
            }
            
            FileOutputStream fos = new FileOutputStream(logFile, true);
            fos.write(message.getBytes());
            fos.flush();
            fos.close();
        } catch (Throwable tr) {
            logError("error while writing syslog message from ".concat(ip), tr);
            return;
        }
    }
    
    public final void start2() {
        new Thread(this).start();
    }
    
    private static void logError(String message, Throwable t) {
        Loggers2.syslogLog.error(message, t);
    }
    
    private static void logDebug(String message) {
        Loggers2.syslogLog.debug(message);
    }
    
    
}
