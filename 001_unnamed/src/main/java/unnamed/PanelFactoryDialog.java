package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * "Properties" of the selected devices: their editor panel (the one the panel
 * factory gives devices) on copies of them; OK (one device: the panel's Apply) hands the edited copies to the
 * confirm action.
 */
final class PanelFactoryDialog extends Dialog {

	WizardPanel panel;

	private List items = new ArrayList();

	private boolean readOnly;

	PanelFactoryDialog(List devices, boolean readOnly) {
		super("Properties");
		for (Iterator it = devices.iterator(); it.hasNext();) {
			items.add(((Node2) it.next()).copy());
		}
		this.readOnly = readOnly;
	}

	public final void setConfirmAction(EventListener2 listener) {
		addChangeListener(listener);
	}

	public final List getItems() {
		return items;
	}

	@Override
	protected final void loadSkin() {
		super.loadSkin();
		reloadSkin();
		setResizable(true);
		panel = new DevicePanel();
		panel.setItems(items);
		panel.setEditing(!readOnly);
		panel.modal = items.size() == 1; // one device: its panel's own Apply/Cancel (or Close) end the dialog
		BagProps props = addWrapped(panel);
		props.newRow = true;
		props.stretch = 3;
		props.priority = 3;
		panel.rebuild();
		if (panel.modal) {
			return;
		}
		ButtonPanel buttons = new ButtonPanel();
		if (!readOnly) {
			buttons.addButton("OK", new PropertiesOkListener(this));
		}
		buttons.addButtonWithCallback(readOnly ? "Close" : "Cancel");
		props = addWrapped(buttons);
		props.newRow = true;
		props.stretch = 1;
	}

	@Override
	public final Dialog showIn(Widget parent) {
		attachTo(parent, 600, 450);
		return this;
	}
}
