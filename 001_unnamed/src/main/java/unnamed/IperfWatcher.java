/*
 * Runs an iperf process and turns its report lines into per-stream rates for a subclass. The
 * caller starts the process with watch, then drives runTest, which reads lines until output ends,
 * the SpeedTest is canceled or a "connect failed" line appears. A "[id] local ..." line marks that
 * stream as receive or transmit, and later lines for those ids go to onIperfReport. finishWatching
 * runs its body once, guarded by the volatile finished flag, releasing the port and destroying the
 * process.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public abstract class IperfWatcher {
	protected PingProcess process;
	protected boolean reporting;
	private volatile boolean finished;
	protected int sessionId;
	protected SpeedTest manager;
	public GroupItem device;

	private String currentLine = null;

	String txId = null;
	private String rxId = null;

	public abstract String label();

	public IperfWatcher(SpeedTest manager) {
		this.manager = manager;
	}

	public final boolean watch() {
		finished = false;

		try {
			// Returns false only when execute reports failure; an exception is only logged, and
			// true is still returned.
			if (!process.execute()) {
				return false;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			log("ex while executing iperf watcher " + label() + ": " + e);
		}
		return true;
	}

	// reads the running iperf's output until it ends (after watch() started it)
	public final boolean runTest() {
		try {
			// finishWatching also sets finished, so a call from another thread ends the loop after
			// the current line.
			while(!finished) {
				if ((currentLine = process.readLine()) == null || manager.isCanceled()) {
					break;
				}

				log("line: " + currentLine);

				if (currentLine.startsWith("connect failed")) {
					log("!!!!! CONNECTION FAILED");
					break;
				}

				if (!currentLine.startsWith("[")) {
					continue;
				}

				final int closeIndex = currentLine.indexOf("]");

				if (closeIndex == -1) {
					continue;
				}

				// For "[  4] local ..." the id is "[  4]" and only the text after the bracket is
				// tokenized.
				final String id = currentLine.substring(0, closeIndex + 1);
				currentLine = currentLine.substring(closeIndex + 1);

				final List tokens;

				if ((tokens = tokenize(currentLine)).size() == 0) {
					continue;
				}

				if (((String)tokens.get(0)).equals("local")) {
					recordId(tokens, id);
				}
				else {
					// Lines for ids not registered by an earlier "local" line are ignored.
					if (isOwnId(id)) {
						final int rate;

						if (id.equals(txId)) {
							rate = parseRate((String) tokens.get(5));
						}
						else {
							rate = parseRate((String) tokens.get(5));
						}

						// Because tokenize also splits on '-', a line such as "0.0-1.0 sec 1.25
						// MBytes 10.5 Mbits/sec" gives interval token "0.0" and rate token 5,
						// "10.5".
						onIperfReport(id, rate, parseInt((String) tokens.get(0)));
					}
				}
			}

			log("line is:::::: " + currentLine);

			return true;
		}
		finally {
			finishWatching();
		}
	}

	public final void kill() {
		process.onFinished();
	}

	protected final void finishWatching() {
		// Only the first call logs, releases the port and destroys the process; later calls return
		// at once.
		if (!finished) {
			finished = true;
		} else {
			return;
		}
		log("FINISH WATCHING() called for "+process.getCommand());
		SpeedTest.releasePort(this);
		process.destroy();
	}

	private static List tokenize(final String input) {
		final StringTokenizer token = new StringTokenizer(input, " \t-");
		final List temp = new ArrayList();

		while (token.hasMoreTokens()) {
			temp.add(token.nextToken());
		}

		// Short lines are padded to four tokens so recordId can read token 3.
		while (temp.size() < 4) {
			temp.add("");
		}

		return temp;
	}

	private static int parseRate(final String rate_) {
		try {
			// E.g. "10.5" gives round(10.5 × 1048576) = 11010048; text that does not parse gives
			// 0.
			return Math.round(Float.valueOf(rate_) * 1048576);
		}
		catch (NumberFormatException e) {
			return 0;
		}
	}

	private static int parseInt(final String int_) {
		try {
			// Rounds to the nearest int, e.g. "9.6" gives 10.
			return Math.round(Float.valueOf(int_));
		}
		catch (NumberFormatException e) {
			return 0;
		}
	}

	public boolean isOwnId(final String id) {
		return id.equals(txId) || id.equals(rxId);
	}

	public void recordId(final List u, final String id) {
		// In iperf's "local <ip> port <n> connected with ..." line, token 3 is the local port; a
		// match with sessionId marks the receive stream, anything else the transmit stream.
		if (((String)u.get(3)).equals("" + sessionId)) {
			rxId = id;
			log(">>> RX id is " + rxId);
		}
		else {
			txId = id;
			log(">>> TX id is " + txId);
		}
	}

	public final int getSessionId() {
		return sessionId;
	}

	public abstract void onIperfReport(String id, int rate, int interval);

	public final void setReporting(boolean reporting) {
		this.reporting = reporting;
	}

	protected final void log(String content) {
		Loggers2.taskLog.debug(label() + ":: " + content);
	}
}
