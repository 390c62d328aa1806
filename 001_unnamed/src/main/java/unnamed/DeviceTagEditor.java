/*
 * Edits the prefix, field and suffix items that make up a device's tag text and shows the result
 * next to the table as a small device image with the rendered label. One sample device is built in
 * the constructor and reused. Every commit rebuilds the preview by pointing the model's main and
 * secondary detail lists at the edited items and regenerating the device's display cache.
 */
package unnamed;

import java.util.List;

public final class DeviceTagEditor extends ConfigEditor {

  private Device device;
  private Container content;

  public DeviceTagEditor(int variant) {
    this.variant = variant;
    itemClasses = new Class[] { PrefixSuffixPropView.class };
    device = createPreviewItem();
  }

  public DeviceTagEditor(List items, String keyName, boolean readOnly,
      int variant) {
    // Item classes and the sample device are set up here, before setItems builds the buttons and
    // preview.
    this(variant);
    this.readOnly = readOnly;
    name = keyName;
    setItems(items);
  }

  @Override
  public final void buildRows() {
    // Column order: prefix, field name, interface, averaging period, suffix, style.
    TreeList form = this.form;
    Column valueColumn = new Column("prefix", "Prefix", 70);
    Renderer renderer = createValueModel();
    valueColumn.renderer = renderer;
    form.addColumn(valueColumn);
    addNameRow();
    addInterfaceRow();
    addAvgPeriodRow();
    TreeList form1 = this.form;
    Column valueColumn1 = new Column("suffix", "Suffix", 70);
    Renderer renderer2 = createValueModel();
    valueColumn1.renderer = renderer2;
    form1.addColumn(valueColumn1);
    addStyleRow();
  }

  @Override
  protected final Widget buildContent() {
    // rebuildArtwork fills this container, so previews can be redrawn only once buildContent has
    // run inside setItems.
    content = new Container();
    content.addSpacer(new BorderInsets(4));
    rebuildArtwork();
    return content;
  }

  /**
   * Rebuilds the device display to show what the current tag configuration
   * looks like
   */
  private void rebuildArtwork() {
    content.removeAll();
    TimeUtils.updateCurrentDay();
    // Points both detail lists at the edited items; the display cache must be rebuilt after this
    // and before the label text is read.
    model.mainDetails = items;
    model.secondaryDetails = items;
    device.userInfo = model;
    device.rebuildDisplayCache();
    TextLabel3 label = new TextLabel3(device.getDisplayLabel(),
        device.getCacheFlags());
    label.setColor(Color2.BLACK);
    ImageFill image = new ImageFill("artwork/rocketm_very_small.png");
    BagProps gc = content.addWrapped(new StackPanel(5, image, label));
    gc.priority = 3;
    gc.anchor = 0;
  }

  @Override
  protected final void refreshPreview() {
    rebuildArtwork();
  }

  @Override
  public final String getTitle() {
    return "Device tag content composition" + name;
  }

  @Override
  public final void setupControls() {
    setOrientation(1);
    setDirection(1);
    setPosition(40);
    applyLightTheme();
  }

  /**
   * Places the preview before the table, the reverse of the base order.
   */
  @Override
  public final void setPanels(Widget i, Widget d) {
    addChildDefault(d);
    addChildDefault(i);
  }
}
