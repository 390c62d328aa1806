/*
 * Uploads a stream to a path on the device with the scp sink protocol over an exec channel. It
 * sends a "C0644 <size> <name>" header, streams the data in chunks while reporting percent
 * progress, then sends a zero byte and checks the last acknowledgement. Each non-zero ack raises a
 * ProvisionException, and checked exceptions leave execute through sneakyThrow.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

final class ScpUploadTask implements RemoteTask {
	private DeviceSession session;
	private String remotePath;
	private int size;
	private InputStream source;
	private Tunable progress;

	ScpUploadTask(final DeviceSession session, final String remotePath,
			final int size, final InputStream source,
			final Tunable progress) {
		this.session = session;
		this.remotePath = remotePath;
		this.size = size;
		this.source = source;
		this.progress = progress;
	}

	@Override
	public final void execute() {
		try {
			long sent = 0;

			session.connect();

			DeviceSession.log("doing SCP: to " + remotePath);

			// "scp -p -t" starts scp in sink mode, which expects an ack, header, data and zero
			// byte in exactly this order.
			session.channel =
					session.openChannel("scp -p -t " + remotePath);

			try {
				final OutputStream out = session.channel.getOutputStream();
				final InputStream in = session.channel.getInputStream();

				session.channel.connect();

				if(DeviceSession.
						readAck(session, in) != 0) {
					throw new ProvisionException(remotePath, session.device);
				}

				// The remote side reads exactly size bytes of data, so size must match what source
				// yields.
				final String command = "C0644 " + size + " " + "dummyfilename" + "\n";
				out.write(command.getBytes());
				out.flush();

				if(DeviceSession.readAck(session, in) != 0) {
					throw new ProvisionException(remotePath, session.device);
				}

				final int DEFAULT_CHUNK_SIZE = 1024 * 50;
				final int MAX_CHUNK_SIZE = 1024 * 1024;

				// Chunks are 50 KB for files up to 1 MB, otherwise a 25th of the size; e.g.
				// 5242880 bytes gives 209715-byte chunks.
				final byte[] buf = new byte[(size > MAX_CHUNK_SIZE) ?
						(size / 25) : DEFAULT_CHUNK_SIZE];
				int l;
				float percent_sent;

				while (true) {
					l = source.read(buf, 0, buf.length);

					// An active progress object stops the upload after a read, and the channel is
					// dropped without the closing zero byte.
					if (progress != null && progress.isActive()) {
						session.channel.disconnect();
						return;
					}

					if (l <= 0) {
						break;
					}

					out.write(buf, 0, l);
					sent += l;

					// E.g. 102400 of 204800 bytes sent gives 50.
					percent_sent = ((float) sent / (float) size) * 100;

					if (progress != null) {
						progress.setLevel((int) percent_sent);
					}
				}

				if (progress != null && progress.isActive()) {
					session.channel.disconnect();
					return;
				}

				source.close();

				// The single zero byte ends the file for the remote scp before the final ack is
				// read.
				buf[0] = 0;
				out.write(buf, 0, 1);
				out.flush();

				final int ack = DeviceSession.readAck(session, in);

				DeviceSession.log("done scp to " + remotePath);

				if (ack != 0) {
					// The rest of the stream is read up to end of input (-1) before the exception.
					int c;
					final StringBuffer errorMessage = new StringBuffer();
					while (true) {
						c = in.read();
						errorMessage.append((char) c);
						if (c == -1) {
							break;
						}
					}

					throw new ProvisionException(remotePath, session.device);
				}

				out.close();
			}
			finally {
				session.channel.disconnect();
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
