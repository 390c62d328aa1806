/*
 * Captures where a set of scene nodes sit, as a serializable event, and later replays those
 * positions onto a DeviceManager. The constructor copies each node's geographic top-left corner
 * and scene point into a NodePositionInfo and flags the nodes that are newly added. apply looks
 * each id up again, restores both positions, selects the flagged nodes and pushes each update.
 * Only the entry list is serialized, under tag 1.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class LayoutSnapshot extends BaseEvent {
	private List entries;
	
	public LayoutSnapshot() {
	}

	/**
	 * With an empty newNodes collection no node is flagged, so apply selects nothing.
	 */
	public LayoutSnapshot(Collection allNewNodes) {
		this(allNewNodes, new ArrayList());
	}
	
	public LayoutSnapshot(Collection allNewNodes, Collection newNodes) {
		entries = new ArrayList();
		Set newNodesSet = new HashSet(newNodes);
		
		for (Iterator ni = allNewNodes.iterator(); ni.hasNext();) {
			Node2 node = (Node2)ni.next();
			NodePositionInfo pos = new NodePositionInfo();

			// Every node passed in must also be a GroupItem, or this cast throws
			// ClassCastException.
			GroupItem gi = (GroupItem)node;

			pos.nodeId = node.id;
			pos.lat = gi.getTopLeft().latitude;
			pos.lon = gi.getTopLeft().longitude;
			pos.elevation = gi.getTopLeft().altitude;
			pos.sceneX = gi.getPosition().x;
			pos.sceneY = gi.getPosition().y;
			if (newNodesSet.contains(node)) {
				// Bit 0 of sceneZ is the new-node flag, and apply tests that same bit.
				pos.sceneZ |= 1;
			}
			
			entries.add(pos);
		}
		
	}

	@Override
	public final void apply(DeviceManager ctx) {
		for (Iterator ei = entries.iterator(); ei.hasNext();) {
			NodePositionInfo rec = (NodePositionInfo)ei.next();
			
			GroupItem node = (GroupItem)ctx.getNode(rec.nodeId);
			// A node that can no longer be found is logged and skipped, so the rest of the replay
			// still runs.
			if (node == null) {
				Loggers2.eventsLog.debug("scelelayoutupdated:: ooops node not found for pos " + rec);
				continue;
			}

			node.setTopLeft(new GeoPoint(rec.lat, rec.lon, rec.elevation));			

			node.setPosition(new Point(rec.sceneX, rec.sceneY));
			if ((rec.sceneZ & 1) != 0) {
				if (node.isSelectable()) {
					node.setSelected(true);
				}
			}

			ctx.updateNode(node);
		}
	}

	@Override
	public final void write2(BinarySerializer out) {
		out.writeObject(entries, 1);
	}

	@Override
	public final void read(BinarySerializer in) {
		entries = (List)in.readValue(1, null);
	}	
}
