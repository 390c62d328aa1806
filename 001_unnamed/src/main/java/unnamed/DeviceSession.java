package unnamed;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * SSH session to one device (JSch): runs commands over exec channels (SshExecTask) and uploads
 * files with scp (ScpUploadTask). Connects on first use with the credentials set, or those the
 * server keeps for the device, or the default device login of the server settings.
 */
public final class DeviceSession {
	public Device device;
	private DeviceManager manager;
	private String username;
	private String password;
	private Session session;
	ChannelExec channel;
	volatile int exitStatus;

	public DeviceSession(Device device, DeviceManager manager) {
		this.device = device;
		this.manager = manager;
	}

	public final void setUsername(String username) {
		this.username = username;
	}

	public final void setPassword(String password) {
		this.password = password;
	}

	public final Device getDevice() {
		return device;
	}

	public final String getName() {
		return device.getName();
	}

	public final synchronized boolean isConnected() {
		return session != null && session.isConnected();
	}

	public final synchronized void connect() {
		if (isConnected()) {
			return;
		}
		if (username == null) {
			DeviceEntry entry = manager.getDeviceEntry(device.id);
			if (entry != null && entry.getUsername() != null) {
				username = entry.getUsername();
				password = entry.getPassword();
			} else {
				username = manager.getSettings().adminUser;
				password = manager.getSettings().adminPassword;
			}
		}
		int port = device.getPort() > 0 ? device.getPort() : 22;
		try {
			log("connecting via SSH to " + username + "@" + device.getEffectiveIp() + ":" + port);
			session = new JSch().getSession(username, device.getEffectiveIp(), port);
			session.setPassword(password);
			session.setConfig("StrictHostKeyChecking", "no");
			session.connect(20000);
		} catch (JSchException e) {
			session = null;
			if (e.getMessage() != null && e.getMessage().startsWith("Auth")) {
				throw new SshAuthFailedException(device);
			}
			throw new DeviceException(device, "SSH connection to " + device.getEffectiveIp() + " failed: " + e.getMessage());
		}
	}

	public final synchronized void close() {
		if (session != null) {
			session.disconnect();
			session = null;
		}
	}

	public final ChannelExec openChannel(String command) throws JSchException {
		ChannelExec exec = (ChannelExec) session.openChannel("exec");
		exec.setCommand(command);
		return exec;
	}

	// Keeps a long-running remote command's session from idling out.
	public final void refreshActivity() {
		try {
			if (isConnected()) {
				session.sendKeepAliveMsg();
			}
		} catch (Exception e) {
			log("keep-alive to " + device.getEffectiveIp() + " failed: " + e);
		}
	}

	// The remote command of a ChannelDevice has ended: the session was opened for it alone.
	public final void releaseChannel() {
		close();
	}

	public final synchronized int execute(String command, ByteArrayOutputStream out, ByteArrayOutputStream err, int timeoutMs) {
		new SshExecTask(this, command, null, out, err, timeoutMs).execute();
		return exitStatus;
	}

	public final int runCommand(String command, StringBuilder output, int timeoutMs) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int status = execute(command, out, new ByteArrayOutputStream(), timeoutMs);
		output.append(out.toString());
		return status;
	}

	public final int exec(String command, int timeoutMs) {
		return execute(command, new ByteArrayOutputStream(), new ByteArrayOutputStream(), timeoutMs);
	}

	public final synchronized void upload(byte[] data, String remotePath) {
		new ScpUploadTask(this, remotePath, data.length, new ByteArrayInputStream(data), null).execute();
	}

	// scp acknowledgement: 0 ok, 1 warning, 2 error (followed by a message line), -1 end of stream
	static int readAck(DeviceSession session, InputStream in) throws IOException {
		int b = in.read();
		if (b == 1 || b == 2) {
			StringBuilder message = new StringBuilder();
			int c;
			while ((c = in.read()) != -1 && c != '\n') {
				message.append((char) c);
			}
			log("scp error from " + session.device.getEffectiveIp() + ": " + message);
		}
		return b;
	}

	static void log(String message) {
		Loggers2.serverLog.debug(message);
	}
}
