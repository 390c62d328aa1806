/*
 * Edits a list of span-layout items for a wireless status line, shown next to a fixed text
 * preview. The preview is built once in buildContent from sampleMode and is not redrawn, because
 * refreshPreview and onChanged do nothing here. New rows come only from the single Add Field
 * button, which inserts a span item for the default field after the focused row.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Configuration panel with a wireless status preview.
 */
public final class WirelessConfigPanel extends ConfigEditor {

  private Container content;
  
  private List previewItems = new ArrayList();
  /**
   * Chooses the shorter one-line preview; buildContent reads it, so it must be set before
   * setItems, as the four-argument constructor does.
   */
  private boolean sampleMode;

  public WirelessConfigPanel() {
    itemClasses = new Class[] {SpanPropView.class};
    initItems();
    previewItems.add(createPreviewItem());
  }

  public WirelessConfigPanel(List items, String keyName, boolean readOnly,
      boolean sampleMode) {
    this();
    this.sampleMode = sampleMode;
    this.readOnly = readOnly;
    name = keyName;
    setItems(items);
  }

  @Override
  public final void setItems(List items) {
    // Both row lists share the edited list before the base class builds the editor.
    model.detailRows = model.shortDetailRows = items;
    super.setItems(items);
  }

  @Override
  protected final void addAddActions(Container content) {
    content.addChildDefault(new Button2("Add Field", new AddDefaultFieldAction(this)));
  }

  public final void addDefaultField() {
    addItem(new SpanPropView(DeviceFieldRegistry.defaultField.key, "ath0", "current", 0));
  }

  @Override
  public final void setupControls() {
    setOrientation(1);
    setDirection(1);
    // Orientation 1 with the divider at 45, instead of the base placement from getWidth().
    setPosition(45);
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

  @Override
  public final void buildRows() {
    TreeList form = this.form;
    Column valueColumn = new Column("spanType", "Layout", 180);
    Renderer renderer = createValueModel();
    valueColumn.renderer = renderer;
    form.addColumn(valueColumn);
    addCustomNameRow();
    addNameRow();
    addInterfaceRow();
    addAvgPeriodRow();
    addStyleRow();
  }

  @Override
  protected final Widget buildContent() {
    content = new Container();
    content.addSpacerBetween(new BorderInsets(2), new BorderInsets(1));
    BagProps gc;
    // Sample mode shows one line with no signal figure; otherwise a second line of traffic and
    // ping figures follows.
    if (sampleMode) {
      gc = content.addLabel("SAMPLE_SSID [sample host] 192.168.1.10");
      gc.newRow = true;
      gc.priority = 1;
    } else {
      gc = content.addLabel("SAMPLE_SSID [host123] 192.168.1.10 S: -49 dBm");
      gc.newRow = true;
      gc.priority = 1;
      gc = content.addLabel("TX; 232Kbps RX: 2.3Mbps TXr: 62Mbps RXr: 62Mbps Ping: 0.5ms");
      gc.newRow = true;
      gc.priority = 1;
    }
    return content;
  }

  @Override
  public final void onChanged() {
  }

  @Override
  protected final void refreshPreview() {
  }

  @Override
  public final String getTitle() {
    return "Configuration for " + name;
  }

  @Override
  public final int getWidth() {
    return 620;
  }
}
