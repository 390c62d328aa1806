package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The object tree of one side (the client's copy or the server's master): the nodes by id, the tree built
 * from their parent ids and sibling order, and the listeners told of every change. On the server the
 * listeners include the connected clients (Message2 proxies), so the same calls reach them.
 * Subclasses persist changes in updateNode(node, updateSiblings, removed).
 */
public abstract class Context {
	protected Map itemsById = new HashMap();
	protected Node2 root;
	public List listeners = new ArrayList();

	// ---- loading ----

	// Builds the tree from a flat list of nodes (parent ids and sibling order) and binds every node.
	public void loadItems(List nodes, Object focused) {
		synchronized (this) {
			itemsById.clear();
			root = null;
			List sorted = new ArrayList(nodes);
			Collections.sort(sorted, new Comparator() {
				@Override
				public int compare(Object a, Object b) {
					return Integer.compare(((Node2) a).index, ((Node2) b).index);
				}
			});
			for (Iterator it = sorted.iterator(); it.hasNext();) {
				Node2 node = (Node2) it.next();
				itemsById.put(Integer.valueOf(node.id), node);
				node.clearChildren();
			}
			for (Iterator it = sorted.iterator(); it.hasNext();) {
				Node2 node = (Node2) it.next();
				Node2 parent = (Node2) itemsById.get(Integer.valueOf(node.parentId));
				if (parent != null && parent != node) {
					node.parent = parent;
					parent.addChild(node);
				} else {
					node.parent = null;
					if (root == null || node.parentId == -1) {
						root = node;
					}
				}
			}
			for (Iterator it = sorted.iterator(); it.hasNext();) {
				reindex((Node2) it.next());
			}
		}
		for (Iterator it = nodes.iterator(); it.hasNext();) {
			((Node2) it.next()).bindTo((DeviceManager) this);
		}
	}

	// ---- lookup ----

	public final synchronized Node2 getNode(int id) {
		return (Node2) itemsById.get(Integer.valueOf(id));
	}

	public final synchronized List getAllNodes() {
		return new ArrayList(itemsById.values());
	}

	public final Node2 getRoot() {
		return root;
	}

	// The first node of the given type, breadth first from the root.
	public final synchronized Node2 findItem(Class type) {
		if (root == null) {
			return null;
		}
		LinkedList queue = new LinkedList();
		queue.add(root);
		while (!queue.isEmpty()) {
			Node2 node = (Node2) queue.removeFirst();
			if (type.isInstance(node)) {
				return node;
			}
			queue.addAll(node.getChildren());
		}
		return null;
	}

	// ---- changes ----

	public final void addNode(Node2 node) {
		addNode(node, -1);
	}

	// Adds the node under the node its parentId names, at the index (-1 = last).
	public final void addNode(Node2 node, int index) {
		changeNode(node, true, false, index, true);
	}

	public final void removeNode(Node2 node) {
		changeNode(node, false, true, node.index, true);
	}

	// A changed node (the same object or a new copy of it) replaces the known one.
	public final void updateNode(Node2 node) {
		changeNode(node, false, false, node.index, true);
	}

	public final void moveNode(Node2 node, int index) {
		moveNode(node, index, true, true);
	}

	public final void moveNode(Node2 node, Node2 newParent, boolean notify) {
		node.parentId = newParent.id;
		moveNode(node, -1, notify, true);
	}

	// Tells the listeners the node changed (it was changed in place).
	public final void notifyChanged(Node2 node) {
		fireNodeRefreshed(node);
	}

