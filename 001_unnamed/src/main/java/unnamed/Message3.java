package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Heartbeats collected since the last distribution (one MonitorPacket per device report: payload
 * [i32 time][u8 type][u8 subscription id] then the field values; type 64 = keyed by field id).
 * The server's distributor takes a snapshot of the queue at each interval and hands it to its
 * statistics store and to every client.
 */
public final class Message3 implements BinarySerializable {
	private List packets = new ArrayList();

	public final synchronized void add(MonitorPacket packet) {
		packets.add(packet);
	}

	/**
	 * Queues a heartbeat of the given field values, {@code fields} holding (field id, value) pairs.
	 */
	public final void record(Device device, int time, List fields) {
		ByteBuffer2 payload = new ByteBuffer2();
		payload.writeInt(time);
		payload.writeByte(64);
		payload.writeByte(device.getSubscriptionId());
		for (Iterator it = fields.iterator(); it.hasNext();) {
			int fieldId = ((Integer) it.next()).intValue();
			int value = ((Integer) it.next()).intValue();
			payload.writeShort(fieldId);
			payload.writeSized(value, FieldRegistry.findField(fieldId).size);
		}
		add(new MonitorPacket(device.id, payload, time));
	}

	public final synchronized boolean hasPending() {
		return !packets.isEmpty();
	}

	/** Takes the heartbeats queued so far; the queue starts anew. */
	public final synchronized Message3 takeSnapshot() {
		Message3 snapshot = new Message3();
		snapshot.packets = packets;
		packets = new ArrayList();
		return snapshot;
	}

	public final synchronized List getPackets() {
		return packets;
	}

	@Override
	public final void write2(BinarySerializer out) {
		ByteBuffer2 buffer = new ByteBuffer2();
		List list = getPackets();
		buffer.writeInt(list.size());
		for (Iterator it = list.iterator(); it.hasNext();) {
			MonitorPacket packet = (MonitorPacket) it.next();
			buffer.writeInt(packet.index);
			buffer.writeInt(packet.extra);
			buffer.writeInt(packet.payload.limit);
			buffer.writeBytesRange(packet.payload.buffer, 0, packet.payload.limit);
		}
		out.writeObject(buffer.toArray(), 1);
	}

	@Override
	public final void read(BinarySerializer in) {
		ByteBuffer2 buffer = new ByteBuffer2((byte[]) in.readValue(1, null));
		int count = buffer.readInt();
		packets = new ArrayList(count);
		for (int i = 0; i != count; i++) {
			int index = buffer.readInt();
			int extra = buffer.readInt();
			byte[] data = new byte[buffer.readInt()];
			buffer.readBytes(data, 0, data.length);
			packets.add(new MonitorPacket(index, new ByteBuffer2(data), extra));
		}
	}
}
