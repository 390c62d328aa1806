/*
 * Event carrying two lists of DeviceEntry records, plus a slot, rate, label and description. apply
 * resolves both lists against a DeviceManager into Device objects and stores them in devices and
 * failedDevices. write2 and read cover only the other six fields, under tags 1 to 6, so the
 * resolved lists must be rebuilt by apply after a read.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CredentialsSource
	extends BaseEvent {
	public List entries;
	public List children;
	public int slot;
	public int rate;
	public String label;
	public String description;
	// the devices of entries (no credentials) and children (credentials failed) where it is applied (not sent)
	public List devices;
	public List failedDevices;

	public CredentialsSource() {
		entries = new ArrayList();
		children = new ArrayList();
	}

	public CredentialsSource(int rate, int slot) {
		entries = new ArrayList();
		children = new ArrayList();
		this.rate = rate;
		this.slot = slot;
	}

	@Override
	public final void apply(DeviceManager context) {
		devices = toDevices(entries, context);
		failedDevices = toDevices(children, context);
	}

	/**
	 * Looks up each entry's deviceId and keeps only nodes that are Device instances, so unknown
	 * ids and other node kinds are dropped; the result keeps the input order.
	 */
	private static List toDevices(List entries, DeviceManager context) {
		List list = new ArrayList();
		for (Iterator it = entries.iterator(); it.hasNext();) {
			Node2 device = context.getNode(((DeviceEntry) it.next()).deviceId);
			if (device instanceof Device) {
				list.add(device);
			}
		}
		return list;
	}

	@Override
	public final void write2(BinarySerializer bos) {
		bos.writeObject(entries, 1);
		bos.writeObject(children, 2);
		bos.writeInt(slot, 3);
		bos.writeInt(rate, 4);
		bos.writeString(label, 5);
		bos.writeString(description, 6);
	}

	@Override
	public final void read(BinarySerializer bis) {
		entries = (List) bis.readValue(1, null);
		children = (List) bis.readValue(2, null);
		slot = bis.readInt(3);
		rate = bis.readInt(4);
		label = bis.readString(5);
		description = bis.readString(6);
	}
}
