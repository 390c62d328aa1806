/*
 * A node list view whose callbacks forward to the main window. A move shows details for the node,
 * a removal shows the node's devices, and cancel replaces the secondary split's second pane with a
 * help panel. Create selects the node in the current section, records it as the active scene's
 * view mode and marks which tracked group holds the selected group path.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public final class TopologyNodeList extends NodeListView {

    public TopologyNodeList(List items,
            boolean restrictToChildren) {
        super(items, restrictToChildren);
    }

    @Override
    public final void onItemMoved(Node2 parent, Node2 node, int type) {
        MainWindow.getInstance().showDetailFor(parent, node, type);
    }

    @Override
    public final void onItemRemoved(Node2 node) {
        MainWindow.getInstance().showDetails(node.getDevices());
    }

    /**
     * The old second pane is removed before the help panel is added, and the split is laid out
     * again.
     */
    @Override
    public final void onCancel() {
        MainWindow instance = MainWindow.getInstance();
        SplitPanel panel = instance.secondarySplit;
        panel.removeChild(panel.getSecondPane());
        instance.secondarySplit.addChildDefault(
                new StyledPanel(WizardPanel.helpId));
        instance.secondarySplit.invalidateLayout();
    }

    @Override
    public final void onCreate() {
        Section section = MainWindow.getInstance().getCurrentSection();
        if (section != null) {
            // Selecting through the section puts the node in the current view; a server settings
            // node also shows its devices.
            if (node != null) {
                section.setSelected((Node2) node, true);
                if (node instanceof ServerSettings) {
                    ServerSettings serverNode = (ServerSettings) node;
                    MainWindow.getInstance().showDetails(serverNode.getDevices());
                }
                // The node id becomes the active scene's view mode, and an update is scheduled.
                User scene = app.getActiveScene();
                scene.viewMode = ((Node2) node).id;
                MainWindow.getInstance().scheduleUpdate();
            }
        }
        GroupsTracker groupsWnd
                = MainWindow.getInstance().getEventBus();
        if (groupsWnd != null) {
            Node2 node = (Node2) this.node;
            DevicesGroup group = null;
            GroupNode groupNode = node instanceof GroupNode ? (GroupNode) node : null;
            if (groupNode != null) {
                group = groupNode.findRootGroup();
            }
            // Every tracked group has its key cleared except the root group of a selected group
            // node, which gets that node's path; when the node is not a group node, every key is
            // cleared.
            for (Iterator iter = groupsWnd.groups.iterator();
                    iter.hasNext();) {
                DevicesGroup treeGroup = (DevicesGroup) iter.next();
                if (treeGroup != group) {
                    treeGroup.groupKey = null;
                } else {
                    treeGroup.groupKey = groupNode.getPath();
                }
            }
        }
        MainWindow.getInstance().updateToolbarActions();
    }
}
