/*
 * Shared editor behind the configuration panels: a split view with an item table on one side and a
 * preview built by subclasses on the other. setItems assembles the table, its columns through the
 * buildRows hook, the add, delete, up and down buttons unless read-only, and the preview from
 * buildContent. Add, remove and move each edit the items list in place, run validate against a
 * copy taken before the change when needsValidation is true, then refresh the table, select the
 * affected item and call commitChange so subclasses can redraw their preview. The User model and
 * the sample Device from createPreviewItem give the previews data to render.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ConfigEditor extends SplitPanel {  
  /**
   * Settings object the previews render from; initItems and subclasses point its detail lists at
   * rows.
   */
  protected User model = new User();
  /**
   * Classes offered by the base addAddActions, one button each; each must be constructible by
   * reflection with no arguments.
   */
  protected Class[] itemClasses;
  protected TreeList form;
  /**
   * validate can replace this field with the copy taken before a change, so references taken
   * earlier may stop matching it.
   */
  protected List items;
  private DeviceRowModel itemModel;
  protected String name;
  protected boolean readOnly;
  /**
   * Picks between the two sample value sets in createPreviewItem: 0 gives the first, any other
   * value the second.
   */
  protected int variant;

  /**
   * Builds a sample device with fixed values plus monitored entries; it reads the first 16 entries
   * of summaryFields, so that array must hold at least 16.
   */
  protected final Device createPreviewItem() {
	    Device device = new Device();
	    device.userInfo = model;
	    device.setSsid("SAMPLE_SSID");
	    device.setIp(variant == 0 ? "192.168.1.1" : "192.168.1.2");
	    device.setMac("00:00:5E:00:53:01");
	    device.setFirmware("XM.v5.5-devel.10490.111025.0422");
	    device.setHost(variant == 0 ? "previewhost_1" : "previewhost_2");
	    device.setPriority2(variant == 0 ? "Rocket M5" : "NanoStation M5");
	    device.setWlanOpMode(variant == 0 ? 3 : 2);
	    device.status = 2;
	    device.setLocked(true);
	    device.osStatus = null;
	    device.setPlatform(variant == 0 ? "R5N" : "N5N");
	    device.setDefaultFlag(1234);
	    device.setDescription("preview-description");
	    device.osStatus = "preview-operation";
	    device.flags = 0;

	    MetaField[] fields = DeviceFieldRegistry.summaryFields;
	    for (int i = 0; i < 16; i++) {
	      MetaField field = fields[i];
	      // Interface-dependent fields get one entry per known interface name; the others get a
	      // single entry with a null interface.
	      if ((field.interfaceDependent)) {
	        for (String interfaceName : (Collection<String>) NetworkInterfaceNames.getInterfaceNames()) {
	          addEntry(device, field, interfaceName);
	        }
	      } else {
	        addEntry(device, field, null);
	      }
	    }
	    return device;
	  }

  /**
   * Installs two sample rows and makes mainDetails and secondaryDetails the same list, so a row
   * added through one shows in the other; the second row has the " - " prefix and style 1.
   */
  protected final void initItems() {
    List rows = new ArrayList();
    model.mainDetails = (ArrayList) rows;
    model.secondaryDetails = (ArrayList) rows;
    rows.add(new PrefixSuffixPropView("", DeviceFieldRegistry.defaultField.key, "ath0", "current", ""));
    PrefixSuffixPropView propView = new PrefixSuffixPropView(" - ", DeviceFieldRegistry.secondaryField.key, "ath0", "current", "");
    propView.style = 1;
    rows.add(propView);
  }
  
  /**
   * Invoked when the form reports a node change
   */
  public void onChanged() {
  }

  /**
   * Fetches the sensor for the field's kind and interface from the window context, wraps it as a
   * monitored entry and appends it; the device's items are rebuilt after every append.
   */
  private static void addEntry(Device device, MetaField field, String netIface) {
	    TaggedField taggedField = MainWindow.getContext().getOrCreateSensor(field.kind, netIface);
	    MonitoredField monitoredField = new MonitoredField(taggedField, 1, 1, 0);
	    device.children2.add(monitoredField);
	    device.rebuildItems();
	  }
  
  /**
   * Creates a throwaway instance of each item class only to read its describe() text, so a
   * describe() of "X" yields an "Add X" button bound to AddItemAction.
   */
  protected void addAddActions(Container content) {
	    Class[] itemClasses = this.itemClasses;
	    Class[] classes = itemClasses;
	    int len = classes.length;
	    for (int i = 0; i < len; i++) {
	      Class clazz = classes[i];
	      BaseItem item = (BaseItem) createInstance(clazz);
	      new StringBuilder("Add ").append(item.describe());
	      String label = "Add " + item.describe();
	      content.addChildDefault(new Button2(label, new AddItemAction(this, clazz)));
	    }
	  }
  
  /**
   * Default preview is a placeholder icon; subclasses return their own preview widget.
   */
  protected Widget buildContent() {
	    return new CrossIcon();
	  }
  
  /**
   * Swaps the focused item with its neighbour, e.g. [A, B, C] with B focused becomes [B, A, C]
   * when moving up; moving the first item up or the last down changes nothing.
   */
  public final void moveItem(boolean up) {
	    BaseItem item = (BaseItem) form.getFocusedItem();
	    if (item == null) {
	      return;
	    }
	    int index = items.indexOf(item);
	    // Copy taken before the edit so validate can put it back if the new order is rejected.
	    ArrayList old = new ArrayList(items);
	    if (up) {
	      if (index == 0) {
	        return;
	      }
	      items.remove(index);
	      items.add(index - 1, item);
	    } else {
	      if (index == items.size() - 1) {
	        return;
	      }
	      items.remove(index);
	      items.add(index + 1, item);
	    }
	    // On a rejected change validate has already restored the copy and shown the error, so
	    // nothing is refreshed or committed.
	    if (needsValidation() && !validate(old)) {
	      return;
	    }
	    refresh();
	    form.selectItem(item);
	    commitChange();
	  }
  
  /**
   * Requires a non-empty list that starts with a selectable item, and requires at least one
   * non-selectable item after each selectable one before the next selectable item or the end;
   * selectable items therefore act as section headers.
   */
  private boolean validate(List old) {
	    String error = null;
	    if (items.size() == 0) {
	      error = "There should be at least one item in the view";
	    } else {
	      BaseItem first = (BaseItem) items.get(0);
	      if (first.isSelectable()) {
	        // Counts non-selectable items in the current section; -1 means no section seen yet,
	        // and the first item is already known to be selectable.
	        int monitoredCount = -1;
	        Iterator iterator = items.iterator();
	        while (true) {
	          BaseItem item;
	          if (!iterator.hasNext()) {
	            break;
	          }
	          item = (BaseItem) iterator.next();
	          if (!item.isSelectable()) {
	            monitoredCount++;
	            continue;
	          }
	          if (monitoredCount != -1 && monitoredCount == 0) {
	            error = "There should be at least one item in each section";
	            break;
	          }
	          monitoredCount = 0;
	        }

	        // Catches an empty last section: [S, F, S] passes the inner check at the second S
	        // (count 1) but ends with count 0 and fails here, while [S, F, S, F] passes.
	        if (monitoredCount == 0) {
	          error = "There should be at least one item in each section";
	        }
	      } else {
	        error = "A view must start with a section";
	      }
	    }
	    if (error != null) {
	      items = old;
	      Container parent = getParent();
	      Dialog.showMessage(error, "Error", parent, null);
	      return false;
	    }
	    return true;
	  }
  
  /**
   * Deletes the focused item, refusing to empty the list, then selects the item now at the same
   * position or the new last one; e.g. removing C from [A, B, C] selects B.
   */
  public final void removeItem() {
	    BaseItem item = (BaseItem) form.getFocusedItem();
	    if (item == null) {
	      return;
	    }
	    if (items.size() == 1) {
	      Dialog.showMessage("There should be at least one item in the list",
	          "Error", form, null);
	      return;
	    }
	    ArrayList old = new ArrayList(items);
	    int index = items.indexOf(item);
	    items.remove(item);
	    if (needsValidation() && !validate(old)) {
	      return;
	    }
	    refresh();
	    if (index == items.size()) {
	      index--;
	    }
	    // Guards the case where the focused item was not found in the list and index is -1.
	    if (index >= 0) {
	      form.selectItem(items.get(index));
	    }
	    commitChange();
	  }
  
  /**
   * Hook that turns on validate for add, move and remove; the base editor accepts any order.
   */
  public boolean needsValidation() {
	    return false;
	  }
  
  /**
   * Inserts just after the focused item, or at the end when nothing is focused; with the item at
   * index 1 focused, the new one goes to index 2.
   */
  protected final void addItem(BaseItem item) {
	    int index = items.size();
	    BaseItem before = (BaseItem) form.getFocusedItem();
	    if (before != null) {
	      index = items.indexOf(before) + 1;
	    }
	    ArrayList old = new ArrayList(items);
	    items.add(index, item);
	    if (needsValidation() && !validate(old)) {
	      return;
	    }
	    refresh();
	    form.selectItem(item);
	    commitChange();
	  }
  
  public final void addItemOfType(Class clazz) {
	    BaseItem item = (BaseItem) createInstance(clazz);
	    item.reset();
	    addItem(item);
	  }
  
  /**
   * Clears the table rows and re-points the row model at the items field, so the table follows
   * whatever list that field now holds.
   */
  public final void refresh() {
	    form.clearRows();
	    itemModel.items = items;
	    invalidateLayout();
	  }
  
  /**
   * Runs the no-argument constructor by reflection; any failure, checked or not, is rethrown
   * wrapped in a RuntimeException.
   */
  private static Object createInstance(Class clazz) {
	    try {
	      return clazz.newInstance();
	    } catch (Throwable e) {
	      throw new RuntimeException(e);
	    }
	  }  
  
  /**
   * Adds the field-name column; its renderer commits through commitChange and is editable only
   * when the editor is not read-only.
   */
  protected final void addNameRow() {
	    Column nameColumn = new Column("name", "Field", 120);
	    nameColumn.renderer = new NameFieldModel(this);
	    form.addColumn(nameColumn);
	  }
  
  protected final void addInterfaceRow() {
	    Column column = form.addColumn(new Column("iface", "Interface", 80));
	    Renderer renderer = createValueModel();
	    column.renderer = renderer;
	  }
  
  /**
   * Each value column gets its own ValueFieldModel, which commits through commitChange and locks
   * editing in read-only mode.
   */
  protected final Renderer createValueModel() {
	    return new ValueFieldModel(this);
	  }
  
  protected final void addAvgPeriodRow() {
	    Column column = form.addColumn(new Column("avgPeriod", "Averaging period", 95));
	    Renderer renderer = createValueModel();
	    column.renderer = renderer;
	  }
  
  protected final void addStyleRow() {
	    Column styleColumn = new Column("style", "Text style", 95);
	    Renderer renderer = createValueModel();
	    styleColumn.renderer = renderer;
	    form.addColumn(styleColumn);
	  }

  protected final void addCustomNameRow() {
	    Column column = form.addColumn(new Column("custName", "Custom name", 130));
	    Renderer renderer = createValueModel();
	    column.renderer = renderer;
	  }
  
  /**
   * Empty hook called by commitChange; subclasses rebuild their preview here.
   */
  protected void refreshPreview() {
  }
  
  /**
   * Refreshes UI state following any configuration modifications
   */
  protected final void commitChange() {
    refreshPreview();
    invalidateLayout();
  }
  
  /**
   * Adds the columns of the item table for this config editor
   */
  public void buildRows() {
  }

  /**
   * Builds the whole editor in a fixed order: readOnly, name and subclass state must be set
   * beforehand because the buttons, title and preview read them, and buildRows runs only once the
   * table exists because it adds columns to it.
   */
  public void setItems(List items) {
	    initItems();
	    this.items = items;
	    form = new TreeList();
	    form.setHeaderHeight(32);
	    form.setRowHeight(28);
	    itemModel = new DeviceRowModel(items);
	    form.setModel(itemModel);
	    form.setSortable(false);
	    Container editorPanel = new Container();
	    editorPanel.addSpacerBetween(new BorderInsets(3), new BorderInsets(0));
	    buildRows();
	    BagProps labelProps = editorPanel.addLabel(getTitle());
	    labelProps.newRow = true;
	    labelProps.insetTop = 2;
	    labelProps.insetBottom = 5;
	    labelProps = editorPanel.addWrapped(Forms.wrap(form));
	    labelProps.newRow = true;
	    labelProps.priority = 3;
	    labelProps.stretch = 3;
	    Container buttons = new Container();
	    buttons.setLayout(new BoxLayout(2, 5));
	    BagProps buttonProps = editorPanel.addWrapped(buttons);
	    buttonProps.newRow = true;
	    buttonProps.stretch = 2;
	    buttonProps.insetTop = 5;
	    // Read-only editors get no add, delete or move buttons.
	    if (!readOnly) {
	      addAddActions(buttons);
	      buttons.addChildDefault(new Button2("Delete", new DeleteItemAction(this)));
	      buttons.addChildDefault(new Button2("Up", new MoveUpAction(this)));
	      buttons.addChildDefault(new Button2("Down", new MoveDownAction(this)));
	    }
	    setupControls();
	    // buildContent runs here, after the table and buttons, so subclasses create their preview
	    // widgets at this point.
	    setPanels(editorPanel, buildContent());
	    // Selects the first item when there is one, so the table starts with a focus.
	    if (items.size() != 0) {
	      form.selectItem(items.get(0));
	    }
	    form.addListener(new ValueChangeListener(this));
	  }
  
  public String getTitle() {
	    return "Configuration";
	  }

  public void setPanels(Widget i, Widget d) {
    addChildDefault(i);
    addChildDefault(d);
  }
  
  /**
   * Default split: orientation 2 with the divider at getWidth(), which is 600 unless a subclass
   * overrides it.
   */
  public void setupControls() {
    setOrientation(2);
    setDirection(1);
    setPosition(getWidth());
    applyLightTheme();
  }
  
  public int getWidth() {
	  return 600;
  }

  /**
   * Stores the argument directly in readOnly, so true makes the editor read-only; it affects the
   * buttons only if called before setItems. Returns this for chaining.
   */
  public final ConfigEditor setEditable(boolean readOnly) {
	    this.readOnly = readOnly;
	    return this;
	  }
}
