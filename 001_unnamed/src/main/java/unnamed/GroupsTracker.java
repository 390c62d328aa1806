package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Keeps the device groups in step with the scene and redraws them in the group tree while keeping
 * their expanded state. groups is null until init runs, so the node callbacks need init first.
 */
public final class GroupsTracker extends RuleTracker {
	
	public List groups;
		
	public List groupListeners;
	
	public GroupsTracker(DeviceManager deviceManager) {
	    super(deviceManager);  
	}
	
	/**
   * Name of the tracker thread.
   */
	@Override
	public final String getThreadName() {
		return "GROUPS TRACKER THREAD";
	}
	
	/**
   * @return the group re-evaluation interval from the scene state
   */
	@Override
	protected final int getIntervalSeconds() {
		return host.getSettings().groupEvalInterval;
	}
	
	/**
   * Registers a changed group and refreshes all groups; non-group objects are ignored.
   */
	@Override
	public final void onNodeAdded(Node2 object) {
		if(!(object instanceof DevicesGroup)) return;
		
		addGroup((DevicesGroup)object);
		
		refreshGroups();
	}
	
	/**
   * Resets a single group while keeping its unique values and its expanded
   * state in the group tree.
   */
	@Override
	public final void onNodeRefreshed(Node2 change, int index) {
		if(!(change instanceof DevicesGroup)) return;
		
		DevicesGroup group=((DevicesGroup)change);
		// There is no break: every tracked entry with this id is replaced. If none matches, the
		// group is reset but is not added.
		for(int i=0;i!=groups.size();i++) {
			DevicesGroup tracked=(DevicesGroup)groups.get(i);
			if(tracked.id==group.id) { // the change is a new copy of the group: it takes the tracked one's place
				group.uniqueValues=tracked.uniqueValues;
				group.deviceSource=this.host;
				groups.set(i,group);
			}
		}
		
		TreeList groupTree=MainWindow.getInstance().getDeviceGroupTree();
		// Read before unregisterGroup collapses the node; after that it would read as collapsed.
		boolean expanded=groupTree.isItemExpanded(group);
		
		unregisterGroup(group);

		// Taken before reset and put back after, so the stored expanded paths outlive the reset.
		Set currentValues=group.uniqueValues;
		
		group.reset();
		
		group.uniqueValues=currentValues;
		
		TreeRow row=groupTree.findRow(group);
		// refreshGroups reads row.expanded to decide whether to re-expand, so it is set first.
		if(row!=null) row.expanded=expanded;
		
		refreshGroups();
		
		if(expanded) {
			groupTree.expandNode(group);
		}
	}
	
	/**
   * Stops tracking a group when it is removed.
   */
	@Override
	public final void onNodeRemoved(int id) {
		// the node is gone from the context already: look for it among the tracked groups
		for(Iterator it=groups.iterator();it.hasNext();) {
			// Removing through the iterator avoids ConcurrentModificationException; every entry
			// with this id is removed.
			if(((Node2)it.next()).id==id) it.remove();
		}
	}

	/**
   * Registers this tracker and starts tracking all existing groups.
   */
	@Override
	public final void init() {
		// The list is created before registering, so any callback that comes after registration
		// finds it. The groups are reset here but are not rebuilt until the next refresh.
		groups=new ArrayList();
		
		host.registerHandler(this);
		
    List targetGroups=host.getRoot().findAll(DevicesGroup.class);
    
    for(Iterator it=targetGroups.iterator();it.hasNext();) {
    	DevicesGroup currentGroup=(DevicesGroup)it.next();
    	addGroup(currentGroup);
    }	
	}
	
	/**
	 * A null tree, for example before the window exists, is a no-op.
	 */
	private static void unregisterGroup(DevicesGroup group) {
		TreeList groupTree=MainWindow.getInstance().getDeviceGroupTree();
		if(groupTree==null) return;
		
		groupTree.collapseNode(group);
	}
	
	/**
	 * There is no check for a group already in the list; adding the same one twice tracks it
	 * twice.
	 */
	private void addGroup(DevicesGroup group) {
		unregisterGroup(group);
		
		groups.add(group);
		
		group.deviceSource=this.host;
	
		group.reset();
	}
	
