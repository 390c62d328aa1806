/*
 * A task update carrying a list of PingResult records. ResultFlusher fills and sends it, and
 * PingTask.applyState replays it; the list is written under tag 20 after the base fields.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class PingResultBatch extends TaskUpdate {
	public PingResultBatch() {
	}

	public PingResultBatch(DeviceTask2 task) {
		super(task);
	}

	public List results = new ArrayList();

	@Override
	public final void write2(BinarySerializer out) {
		super.write2(out);
		out.writeObject(results, 20);
	}

	@Override
	public final void read(BinarySerializer in) {
		super.read(in);
		results = (List) in.readValue(20, null);
	}

}
