/*
 * Wraps a tree list as a selection source. setItems replaces the tree's selection with the given
 * items and getItems reads it back. After each programmatic change, a snapshot of the resulting
 * selection is kept. fireChanged refreshes that snapshot before it notifies listeners, so
 * listeners see a current copy. removeSnapshot clears the selection and reveals the snapshotted
 * items again without selecting them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class SelectionBase implements SelectionSource {
	protected TreeList model;
	// copy of the model's selection, taken by takeSnapshot()
	protected HashSet snapshot;
	
	/**
	 * Created on the first addListener call; null means no listener has been added.
	 */
	private List listeners;

	/**
	 * Leaves model null, so a subclass using this constructor must assign model itself before
	 * calling any other method.
	 */
	public SelectionBase() {
		
	}
	
	public SelectionBase(TreeList model) {
		this.model = model;
		this.model.addListener(new RefreshListener9(this));
	}
	
	@Override
	public void setItems(HashSet items) {
		// Only the selection is cleared, and each item is revealed and expanded before it is
		// selected so that its node is present in the tree.
		model.clearSelectionOnly();
		for(Iterator i = items.iterator(); i.hasNext(); ) {
			Object o = i.next();
			model.revealItem(o);
			model.expandNode(o);
			model.selectNode(o);
			model.refreshSelection();
		}
		// The snapshot is taken after the loop from the tree's own selected items, so it holds
		// what the tree actually accepted rather than the argument set.
		takeSnapshot();
	}
	
	@Override
	public HashSet getItems() {
		return model.getSelectedItems();
	}
	
	protected final void fireChanged() {
		takeSnapshot();
		if (listeners == null) return;
		for(Iterator i = listeners.iterator(); i.hasNext(); )
			((EventListener2)i.next()).actionPerformed(new GenericEvent(this));
	}
	
	/**
	 * The set is cleared and refilled in place rather than replaced, so the same snapshot object
	 * persists between calls.
	 */
	protected final void takeSnapshot() {
		if (snapshot == null) snapshot = new HashSet();
		snapshot.clear();
		for(Iterator i = model.getSelectedItems().iterator(); i.hasNext();) {
			snapshot.add(i.next());
		}
	}
	
	
	@Override
	public final void addListener(EventListener2 listener) {
		if (listeners == null) listeners = new ArrayList();
		listeners.add(listener);
	}

	/**
	 * Does nothing before the first snapshot exists. The snapshotted items are only revealed and
	 * expanded here; none of them is selected again.
	 */
	public void removeSnapshot() {
		if (snapshot == null) return;
		
		model.clearSelectionOnly();
		Object o;
		for(Iterator i = snapshot.iterator(); i.hasNext(); ) {
			o = i.next();
			model.revealItem(o);
			model.expandNode(o);
		}
	}
}
