/*
 * Keeps a topology tree's selection in step with item sets coming from other sources. Tree nodes
 * are matched by equality, or else by device and by the display names of root groups and folders,
 * rather than by identity. setItems and removeSnapshot go over every top-level row and recurse
 * into children through syncNode, which removes each matched entry from a working set. A
 * remembered root node limits plain Device entries to entries under a root group with the same
 * display name. getItems reports Device objects rather than tree entries.
 */
package unnamed;

import java.util.HashSet;
import java.util.Iterator;

public final class SelectionTracker extends SelectionBase {
	
	/**
	 * Set by findRootNode. It stays null only if no focused group and no DevicesGroup row has ever
	 * been found.
	 */
	private NamedNode rootNode;
	
	/**
	 * Uses the no-argument base constructor and assigns model directly, so the base class does not
	 * register its own listener. The root is found before the change listener is added.
	 */
	public SelectionTracker(TopologyNodeList model) {
		this.model = model;
		this.findRootNode();
		this.model.addListener(new RootChangeListener(this));
	}
	
	@Override
	public final void setItems(HashSet items) {
		model.clearSelectionOnly();
		// A fresh copy of the items is made for each top-level row. Because syncNode removes
		// matches only from that copy, one entry can match once under each top-level row, and the
		// caller's set is never changed.
		for(int i = 0; i < model.getModel().getRowCount(); i++) {
			Object o = model.getModel().getRow(i);
			HashSet tset = new HashSet();
			for(Iterator j = items.iterator(); j.hasNext(); )
				tset.add(j.next());
			syncNode(o, tset, true);
		}
		takeSnapshot();
	}
	
	@Override
	public final HashSet getItems() {
		HashSet set = new HashSet();
		// Only device entries contribute, and each adds its device, so group and folder selections
		// produce nothing.
		for(Object o: model.getSelectedItems()) {
			if (o instanceof DeviceEntry2)
				set.add(((DeviceEntry2)o).device);
		}
		return set;
	}
	
	final void findRootNode() {
		// Priority runs focused DevicesGroup, then focused IgnoredDevicesGroup, then the root
		// group of a focused GroupNode, then the first DevicesGroup row. If none of these applies,
		// rootNode keeps its previous value.
		if (model.getFocusedItem() != null && model.getFocusedItem() instanceof DevicesGroup) {
			rootNode = (DevicesGroup) model.getFocusedItem();
		} else if (model.getFocusedItem() != null && model.getFocusedItem() instanceof IgnoredDevicesGroup) {
			rootNode = (IgnoredDevicesGroup) model.getFocusedItem();
		} else if (model.getFocusedItem() != null && model.getFocusedItem() instanceof GroupNode) {
			rootNode = ((GroupNode)model.getFocusedItem()).findRootGroup();
		} else {
			for(int i = 0; i < model.getModel().getRowCount(); i++) {
				if (model.getModel().getRow(i) instanceof DevicesGroup) {
					rootNode = (DevicesGroup) model.getModel().getRow(i);
					break;
				}
			}
		}
	}
	
	@Override
	public final void removeSnapshot() {
		// Here the snapshot itself is the working set, so matched entries are removed from it
		// during the walk. takeSnapshot then rebuilds it from the tree's resulting selection.
		if (snapshot == null) return;
		
		model.clearSelectionOnly();
		for(int i = 0; i < model.getModel().getRowCount(); i++) {
			syncNode(model.getModel().getRow(i), snapshot, false);
		}

		takeSnapshot();
	}
	
