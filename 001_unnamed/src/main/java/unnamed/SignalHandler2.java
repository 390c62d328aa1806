/*
 * Event listener that treats each MapEvent as a Message2 and hands it the stored message through
 * onHeartbeat. It also has static helpers for debug logging and for signal names.
 */
package unnamed;

import sun.misc.Signal;

public class SignalHandler2 implements MapEventListener {


	private Message3 message;


	SignalHandler2(Server server, Message3 m) {
		this.message = m;
	}


	@Override
	public final void onEvent(MapEvent signal) {
		((Message2) signal).onHeartbeat(message);
	}

	public SignalHandler2() {
	}

	static void log(String em) {
		Loggers2.serverLog.debug(em);
	}

	/**
	 * A null signal gives a fixed placeholder instead of a name.
	 */
	static String describeSignal(Signal signal) {
		if (signal == null) {
			return "[unknown signal]";
		}
		return signal.getName();
	}
}