	// Moves the node (or the known node its copy stands for) under the node its parentId names, at index.
	public Node2 moveNode(Node2 node, int index, boolean notify, boolean persist) {
		Node2 oldParent;
		int oldIndex;
		synchronized (this) {
			Node2 known = getNode(node.id);
			if (known == null) {
				return null;
			}
			oldParent = known.parent;
			oldIndex = known.index;
			if (oldParent != null) {
				oldParent.getChildren().remove(known);
				reindex(oldParent);
			}
			if (known != node) {
				keepState(known, node);
				replace(known, node);
				node.bindTo((DeviceManager) this); // a moved copy (a task's items) finds its devices as a changed one does
			}
			insert(node, index);
			if (persist) { // under the lock: the siblings stored are the ones this move left (tasks end at once)
				if (oldParent != null && oldParent != node.parent && oldIndex < oldParent.getChildren().size()) {
					updateNode((Node2) oldParent.getChildren().get(oldIndex), true, false);
				}
				updateNode(node, true, false);
			}
		}
		if (notify) {
			fireNodeMoved(node);
		}
		return node;
	}

	// added: the node is new; removed: the node goes (with its subtree); neither: the node changed.
	protected Node2 changeNode(Node2 node, boolean added, boolean removed, int index, boolean notify) {
		if (added) {
			if (node.id == 0) {
				node.id = nextId(); // a new node of an editor page (id 0 = not stored yet)
			}
			synchronized (this) {
				itemsById.put(Integer.valueOf(node.id), node);
				insert(node, index);
				node.bindTo((DeviceManager) this);
				updateNode(node, true, false);
			}
			if (notify) {
				fireNodeAdded(node);
			}
			return node;
		}
		Node2 known = getNode(node.id);
		if (known == null) {
			return null;
		}
		if (removed) {
			synchronized (this) {
				unregister(known);
				if (known.parent != null) {
					known.parent.getChildren().remove(known);
					reindex(known.parent);
				}
				updateNode(known, false, true);
			}
			known.parent = null;
			if (notify) {
				fireNodeRemoved(known.id);
			}
			return known;
		}
		if (known != node) {
			keepState(known, node);
			if (known.parentId != node.parentId) {
				return moveNode(node, index, notify, true);
			}
			synchronized (this) {
				replace(known, node);
			}
			node.bindTo((DeviceManager) this);
		}
		updateNode(node, false, false);
		if (notify) {
			fireNodeRefreshed(node);
		}
		return node;
	}

	// What a copy of a known node doesn't carry stays with it.
	private static void keepState(Node2 known, Node2 node) {
		if (known instanceof Device && ((Device) node).entries == null && ((Device) known).entries != null) {
			// the copy comes without the monitored values (they travel with the monitoring Command): keep them
			Device copy = (Device) node;
			copy.entries = ((Device) known).entries;
			for (int i = 0; i != copy.entries.size(); ++i) {
				((Attribute) copy.entries.get(i)).bind((MonitoredField) copy.children2.get(i), copy);
			}
			copy.buildItemMap();
			copy.refresh();
		}
		if (known instanceof HardwareItem) {
			((HardwareItem) node).userInfo = ((HardwareItem) known).userInfo; // its labels follow the user's settings
		}
		if (known instanceof Device) {
			((Device) node).alerts = ((Device) known).alerts; // counted from the Alert nodes (RecordSyncListener), not sent
		}
	}

	// Persists a change: the node (and, with updateSiblings, the siblings after it, whose index moved),
	// or a removed node and the siblings that moved up. Nothing is stored by default (client side).
	protected void updateNode(Node2 node, boolean updateSiblings, boolean removed) {
	}

	private void insert(Node2 node, int index) {
		Node2 parent = getNode(node.parentId);
		node.parent = parent;
		if (parent == null) {
			if (root == null) {
				root = node;
			}
			return;
		}
		List children = parent.getChildren();
		if (index < 0 || index > children.size()) {
			index = children.size();
		}
		if (index == children.size()) {
			parent.addChild(node);
		} else {
			children.add(index, node);
		}
		reindex(parent);
	}

