package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Simulation of a device (Simulation Setup task): the ranges its field values are generated in
 * (IntervalCycler: field id, from, till) and, while the simulation runs, the monitoring state the
 * device had before, restored when the simulation is turned off.
 */
public final class TrafficLimits implements BinarySerializable {
	public List limiters = new ArrayList();
	public boolean enabled;
	public int state;
	public int subscriptionId;
	public List subscriptionFields;
	public List fieldValues;

	/** The fields simulated by default and their ranges, in the units the fields are reported in. */
	public final void initLimits(DeviceManager session) {
		limiters.clear();
		addLimit(session, DeviceFieldRegistry.signalField, "ath0", -80, -50);
		addLimit(session, DeviceFieldRegistry.ccqField, "ath0", 60, 100);
		addLimit(session, DeviceFieldRegistry.txThroughputField, "ath0", 1024 * 1024, 20 * 1024 * 1024);
		addLimit(session, DeviceFieldRegistry.rxThroughputField, "ath0", 1024 * 1024, 20 * 1024 * 1024);
	}

	private void addLimit(DeviceManager session, MetaField field, String iface, int from, int till) {
		limiters.add(new IntervalCycler(session.getOrCreateSensor(field.kind, iface).id, from, till));
	}

	@Override
	public final void write2(BinarySerializer out) {
		out.writeObject(limiters, 1);
		out.writeBoolean(enabled, 2);
		out.writeInt(state, 3);
		out.writeInt(subscriptionId, 4);
		out.writeObject(subscriptionFields, 5);
		out.writeObject(fieldValues, 6);
	}

	@Override
	public final void read(BinarySerializer in) {
		limiters = (List) in.readValue(1, null);
		enabled = in.readBoolean(2);
		state = in.readInt(3);
		subscriptionId = in.readInt(4);
		subscriptionFields = (List) in.readValue(5, null);
		fieldValues = (List) in.readValue(6, null);
	}
}
