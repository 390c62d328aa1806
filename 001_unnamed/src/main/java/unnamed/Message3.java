package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A batch of device heartbeats: the server's queue of them (Server.heartbeatQueue) and the batch taken from it
 * that goes to the statistics stores and to every client (Message2.onHeartbeat). A heartbeat is a MonitorPacket:
 * the device id and the payload [i32 time][u8 type 64][u8 subscription id] then per field [u16 field id][value
 * as the field's codec writes it], as SegmentStore2.processHeartbeat reads it.
 */
public final class Message3 implements BinarySerializable {
	private List deviceIds = new ArrayList();
	private List payloads = new ArrayList();

	/** Queues a heartbeat of the device at this time; fields are field id / value (Integer) pairs. */
	public final void record(Device device, int time, List fields) {
		ByteBuffer2 payload = new ByteBuffer2();
		payload.writeInt(time);
		payload.writeByte(64);
		payload.writeByte(device.getSubscriptionId());
		for (int i = 0; i + 1 < fields.size(); i += 2) {
			int fieldId = ((Integer) fields.get(i)).intValue();
			Attribute codec = FieldRegistry.findField(fieldId).codec.copy();
			codec.value = ((Integer) fields.get(i + 1)).intValue();
			payload.writeShort(fieldId);
			codec.saveTo(payload);
		}
		synchronized (this) {
			deviceIds.add(Integer.valueOf(device.id));
			payloads.add(payload.toArray());
		}
	}

	public final synchronized boolean hasPending() {
		return !payloads.isEmpty();
	}

	/** The heartbeats queued so far, as a batch of their own; the queue starts empty again. */
	public final synchronized Message3 takeSnapshot() {
		Message3 batch = new Message3();
		batch.deviceIds = deviceIds;
		batch.payloads = payloads;
		deviceIds = new ArrayList();
		payloads = new ArrayList();
		return batch;
	}

	/** The heartbeats as MonitorPackets, each payload read from its start (every reader gets its own). */
	public final synchronized List getPackets() {
		List packets = new ArrayList();
		for (int i = 0; i != payloads.size(); i++) {
			packets.add(new MonitorPacket(((Integer) deviceIds.get(i)).intValue(), new ByteBuffer2((byte[]) payloads.get(i))));
		}
		return packets;
	}

	@Override
	public final synchronized void write2(BinarySerializer bs) {
		bs.writeObject(deviceIds, 1);
		bs.writeObject(payloads, 2);
	}

	@Override
	public final synchronized void read(BinarySerializer bs) {
		deviceIds = (List) bs.readValue(1, null);
		payloads = (List) bs.readValue(2, null);
	}
}
