package unnamed;

import java.util.List;

/** The "Device List" editor of a user: the columns of the device list, their width and sorting. */
public final class DeviceColumnsPanel extends ConfigEditor {

	public DeviceColumnsPanel(List items, String keyName, boolean readOnly) {
		itemClasses = new Class[] { SortableColumn.class };
		this.readOnly = readOnly;
		name = keyName;
		setItems(items);
	}

	@Override
	public final void buildRows() {
		addCustomNameRow();
		addNameRow();
		addInterfaceRow();
		addAvgPeriodRow();
		form.addColumn(new Column("columnWidth", "Width", 60));
		form.addColumn(new Column("sort", "Sorting", 80));
	}

	@Override
	public final String getTitle() {
		return "Device list columns" + name;
	}
}
