package unnamed;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Event that resets or re-applies the positions of a set of nodes, then lays them out again. Every
 * field is serialized so the event can be applied in another context.
 */
public class GroupMoveAction extends BaseEvent
{
	private int[] nodeIds;
	private int mode;
	public int anchorId;
	public float anchorX;
	public float anchorY;
	private Map savedLabels;
	private Map savedNotes;

	@Override
	public final void write2( BinarySerializer serializer)
	{
		serializer.writeObject(this.nodeIds, 1);
		serializer.writeInt(this.mode, 2);
		serializer.writeInt(this.anchorId, 3);
		serializer.writeFloat(this.anchorX, 4);
		serializer.writeFloat(this.anchorY, 5);
		serializer.writeObject(this.savedLabels, 6);
		serializer.writeObject(this.savedNotes, 7);
	}

	@Override
	public final void read( BinarySerializer deserializer)
	{
		this.nodeIds = (int[])deserializer.readValue(1, null);
		this.mode = deserializer.readInt(2);
		this.anchorId = deserializer.readInt(3);
		this.anchorX = deserializer.readFloat(4);
		this.anchorY = deserializer.readFloat(5);
		this.savedLabels = (Map) deserializer.readValue(6, null);
		this.savedNotes = (Map) deserializer.readValue(7, null);
	}

	/**
	 * Stores only the node ids, in the collection's iteration order. Every element must be a
	 * Node2.
	 */
	public GroupMoveAction( final Collection collection) {
		this.savedLabels = new HashMap();
		this.savedNotes = new HashMap();
		this.nodeIds = new int[collection.size()];
		int int1 = 0;
		for (final Node2 node : (Collection<Node2>) collection) {
			this.nodeIds[int1++] = node.id;
		}
	}

	public GroupMoveAction() {
		this.savedLabels = new HashMap();
		this.savedNotes = new HashMap();
		this.nodeIds = new int[0];
	}

	@Override
	public final void apply(final DeviceManager context) {
		// A set, so each touched node is laid out and notified only once.
		final Set copy = new HashSet();
		// An anchorId of 0 means no anchor. Otherwise that node must be a Device. It is placed at
		// anchorX and anchorY as longitude and latitude, then pinned.
		if (this.anchorId != 0) {
			final Device device = (Device)context.getNode(this.anchorId);
			device.getTopLeft().longitude = this.anchorX;
			device.getTopLeft().latitude = this.anchorY;
			device.setPinned(true);
			copy.add(device);
		}
		for (final int k : this.nodeIds) {
			final GroupItem item = (GroupItem)context.getNode(k);
			copy.add(item);
			// An unpinned node has its position cleared so that layout can place it.
			if (!item.isPinned()) {
				item.getTopLeft().reset();
				item.setMoved(false);
				copy.add(item);
			}
			else {
				// A pinned node that has not moved stays in the set, but gets no coordinates
				// applied.
				if (!item.isMoved()) {
					continue;
				}
				item.setMoved(false);
				copy.add(item);
				if (!(item instanceof Device)) {
					continue;
				}
				final Device device2 = (Device)item;
				// The saved maps are keyed by the device id as a decimal string.
				final String string = device2.id + "";
				// The server records the current values so that other contexts replay the same ones
				if (context instanceof ServerApp) {
					NetworkCollector.applyGpsCoordinates(device2, device2.hostName, device2.note, false);
					this.savedLabels.put(string, device2.hostName);
					this.savedNotes.put(string, device2.note);
				}
				else {
					// Outside the server, the values come from what the server saved. A device
					// with no saved entry gets null.
					NetworkCollector.applyGpsCoordinates(device2, (String) this.savedLabels.get(string), (String) this.savedNotes.get(string), false);
				}
			}
		}
		// Layout runs before notification, so listeners see the final positions.
		LayoutEngine.layoutRoot(((DeviceManager)context).getRootNode(), copy);
		final Iterator iterator3 = copy.iterator();
		while (iterator3.hasNext()) {
			context.notifyChanged((GroupItem) iterator3.next());
		}
	}
}
