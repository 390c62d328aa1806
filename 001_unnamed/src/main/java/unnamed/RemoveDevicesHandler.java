package unnamed;

import java.util.Iterator;
import java.util.List;

/**
 * Confirmed removal of devices (to the removed devices group) or moving them
 * to the 'Ignored devices' folder; the server applies the change.
 */
final class RemoveDevicesHandler implements EventListener2 {

	private MainWindow owner;

	private List devices;

	private boolean remove;

	RemoveDevicesHandler(MainWindow owner, List devices, boolean remove) {
		this.owner = owner;
		this.devices = devices;
		this.remove = remove;
	}

	@Override
	public final void actionPerformed(GenericEvent ev) {
		DeviceManager context = MainWindow.getContext();
		Node2 target = remove ? (Node2) context.getOutputRoot() : (Node2) context.getRootGroup();
		ChangeSet changes = new ChangeSet();
		for (Iterator it = devices.iterator(); it.hasNext();) {
			Device device = (Device) ((Device) it.next()).copy();
			device.status = remove ? 5 : 4;
			changes.addEntry(device, target.id);
		}
		context.notifyLayoutUpdated(changes);
	}
}
