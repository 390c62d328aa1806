package unnamed;

import java.util.ArrayList;
import java.util.List;

final class OpQueue {
	public List pending;
	public List running;
	
	private OpQueue() {
		pending = new ArrayList();
		running = new ArrayList();
	}

	OpQueue(byte b) {
		this();
	}
}