	/**
   * Adds or removes the node's path in the unique values of its root group.
   */
	public static void setGroupMembership(GroupNode node,boolean isMember) {
		// The path goes into the root group's set, so adding one already there changes nothing.
		// refreshGroups later drops any path it cannot resolve.
		DevicesGroup rootGroup=node.findRootGroup();
		GroupNode selected=node;
		
		String path=selected.getPath();
		
		if(isMember) {
			rootGroup.uniqueValues.add(path);
		} else {
			rootGroup.uniqueValues.remove(path);
		}
	}
	
	/**
   * Rebuilds all tracked groups in the group tree:
   *
   * - refills each group with its current members
   * - for expanded groups, restores the stored nodes and the selected node
   * - reloads the current device list view if it shows a device or group
   *   and the menu bar is neither focused nor has children
   * - notifies the group listeners
   */
	final void refreshGroups() {
		TimeUtils.updateCurrentDay();
		TimeUtils.computeSecondsOfDay();
		
		TreeTable treeTable=MainWindow.getInstance().getDeviceGroupTree();
		// Without a tree, runCount does not increase and the listeners are not notified.
		if(treeTable==null) return;
		
		long currentTimeMillis=System.currentTimeMillis();
		
		Iterator it=groups.iterator();
        		
		while(it.hasNext()) {
			final DevicesGroup group=(DevicesGroup)it.next();
			
			TreeRow row=treeTable.findRow(group);
			boolean expanded;
			
			if(row==null) {
				expanded=false;
			} else {
				// Read before the collapse below, which would lose the state.
				expanded=row.expanded;
			}
			
			treeTable.collapseNode(group);
			
			Iterator it1=group.getChildren().iterator();
			
			while(it1.hasNext()) {
				treeTable.collapseNode((Node2)it1.next());
			}
			
			group.rebuild();
			
			treeTable.refresh();
			
			if(expanded) {
				treeTable.expandNode(group);
				
				// A copy is iterated because paths that no longer resolve are removed from
				// uniqueValues inside the loop.
				ArrayList values=new ArrayList();
				
				values.addAll(group.uniqueValues);
				
				TreeList treeList=MainWindow.getInstance().getDeviceGroupTree();
				
				if(values.size()!=0) {
					// A string sorts before any longer string that begins with it, so a parent
					// path expands before its descendants.
					Collections.sort(values);
					
					for(Iterator it2=values.iterator();it2.hasNext();) {
						String value=(String)it2.next();
						
						GroupNode node;
						
						node=group.findByPath(value);
						if(node==null) {
							group.uniqueValues.remove(value);
							continue;
						}
						
						treeList.expandNode(node);		
					}
				}
				
				// The stored key is selected only after the paths are expanded, and only in
				// expanded groups.
				if(group.groupKey!=null) {
					GroupNode node=group.findByPath(group.groupKey);
					if(node!=null) {
						treeList.selectNode(node);
					}
				}
				
			}
		}

		MainWindow mainWindow=MainWindow.getInstance();
		DeviceListPanel deviceListPanel=mainWindow.getView();
		
		if(deviceListPanel!=null) {
			if(!(mainWindow.menuBar!=null && mainWindow.menuBar.isFocused())
					&& (mainWindow.menuBar==null || mainWindow.menuBar.getText().isEmpty())) { // no search typed in the box
				if(deviceListPanel.deviceKey!=null || deviceListPanel.deviceGroup!=null) {
					deviceListPanel.reloadItems(false);
				}
			}
		}
		
		runCount++;
			
        // Listeners run later on the UI, after the rebuild and the reload above.
        MainWindow.getInstance().getRootPanel().runOnUi(new GroupListenerNotifier(this));
	}
	
	@Override
	public final void evaluate() {
  	// The refresh is posted through runOnUi instead of running on the calling thread.
  	MainWindow.getInstance().getRootPanel().runOnUi(new GroupRefreshTask(this));
	}
}
