/*
 * Batches edits to a device node tree and replays them on a DeviceManager. apply runs them in a
 * fixed order: add pending nodes, copy each entry snapshot's fields back onto its hardware item,
 * remove queued ids, then move nodes listed in the id map. After that, a GameClient context
 * applies any stored layout snapshot and refreshes its tasks. A ServerApp context instead lays out
 * the tree from its root, stores the result as a new snapshot and can send the ids whose address
 * changed. write2 and read carry every field, the layout snapshot included, under keys 1 to 9.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChangeSet extends BaseEvent {

	/**
	 * Boxed node ids queued for removal; apply skips any id that no longer resolves to a node.
	 */
	private List removedIds = new ArrayList();
	public List pendingNodes = new ArrayList();
	public List entries = new ArrayList();
	/**
	 * Keys are node ids as decimal strings and values are destination node ids; a second mapId for
	 * the same node replaces its earlier target.
	 */
	private Map idMap = new HashMap();

	private int mode;
	public int flags;
	public int order;

	private LayoutSnapshot subscription;
	public boolean notifyChanges;

	public ChangeSet() {
	}

	public ChangeSet(int mode) {
		this.mode = mode;
	}

	public final void addRemoval(Node2 node) {
		removedIds.add(Integer.valueOf(node.id));
	}
	
	/**
	 * Every call appends a new snapshot, so the same item added twice is replayed twice, in
	 * insertion order.
	 */
	public final void addEntry(HardwareItem item, int mode) {
		
		EntrySnapshot entry = new EntrySnapshot(item, mode);
		entries.add(entry);
	}
	
	public final void mapId(Node2 node, int id) {
		
		idMap.put(String.valueOf(node.id), id);
	}
	
	public final void addEntry(HardwareItem item) {
		
		addEntry(item, 0);
	}
	
	public final void addNode(GroupItem node) {
		
		pendingNodes.add(node);
	}
	
	@Override
	public final void apply(DeviceManager context) {
		
		DeviceManager c = (DeviceManager)context;
		User user = c.getActiveScene();
		Iterator iter = pendingNodes.iterator();
		
		while(iter.hasNext()) {
			
			GroupItem node = (GroupItem)iter.next();
			
			if(node instanceof HardwareItem) {
				
				HardwareItem hardwareItem = (HardwareItem)node;
				hardwareItem.userInfo = user;
			}
			
			// Each pending node is reset before being added at index -1; on the way, hardware
			// items are tagged with the active scene's user.
			node.resetAt(true, true);
			context.addNode(node, -1);
		}
		
		// ids of items whose address changed
		List changedIds = new ArrayList();
		
		iter = entries.iterator();
		
		while(iter.hasNext()) {
			
			EntrySnapshot entry = (EntrySnapshot)iter.next();
			HardwareItem item = (HardwareItem)context.getNode(entry.id);
			String addr = item.getAddressWithPort() != null ? item.getAddressWithPort() : "";
			// With group g and indexInGroup 81 the entry address is g + ':' + 81; a null on either
			// side compares as the empty string, so any mismatch records the item's id.
			String entryAddr = entry.group != null ? entry.group + ':' + entry.indexInGroup : "";
			
			if(!addr.equals(entryAddr)) {
				
				changedIds.add(Integer.valueOf(item.id));
			}

			item.kind = entry.kind;
			item.setFirmware(entry.prefix);
			item.setIp(entry.label);
			item.setFirmware(entry.prefix);
			item.setFirmwareKey(entry.suffix);
			item.setSsid(entry.shortName);
			item.setHost(entry.tooltip);
			item.setLabel2(entry.caption);
			item.setRole(entry.order);
			item.setPriority2(entry.unit);
			item.setWlanOpMode(entry.priority);
			item.setMac(entry.text);
			item.setDescription(entry.keyword);
			item.setExtra(entry.format);
			item.getTopLeft().longitude = entry.offsetX;
			item.getTopLeft().latitude = entry.offsetY;
			item.nickname = entry.link;
			item.setUptime(entry.width);
			item.setWebPort(entry.height);
			item.status = entry.ordinalCode;
			item.setBaseCount(entry.span);
			item.setAddress(entry.group);
			item.setPort(entry.indexInGroup);
			item.setInterfaceName(entry.alias);
			item.setMemTotal(entry.spacing);
			item.setAzField(entry.padding);
			item.setAdField(entry.border);
			item.setAlternateIp(entry.description);
			
			// Set entries move the item under the node whose id is in entry.flags; on a server the
			// item is first reset and its group caches invalidated.
			if(entry.isSet()) {
				
				Node2 destNode = (Node2)context.getNode(entry.flags);
				
				if(context instanceof ServerApp) {
					
					item.resetAt(true, true);
					
					GroupItem g = (GroupItem)context.getNode(item.id);
					g.invalidateAll();
				}
				
				context.moveNode(item, destNode, true);
			} else {
				
				context.updateNode(item);
			}

			// The item is looked up again by id, so resetCache acts on the instance the context
			// holds after the move or update.
			item = (HardwareItem)context.getNode(item.id);
			item.resetCache();
		}

		iter = removedIds.iterator();
		
		while(iter.hasNext()) {
			
			Integer id = (Integer)iter.next();
			Node2 node = context.getNode(id.intValue());
			
			if(node != null) {
				
				context.removeNode(node);
			}
		}
		
		// Moves run after removals, so a pair where either node was just removed or never existed
		// is skipped.
		iter = idMap.keySet().iterator();
		
		while(iter.hasNext()) {
			
			String key = (String)iter.next();
			Node2 dragging = context.getNode(Integer.valueOf(key).intValue());
			Node2 drop = context.getNode(((Integer)idMap.get(key)).intValue());
			
			if(dragging == null || drop == null) {
				
				continue;
			}

			if(dragging instanceof GroupItem && context instanceof ServerApp) {
				
				GroupItem g = (GroupItem)dragging;
				g.invalidateAll();
			}
			
			context.moveNode(dragging, drop, true);
		}
		
		if(context instanceof GameClient) {
			
			if(subscription != null) {
				
				subscription.apply(context);
			}
			
			((GameClient)context).refreshTasks();
		} else if(context instanceof ServerApp) {
			
			HashSet layoutNodes = new HashSet();
			
			// Layout runs while holding the context's monitor and collects the affected nodes into
			// layoutNodes.
			synchronized(context) {
				
				LayoutEngine.layoutRoot(c.getRootNode(), layoutNodes);
			}
			
			// Replaces any earlier snapshot; this is the object write2 stores under key 8.
			subscription = new LayoutSnapshot(layoutNodes);
			subscription.apply(context);
			
			if(notifyChanges) {
				
				c.sendListToDevices(changedIds);
			}
		}
	}
	
	@Override
	public final void finish(DeviceManager context) {

		// Only a client context relayouts its root panel.
		if(context instanceof GameClient) {
			
			MainWindow mw = MainWindow.getInstance();
			Container pnl = mw.getRootPanel();
			pnl.relayout();
		}
	}

	/**
	 * Entries that are not set do not count, so a change set holding only field updates reports
	 * false.
	 */
	public final boolean hasChanges() {
		
		if(pendingNodes.size() != 0) {
			
			return true;
		}
		
		Iterator iter = entries.iterator();
		
		while(iter.hasNext()) {
			
			EntrySnapshot entry = (EntrySnapshot)iter.next();
			
			if(entry.isSet()) {
				
				return true;
			}
		}
		
		if(removedIds.size() != 0 || idMap.size() != 0) {
			
			return true;
		}
		
		return false;
	}
	
	@Override
	public final void write2(BinarySerializer out) {
		
		// Key numbers must match those used in read, or fields load into the wrong members.
		out.writeInt(mode, 1);
		out.writeInt(flags, 2);
		out.writeInt(order, 3);
		
		out.writeObject(removedIds, 4);
		out.writeObject(pendingNodes, 5);
		out.writeObject(entries, 6);
		out.writeBoolean(notifyChanges, 7);
		out.writeObject(subscription, 8);
		out.writeObject(idMap, 9);
	}

	@Override
	public final void read(BinarySerializer in) {
		
		mode = in.readInt(1);
		flags = in.readInt(2);
		order = in.readInt(3);

		// Each collection is replaced by the decoded value, with null as the default when a key is
		// absent.
		removedIds = (List)in.readValue(4, null);
		pendingNodes = (List)in.readValue(5, null);
		entries = (List)in.readValue(6, null);
		notifyChanges = in.readBoolean(7);
		subscription = (LayoutSnapshot)in.readValue(8, null);
		idMap = (Map)in.readValue(9, null);
	}
}