	// The copy takes the known node's place, children and id entry.
	private void replace(Node2 known, Node2 node) {
		itemsById.put(Integer.valueOf(node.id), node);
		node.parent = known.parent;
		node.index = known.index;
		if (known.parent != null) {
			List siblings = known.parent.getChildren();
			int at = siblings.indexOf(known);
			if (at != -1) {
				siblings.set(at, node);
			}
		}
		if (node != known) {
			node.clearChildren();
			for (Iterator it = known.getChildren().iterator(); it.hasNext();) {
				Node2 child = (Node2) it.next();
				child.parent = node;
				node.addChild(child);
			}
		}
		if (root == known) {
			root = node;
		}
	}

	private void unregister(Node2 node) {
		itemsById.remove(Integer.valueOf(node.id));
		for (Iterator it = node.getChildren().iterator(); it.hasNext();) {
			unregister((Node2) it.next());
		}
	}

	private static void reindex(Node2 parent) {
		List children = parent.getChildren();
		for (int i = 0; i != children.size(); i++) {
			((Node2) children.get(i)).index = i;
		}
	}

	// ---- listeners ----

	// Listeners are told apart by identity (a remote session's proxy never equals anything).
	public final synchronized void registerHandler(MapEvent listener) {
		for (Iterator it = listeners.iterator(); it.hasNext();) {
			if (it.next() == listener) {
				return;
			}
		}
		listeners.add(listener);
	}

	public final synchronized void unregisterHandler(MapEvent listener) {
		for (Iterator it = listeners.iterator(); it.hasNext();) {
			if (it.next() == listener) {
				it.remove();
			}
		}
	}

	protected final synchronized List copyListeners() {
		return new ArrayList(listeners);
	}

	// Hands the notification to every listener in turn.
	public final void dispatchEvent(MapEventListener notification) {
		for (Iterator it = copyListeners().iterator(); it.hasNext();) {
			notification.onEvent((MapEvent) it.next());
		}
	}

	// Applies the event to this side's model, tells the listeners, then lets it finish.
	// (An ActionBatch tells the listeners itself, between its children's apply and finish.)
	public void submit(BaseEvent event) {
		event.apply((DeviceManager) this);
		if (!(event instanceof ActionBatch)) {
			for (Iterator it = copyListeners().iterator(); it.hasNext();) {
				((MapEvent) it.next()).onEvent(event);
			}
		}
		event.finish((DeviceManager) this);
	}

	// Tells every listener of the new state of a task.
	public final void sendUpdate(TaskUpdate update) {
		for (Iterator it = copyListeners().iterator(); it.hasNext();) {
			Object l = it.next();
			if (l instanceof Message2) {
				((Message2) l).onTaskUpdate(update);
			}
		}
	}

	protected void fireNodeAdded(Node2 node) {
		for (Iterator it = copyListeners().iterator(); it.hasNext();) {
			Object l = it.next();
			if (l instanceof Message2) {
				((Message2) l).onNodeAdded(node);
			}
		}
	}

	protected void fireNodeRemoved(int id) {
		for (Iterator it = copyListeners().iterator(); it.hasNext();) {
			Object l = it.next();
			if (l instanceof Message2) {
				((Message2) l).onNodeRemoved(id);
			}
		}
	}

	protected void fireNodeRefreshed(Node2 node) {
		for (Iterator it = copyListeners().iterator(); it.hasNext();) {
			Object l = it.next();
			if (l instanceof Message2) {
				((Message2) l).onNodeRefreshed(node, node.index);
			}
		}
	}

	protected void fireNodeMoved(Node2 node) {
		for (Iterator it = copyListeners().iterator(); it.hasNext();) {
			Object l = it.next();
			if (l instanceof Message2) {
				((Message2) l).onNodeMoved(node, node.index);
			}
		}
	}

	// A new node id (the server hands them out).
	public abstract int nextId();

	// ---- logging ----

	protected void log(String text) {
		logDebug(text);
	}

	public abstract void logDebug(String text);

	public abstract void logInfo(String text);

	protected abstract void logError(String text, Throwable cause);

	public abstract void logWarn(String text);
}
