package unnamed;

import sun.misc.Signal;

public class SignalHandler2 implements MapEventListener {


	private Message3 message;


	SignalHandler2(Server server, Message3 m) {
		this.message = m;
	}


	@Override
	public final void handle(MapEvent signal) {
		((Message2) signal).process(message);
	}

	public SignalHandler2() {
	}

	static void logError(String em) {
		LogHolder2.serverLog.debug(em);
	}

	static String describeSignal(Signal signal) {
		if (signal == null) {
			return "[unknown signal]";
		}
		return signal.getName();
	}
}
