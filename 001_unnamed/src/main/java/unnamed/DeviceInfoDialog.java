package unnamed;

import java.util.Iterator;
import java.util.List;

/**
 * "Copy Details...": shows the details of the selected devices, with a button
 * copying them to the clipboard.
 */
final class DeviceInfoDialog extends Dialog {

	List devices;

	DeviceInfoDialog(List devices) {
		super("Device Details");
		this.devices = devices;
	}

	@Override
	protected final void loadSkin() {
		super.loadSkin();
		reloadSkin();
		for (Iterator it = devices.iterator(); it.hasNext();) {
			BagProps props = addWrapped(new TextLabel2(it.next().toString()));
			props.newRow = true;
			props.insetLeft = 18;
			props.insetRight = 18;
			props.insetTop = 5;
		}
		BagProps props = addWrapped(new ButtonPanel().addButton("Copy to Clipboard", new DeviceInfoCopyListener(this))
				.addButtonWithCallback("Close"));
		props.newRow = true;
		props.stretch = 1;
		props.insetTop = 15;
	}
}
