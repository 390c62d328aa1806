/*
 * Edits the rows of a details panel made of sections and fields, with a preview that the main
 * window fills from a sample device. Validation is always on, so every change must keep a section
 * first and leave no section empty. The table and the preview stay in step in both directions:
 * onChanged copies the table's focused item into the preview's selected key, and
 * ItemSelectionListener scrolls the table to a preview selection.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class DetailsPanelEditor extends ConfigEditor {

	private SelectionHighlight selection;
	private List previewItems = new ArrayList();

	public DetailsPanelEditor(List items, String keyName, boolean readOnly,
			int variant) {
		// Preview state is prepared first; readOnly and name must be set before setItems reads
		// them.
		this(variant);
		this.readOnly = readOnly;
		name = keyName;
		setItems(items);
	}

	public DetailsPanelEditor(int variant) {
		this.variant = variant;
		itemClasses = new Class[] { ViewTypePropView.class, SectionView.class };
		initItems();
		addPreviewItem();
	}

	@Override
	public final boolean needsValidation() {
		return true;
	}

	protected final void addPreviewItem() {
		previewItems.add(createPreviewItem());
	}

	@Override
	public void setItems(List items) {
		// Both row lists share the edited list; selection can be set only after super.setItems,
		// because buildContent creates it there.
		model.detailRows = model.shortDetailRows = items;
		super.setItems(items);
		selection.selectedKey = form.getFocusedItem();
	}

	protected final void addViewTypeRow() {
		form.addColumn(new Column("viewType", "Item type", 60));
	}

	@Override
	protected void addAddActions(Container content) {
		content.addChildDefault(new Button2("Add Field", new AddFieldAction2(this)));
		content.addChildDefault(new Button2("Add Section", new AddSectionAction(this)));
	}

	/**
	 * true adds a section row with "[None]" as its field, "Section" as its label and type 1; false
	 * adds a row for the default field with an empty label and type 0.
	 */
	public void applyEnabled(boolean enabled) {
		addItem(new ViewTypePropView(enabled ? "[None]" : DeviceFieldRegistry.defaultField.key, "ath0",
				"current", enabled ? "Section" : "", enabled ? 1 : 0));
	}

	@Override
	public void buildRows() {
		addViewTypeRow();
		addCustomNameRow();
		addNameRow();
		addInterfaceRow();
		addAvgPeriodRow();
		addStyleRow();
	}

	@Override
	protected final Widget buildContent() {
		selection = new SelectionHighlight();
		selection.setTheme(new BorderInsets(10));
		refreshPreview();
		selection.addChangeListener(new ItemSelectionListener(this));
		return new Scroller(selection);
	}

	@Override
	public final void onChanged() {
		selection.selectedKey = form.getFocusedItem();
	}

	@Override
	protected final void refreshPreview() {
		selection.removeAll();
		MainWindow.getInstance().populateMenu(previewItems, selection, model);
	}

	@Override
	public String getTitle() {
		return "Details panel configuration" + name;
	}

	@Override
	public int getWidth() {
		return 620;
	}
}