	/**
	 * An empty set ends the walk at once, children included, so recursion stops as soon as every
	 * entry has matched.
	 */
	private void syncNode(Object o, HashSet set, boolean updateSelection) {
		if (set.isEmpty()) return;
		boolean modified = false;
		// An equal node consumes exactly that entry. Otherwise the loop below removes at most one
		// loosely matching entry and then breaks.
		if (set.contains(o)) {
			set.remove(o);
			modified = true;
		} else {
			for(Iterator j = set.iterator(); j.hasNext(); ) {
				Object o2 = j.next();
				
				if (o instanceof DeviceEntry2 && o2 instanceof DeviceEntry2) {
					// Two device entries match when they wrap equal devices under root groups with
					// the same display name.
					if (((DeviceEntry2)o).device.equals(((DeviceEntry2)o2).device) && ((DeviceEntry2)o2).findRootGroup().getDisplayName().equals(((DeviceEntry2)o).findRootGroup().getDisplayName())) {
						set.remove(o2);
						modified = true;
						break;
					}
				}
				else if (o instanceof DeviceEntry2 && o2 instanceof Device) {
					// Example: the set is {device d} and rootNode is named Main. A DevicesGroup
					// row matches nothing, but its child entry wrapping d under a root group named
					// Main matches, so d is removed and that entry is selected. With rootNode
					// null, the first entry wrapping d matches.
					if (((DeviceEntry2)o).device.equals(o2)) {
						if (this.rootNode == null) {
							set.remove(o2);
							modified = true;
							break;
						} else if (this.rootNode.getDisplayName().equals(((DeviceEntry2)o).findRootGroup().getDisplayName())) {
							set.remove(o2);
							modified = true;
							break;
						}
					}
				}
				else {
					// The remaining cases compare groups by display name, and unit and AP folders
					// by both root group display name and folder name.
					if (o2 instanceof DevicesGroup && o instanceof DevicesGroup
							&& ((DevicesGroup)o2).getDisplayName().equals(((DevicesGroup)o).getDisplayName())) {
						set.remove(o2);
						modified = true;
						break;
					}
					if (o2 instanceof IgnoredDevicesGroup && o instanceof IgnoredDevicesGroup
							&& ((IgnoredDevicesGroup)o2).getDisplayName().equals(((IgnoredDevicesGroup)o).getDisplayName())) {
						set.remove(o2);
						modified = true;
						break;
					}
					if (o2 instanceof UnitsDiv && o instanceof UnitsDiv
							&& ((UnitsDiv)o2).findRootGroup().getDisplayName().equals(((UnitsDiv)o).findRootGroup().getDisplayName()) 
							&& ((UnitsDiv)o2).getName().equals(((UnitsDiv)o).getName()) 
							&& ((UnitsDiv)o2).getName().equals(((UnitsDiv)o).getName())) {
						set.remove(o2);
						modified = true;
						break;
					}
					if (o2 instanceof ApDivFolder && o instanceof ApDivFolder
							&& ((ApDivFolder)o2).findRootGroup().getDisplayName().equals(((ApDivFolder)o).findRootGroup().getDisplayName()) 
							&& ((ApDivFolder)o2).getName().equals(((ApDivFolder)o).getName())
							&& ((ApDivFolder)o2).getName().equals(((ApDivFolder)o).getName())) {
						set.remove(o2);
						modified = true;
						break;
					}
				}
			}
		}
		
		// Every matched node is revealed and expanded, but only device entries are selected, and
		// only while the tree is showing.
		if (modified) {
			model.revealItem(o);
			boolean visible = model.isVisible();
			// Inside an Accordion, the tree counts as visible only if the accordion is expanded
			// and the accordion itself is visible.
			if (model.getParent() instanceof Accordion) 
				visible = ((Accordion)model.getParent()).isExpanded() && model.getParent().isVisible();
			model.expandNode(o);
			
			if (visible) {
				if (o instanceof DeviceEntry2)
					model.selectNode(o);
				
				// updateSelection is true from setItems and false from removeSnapshot.
				if (updateSelection) model.refreshSelection();
			}
		}
		
		// Children are searched whether or not this node matched, and the cast requires every row
		// to be a Node2.
		for(Iterator k = ((Node2)o).getChildren().iterator(); k.hasNext();) {
			syncNode(k.next(), set, updateSelection);
		}
	}
}
