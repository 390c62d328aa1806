/*
 * Runs one command on the device over an exec channel, with optional input; stdout and stderr go
 * to the given streams. The channel is polled every 100 ms until it closes or disconnects, then
 * the exit status is stored on the session. A positive timeoutMs raises ResponseTimeoutException
 * once exceeded, and zero or less waits without limit. The channel is disconnected and cleared
 * from the session on every path.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

final class SshExecTask implements RemoteTask {
	private DeviceSession session;
	private String command;
	private byte[] input;
	private ByteArrayOutputStream outStream;
	private ByteArrayOutputStream errStream;
	private int timeoutMs;

	SshExecTask(final DeviceSession session, final String command,
			final byte[] input,
			final ByteArrayOutputStream outStream,
			final ByteArrayOutputStream errStream,
			final int timeoutMs) {
		this.session = session;
		this.command = command;
		this.input = input;
		this.outStream = outStream;
		this.errStream = errStream;
		this.timeoutMs = timeoutMs;
	}

	@Override
	public final void execute() {
		try {
			session.connect();

			final String log_devName = (session.device != null) ?
					session.device.getEffectiveIp() : "null";
			DeviceSession.log("Executing SSH command: " + command +
					" on device " + log_devName);
			session.channel = session.openChannel(command);

			if (input != null) {
				session.channel.setInputStream(
						new ByteArrayInputStream(input), true);
			}
			else {
				session.channel.setInputStream(null);
			}

			session.channel.setOutputStream(outStream);
			session.channel.setErrStream(errStream);

			// The timeout counts from just before the channel connects.
			final long startTime = System.currentTimeMillis();
			session.channel.connect();

			try {
				while (true) {
					if (input != null) {
						// When input is given, each polling pass waits a further second.
						Thread.sleep(1000);
					}

					if (session.channel.isClosed() ||
							!session.channel.isConnected()) {
						// The exit status is read only after the channel has closed or
						// disconnected.
						session.exitStatus = session.channel.getExitStatus();

						DeviceSession.log("got exit code: " + session.exitStatus +
								" for SSH command " + command +
								" on device " + log_devName);
						break;
					}
					else {
						try {
							// An interrupt is ignored and polling continues.
							Thread.sleep(100);
						} catch (InterruptedException ignored) {
						}

						if (timeoutMs <= 0) {
							continue;
						}

						// E.g. with timeoutMs 20000 the exception comes at the first check after
						// 20 seconds have passed.
						if ((System.currentTimeMillis() - startTime) > timeoutMs) {
							throw new ResponseTimeoutException(session.device);
						}
					}
				}
			}
			finally {
				try {
					session.channel.disconnect();
				}
				finally {
					session.channel = null;
				}
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	// Rethrows checked exceptions without declaring them.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
