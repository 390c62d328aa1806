/*
 * Stores one ping reply for a device: its time, with -1000 meaning lost, and a 1-based sequence
 * within that device's replies. Only deviceId and pingTime are serialized, so after loading the
 * sequence is rebuilt by PingTask.onAfterLoad.
 */
package unnamed;

import java.util.Comparator;

public class PingResult extends DefaultSettings implements BinarySerializable {
	public PingResult() {
	}
	
	public PingResult(int dev, int time) {
		deviceId = dev;
		pingTime = time;
	}
	
	public int deviceId;
	public int pingTime;
	public int sequence;
	
	@Override
	public final void write2(BinarySerializer out) {		
		out.writeInt(deviceId, 1);
		out.writeInt(pingTime, 2);
	}
	
	@Override
	public final void read(BinarySerializer in) {
		deviceId = in.readInt(1);
		pingTime = in.readInt(2);
	}
	
	@Override
	public final String getString(String index) {
		if (index.equals("time")) {
			// Renders the sequence as text such as "3s.".
			return sequence + "s.";
		}

		
		if (index.equals("pingTime")) {
			if (pingTime == -1000) {
				return "lost";
			} else {
				return PingTask.formatMs(pingTime);
			}
		}
		
		return super.getString(index);
	}
	
	@Override
	public final Comparator getComparator(String index) {
		if (index.equals("time")) {
			return new PingSequenceComparator(this);
		}

		if (index.equals("pingTime")) {
			return new PingTimeComparator(this);
		}

		// Keys other than time and pingTime have no comparator.
		return null;
	}
}
