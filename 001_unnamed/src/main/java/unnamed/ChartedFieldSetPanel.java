package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The editor page of a chart set: its name and the fields it charts, each a device value
 * (on an interface where the value depends on one) drawn in a colour. New fields get
 * the id the server registers for their value and interface.
 */
public final class ChartedFieldSetPanel extends WizardPanel {
	private ChartedFieldSet chartSet;
	private List fields;
	private TextField nameField;
	private ComboBox fieldCombo;
	private TextField interfaceField;
	private ComboBox colourCombo;

	@Override
	public final void setItems(List items) {
		this.chartSet = (ChartedFieldSet) items.get(0);
		this.fields = new ArrayList(chartSet.fields);
		this.nameField = null;
	}

	@Override
	public final List getItems() {
		return chartSet == null ? null : chartSet.getContents();
	}

	/** The values that can be charted. */
	static List chartableFields() {
		List result = new ArrayList();
		for (int i = 0; i != DeviceFieldRegistry.allFields.length; i++) {
			MetaField field = DeviceFieldRegistry.allFields[i];
			if (field.graphable)
				result.add(field);
		}
		return result;
	}

	@Override
	public final void buildControls() {
		content.removeAll();
		Container box = new Container();
		box.setLayout(new BoxLayout());
		box.addChildDefault(new TextLabel2("Chart Set Name"));
		// a rebuild (a field added or removed) keeps the name typed so far
		nameField = new TextField(nameField != null ? nameField.getText() : chartSet.getName());
		nameField.setMargin(250);
		nameField.setDisabled(!editing);
		box.addChildDefault(nameField);
		BagProps cell = content.addWrapped(box);
		cell.newRow = true;
		cell.insetTop = 20;
		for (Iterator it = fields.iterator(); it.hasNext();) {
			NodeReference ref = (NodeReference) it.next();
			box = new Container();
			box.setLayout(new BoxLayout());
			box.addChildDefault(new TextLabel2(RelocateSession.getPortLabel(ref) + " as " + FieldTypeLabels.labels[ref.fieldType]));
			if (editing)
				box.addChildDefault(new Button2("Remove", new ChartFieldRemoveListener(this, ref)));
			cell = content.addWrapped(box);
			cell.newRow = true;
			cell.insetTop = 5;
		}
		if (!editing)
			return;
		List chartable = chartableFields();
		List labels = new ArrayList();
		for (Iterator it = chartable.iterator(); it.hasNext();)
			labels.add(((MetaField) it.next()).description);
		box = new Container();
		box.setLayout(new BoxLayout());
		fieldCombo = new ComboBox(labels, chartable);
		box.addChildDefault(fieldCombo);
		box.addChildDefault(new TextLabel2("@"));
		interfaceField = new TextField("ath0");
		interfaceField.setMargin(60);
		box.addChildDefault(interfaceField);
		colourCombo = new ComboBox(FieldTypeLabels.labels);
		box.addChildDefault(colourCombo);
		box.addChildDefault(new Button2("Add Field", new ChartFieldAddListener(this)));
		cell = content.addWrapped(box);
		cell.newRow = true;
		cell.insetTop = 20;
	}

	/** Adds the field chosen in the add row. */
	final void addSelectedField() {
		MetaField field = (MetaField) fieldCombo.getSelectedValue();
		if (field == null)
			return;
		String iface = field.interfaceDependent ? interfaceField.getText().trim() : null;
		int colour = Math.max(0, fieldCombo == null ? 0 : colourIndex());
		fields.add(newReference(session, field, iface, colour));
		buildControls();
		invalidateLayout();
	}

	private int colourIndex() {
		String label = (String) colourCombo.getSelectedValue();
		for (int i = 0; i != FieldTypeLabels.labels.length; i++) {
			if (FieldTypeLabels.labels[i].equals(label))
				return i;
		}
		return 0;
	}

	/** A chart set field for the value on the interface, with the id the server has for them. */
	static NodeReference newReference(DeviceManager session, MetaField field, String iface, int colour) {
		return new NodeReference(session.getOrCreateSensor(field.kind, iface), colour);
	}

	final void removeField(NodeReference ref) {
		fields.remove(ref);
		buildControls();
		invalidateLayout();
	}

	@Override
	public final void fillPanel(ButtonPanel buttonPanel) {
	}

	@Override
	public final boolean isRunnable() {
		String message = null;
		if (nameField.isBlank())
			message = "Please, enter chart set name";
		else if (fields.size() == 0)
			message = "Please, add at least one field";
		if (message != null) {
			Dialog.showMessage(message, "Error", this, null);
			return false;
		}
		return true;
	}

	@Override
	public final void prepare() {
		chartSet.name = nameField.getText().trim();
		chartSet.fields = new ArrayList(fields);
	}
}
