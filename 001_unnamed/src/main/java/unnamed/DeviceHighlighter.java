/*
 * Tree model over time-division nodes. It fills each node with the DeviceEvents of the selected
 * devices whose type bits match color, taken from the device manager's event cache at day scale.
 * refresh loads each unloaded node once, drops empty nodes when there are several, and focuses the
 * first event of the first root that has children. HighlightListener, registered at construction,
 * adds live events as they arrive. The highlighting flag is true only while refresh moves the
 * focus.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class DeviceHighlighter extends TimeDivTreeModel {

	DeviceManager owner2;
	private EventCache stateStore;
	/**
	 * Bit mask tested against DeviceEvent.type in accepts. The default 0xFFFFFF admits any event
	 * that has a type bit among the low 24.
	 */
	int color = 0xFFFFFF;
	/**
	 * Ids of the devices whose events are shown; accepts checks each event's deviceId against this
	 * set.
	 */
	Set selectedIds = new HashSet();
	private boolean pending;
	boolean highlighting;
	EmptyListener listener = new HighlightListener(this);

	public DeviceHighlighter(TreeList source, DeviceManager session) {
		super(source);
		this.owner2 = session;
		stateStore = owner2.getEventCache();
		session.registerHandler(listener);
	}

	@Override
	public final String getIcon(Object o, String name) {
		if (name.equals("device")) {
			if (o instanceof DeviceEvent) {
				DeviceEvent ev = (DeviceEvent) o;
				Device d = (Device) owner2.getNode(ev.deviceId);
				if (d == null) return null;
				return d.getIconPath(name);
			} else return null;
		} else return super.getIcon(o, name);
	}

	@Override
	public final void setPeriod(int path) {
		super.setPeriod(path);
	}

	/**
	 * Requests cache keys for each segment id from segmentStart(start) up to the end of the range,
	 * stepping by segmentLen. When segmentStart(end) lies below end, one more segmentLen is added
	 * so the range past end is covered. For example, if segmentStart gives 20 for 23 and 40 for 47
	 * with segmentLen 10, ids 20, 30 and 40 are requested.
	 */
	private void markRange(int start, int end, ScaleInfo scaleInfo) {
		int startId = scaleInfo.segmentStart(start);
		int endId = scaleInfo.segmentStart(end);
		TimeUtils.startOfToday();
		if (endId < end) endId += scaleInfo.segmentLen;
		for (int id = startId; id < endId; id += scaleInfo.segmentLen) {
			stateStore.addKeys(id, scaleInfo.scaleId, selectedIds);
		}
	}

	@Override
	public final void refresh() {
		boolean allEmpty = false;
		for (Iterator it = nodes.iterator(); it.hasNext(); ) {
			TimeDivNode o = (TimeDivNode) it.next();
			if (!o.loaded) {
				o.loaded = true;
				ScaleHandle handle = stateStore.getOrCreateHandle(EventCache.DAY);
				int start = o.start;
				int end = o.start + o.duration;
				markRange(start, end, EventCache.DAY);
				List segments = handle.segments;
				int firstId = -1;
				// Scans from the last segment backwards and stops at the first one whose
				// covers(start, end) is true. If no segment qualifies, the node gets no children.
				for (int i = segments.size() - 1; i >= 0; i--) {
					Segment seg = (Segment) segments.get(i);
					if (seg.covers(start, end)) {
						firstId = i;
						break;
					}
				}
				if (firstId != -1) {
					o.divChildren = new ArrayList();
					// Walks back from that segment toward index 0 and stops at the first segment
					// that ends at or before start. Accepted events are collected in reverse list
					// order, and each is also mapped to its node in parentByChild.
					for (int i = firstId; i >= 0; i--) {
						EventsSegment seg = (EventsSegment) handle.segments.get(i);
						if (seg.end <= start) break;
						List events = seg.getEvents();
						for (int j = events.size() - 1; j >= 0; j--) {
							DeviceEvent de = (DeviceEvent) events.get(j);
							if (accepts(de, o)) {
								o.divChildren.add(de);
								parentByChild.put(de, o);
							}
						}
					}
					if (!o.loaded) markRange(start, end, EventCache.DAY);
				}
			}
			if (!o.hasDivChildren()) allEmpty = true;
		}
		// When there is more than one node and at least one of them has no children, the empty
		// nodes are removed from nodes.
		if (nodes.size() > 1 && allEmpty) {
			List n = new ArrayList();
			for (Iterator it = nodes.iterator(); it.hasNext(); ) {
				TimeDivNode o = (TimeDivNode) it.next();
				if (!o.hasDivChildren()) continue;
				n.add(o);
			}
			nodes = n;
		}
		TimeDivNode firstRoot = null;
		// At top level, the first node with children becomes the root to focus; otherwise only
		// currentRoot can qualify.
		if (topLevel) {
			for (Iterator it = nodes.iterator(); it.hasNext(); ) {
				TimeDivNode o = (TimeDivNode) it.next();
				if (!o.hasChildren()) continue;
				firstRoot = o;
				break;
			}
		} else {
			if (currentRoot != null && currentRoot.hasChildren()) firstRoot = currentRoot;
		}
		// A set loaded flag is turned into pending. The focus move then happens on this refresh,
		// or on a later one once a root with children exists.
		if (loaded) {
			loaded = false;
			pending = true;
		}
		if (pending && firstRoot != null) {
			if (topLevel) {
				List prefetch = new ArrayList();
				prefetch.add(firstRoot);
				owner.selectItems(prefetch);
			}
			pending = false;
			highlighting = true;
			// highlighting is true only for the duration of this focus change to the root's first
			// event.
			owner.setFocusedItem(firstRoot.divChildren.get(0));
			highlighting = false;
		}
	}

	/**
	 * An event passes when three conditions hold: its device is in selectedIds, its time falls in
	 * [node.start, node.start + duration), and its type shares a bit with color. For example,
	 * start 100 and duration 50 admit times 100 through 149.
	 */
	public final boolean accepts(DeviceEvent ev, TimeDivNode node) {
		if (!selectedIds.contains(ev.deviceId)) return false;
		if (ev.time < node.start || ev.time >= node.start + node.duration) return false;
		if ((ev.type & color) == 0) return false;
		return true;
	}
}
