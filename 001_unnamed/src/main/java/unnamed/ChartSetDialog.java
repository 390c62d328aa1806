/*
 * Dialog for creating a chart set: the constructor only stores the source node and span, and
 * loadSkin later hands both to an editable ChartedFieldSetPanel that starts from a fresh
 * ChartedFieldSet's contents.
 */
package unnamed;

public final class ChartSetDialog extends Dialog {

  public ChartedFieldSetPanel chartView;
  private Node2 dataSource;
  private int dataSpan;
  
  public ChartSetDialog(Node2 source, int span) {
    super("Create Chart Set");
    dataSource = source;
    dataSpan = span;
  }

  @Override
  protected final void loadSkin() {
    super.loadSkin();
    chartView = new ChartedFieldSetPanel();
    chartView.applyEnabled(true);
    chartView.target = dataSource;
    chartView.setMode(dataSpan);
    chartView.setEditing(true);
    chartView.setItems(new ChartedFieldSet().getContents());
    BagProps b = addWrapped(chartView);
    b.newRow = true;
    b.priority = 3;
    b.stretch = 3;
    // Rebuild comes last, once target, mode, editing flag, items and layout slot are all set.
    chartView.rebuild();
  }
  
}
