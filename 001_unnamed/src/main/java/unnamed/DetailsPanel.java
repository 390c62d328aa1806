package unnamed;

import java.util.List;

/**
 * The "Multi-dev. summary" editor of a user: the rows (sums and averages of a field over the selected
 * devices, section titles) the device panel shows when several devices are selected.
 */
public final class DetailsPanel extends DetailsPanelEditor {

	public DetailsPanel(List items, String keyName, boolean readOnly) {
		super(0);
		variant = 1;
		addPreviewItem();
		itemClasses = new Class[] { TrafficRow.class };
		this.readOnly = readOnly;
		name = keyName;
		setItems(items);
	}

	@Override
	public final void setItems(List items) {
		model.trafficRows = items;
		super.setItems(items);
	}

	@Override
	public final void applyEnabled(boolean section) {
		addItem(new TrafficRow(section ? "[None]" : DeviceFieldRegistry.defaultField.key, "ath0", null, 0,
				section ? "Section" : "", section ? 1 : 0));
	}

	@Override
	public final void buildRows() {
		addViewTypeRow();
		addCustomNameRow();
		addNameRow();
		addInterfaceRow();
		Column column = form.addColumn(new Column(TrafficRow.OPERATION_KEY, "Operation", 95));
		column.renderer = createValueModel();
		addStyleRow();
	}

	@Override
	public final String getTitle() {
		return "Multi-device summary configuration" + name;
	}
}
