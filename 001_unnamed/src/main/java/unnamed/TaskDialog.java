/*
 * Dialog that asks the user to pick one node from a tree of the given source, with a message, a
 * search panel and confirm, optional alternate and Cancel buttons. loadSkin builds these in order
 * and preselects selectedNode if a caller set it beforehand. confirmSelection stores the result in
 * selectedNode, fires a change event and closes. showWith registers the caller's listener before
 * the dialog is shown, so that listener receives that event.
 */
package unnamed;

public final class TaskDialog extends Dialog {
  
  private String confirmLabel;
  private Node2 dataSource;
  private String alternateLabel;
  private String messageText;
  private int selectedIndex = -1;
  /**
   * Single-select, unsortable, read-only tree with one device-tag column, rooted at the source
   * node.
   */
  TreeList topologyTable;
  /**
   * Set before showing to preselect a node; after confirmation it holds the chosen node, or null
   * when the alternate path was taken.
   */
  public GroupItem selectedNode;
  private SearchBox contentPanel;
  
  public TaskDialog(Node2 source, String title, String message,
                      String confirm, String alternate) {
    super(title);
    messageText = message;
    dataSource = source;
    confirmLabel = confirm;
    alternateLabel = alternate;
  }


  @Override
  protected final void loadSkin() {
    super.loadSkin();
    BagProps b = addWrapped(new TextLabel2(messageText));
    b.insetTop = 10;
    reloadSkin();
    contentPanel = new TaskSelectionHandler(this, true, false);
    b = addWrapped(contentPanel);
    b.newRow = true;
    b.insetTop = 5;
    b.insetBottom = 10;
    topologyTable = new TreeTable();    
    topologyTable.setSortable(false);
    topologyTable.setMultiSelect(false);
    topologyTable.setEditable(false);
    ImagePanel p = new ImagePanel(sLayoutEnabled ? 
      "artwork/light_gray_table_border_9.png" : 
      "artwork/thin_border_box_9.png");
    p.setBackground(new BorderInsets(1));
    p.setLayout(new SingleChildLayout());
    p.applyEnabled(true);
    p.addChildDefault(topologyTable);
    b = addWrapped(p);
    b.newRow = true;
    b.priority = 3;
    b.stretch = 3;
    

    topologyTable.setModel(new NodeTreeModel(dataSource));
    // The column header is the custom name when one is set, otherwise the built label; the width
    // starts at 600.
    SortableColumn sc = new SortableColumn(DeviceFieldRegistry.deviceTagField.key, 600);
    Column c = new Column(sc.propExpr, sc.customName.isEmpty() ? sc.buildLabel(true) :
      sc.customName, sc.width);
    c.source = sc;
    c.sortable = true; 
    c.renderer = new AlertRenderer(MainWindow.getContext());
    c.visible = true;
    c.resizable = sc.isDefaultIface();
    topologyTable.addColumn(c);
    topologyTable.refreshLayout();
    topologyTable.setRoot(dataSource);
    
    // The preselection runs after setRoot, since the tree has no nodes before that.
    if (selectedNode != null) {
      topologyTable.selectNode(selectedNode);
      topologyTable.expandSelected();
    }
    
    ButtonPanel bar = new ButtonPanel();
    bar.addButton(confirmLabel, new EnableListener(this));
    if (alternateLabel != null) {
      bar.addButton(alternateLabel, new DisableListener(this));
    }
    bar.addButtonWithCallback("Cancel");
    // Activating a row in the tree or in the search panel triggers the first button, the confirm
    // button.
    topologyTable.addActivateListener(bar.firstButton());
    b = addWrapped(bar);
    b.newRow = true;
    b.stretch = 1;
    bar.getButtonAt(0).requestFocus();
    contentPanel.addActivateListener(bar.firstButton());
  }
  
  public final void confirmSelection(boolean value) {
    // Confirming needs exactly one selected item: zero and several each show an error and leave
    // the dialog open. With false, both checks are skipped.
    if (topologyTable.getSelectedItems().size() == 0 &&
        value) {
      Dialog.showMessage("Please, pick a node in the topology list", "Error", this, null);
      return;
    }
    if (topologyTable.getSelectedItems().size() > 1 &&
        value) {
      Dialog.showMessage("Please, pick a single node in the topology list", "Error", this, null);
      return;
    }
    if (value) {
      // The stored node is the focused item, not taken from the selection list.
      selectedNode = (GroupItem) topologyTable.getFocusedItem();
    } else {
      selectedNode = null;
    }
    fireChange(new GenericEvent(this));
    close();
  }

  @Override
  public final Dialog showWith(Widget target, final EventListener2 listener) {
    // The listener is added first so it hears the change event fired by confirmSelection.
    addChangeListener(listener);
    return showIn(target);
  }

  @Override
  public final Dialog showIn(Widget target) {
    // The dialog is attached to the target at a fixed 550 by 550 size.
    return super.attachTo(target, 550, 550);
  }

}
