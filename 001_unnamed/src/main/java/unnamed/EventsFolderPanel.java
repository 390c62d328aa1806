/*
 * Events section panel bound to the main window context's root contents. Focusing a DeviceEvent in
 * its table opens a chart of that event's device, scrolled to the event time with both the cursor
 * and the time marker set there.
 */
package unnamed;

public final class EventsFolderPanel extends EventsPanel implements Section {

	public EventsFolderPanel() {
		super("Events", MainWindow.getContext(), MainWindow.getContext().getRootNode().getContents(), "lgvp_");
		refreshData(true);
	}

	@Override
	public final void setSelected(Node2 item, boolean edit) {
		// A DeviceEntry2 is unwrapped to its device. Anything that is not a GroupItem after
		// unwrapping is ignored.
		if (item instanceof DeviceEntry2) item = ((DeviceEntry2) item).device;
		if (!(item instanceof GroupItem)) return;
		selectionChanged(item);
		refreshData(true);
	}

	@Override
	public final void selectionChanged(Object o) {
		// Does nothing while isReady() is true. It also does nothing when the focused row is not a
		// DeviceEvent or when the event's device can no longer be found.
		if (isReady()) return;
		Object obj = table.getFocusedItem();
		if (obj instanceof DeviceEvent) {
			ChartPane chartPane = new ChartPane("ev");
			chartPane.showDeviceEvents = true;
			chartPane.setPausable(false);
			chartPane.setAutoScale(false);
			DeviceEvent ev = (DeviceEvent) obj;
			Device device = (Device) session.getNode(ev.deviceId);
			if (device == null) return;
			chartPane.setDevices(device.getContents(), Boolean.TRUE);
			int time = ev.time;
			chartPane.getChart().setPendingScroll(time);
			chartPane.getChart().getContent().setCursor(Integer.valueOf(time));
			chartPane.timeMarker = Integer.valueOf(time);
			StyledPanel panel1 = new StyledPanel(Color2.WHITE);
			panel1.setLayout(new SingleChildLayout());
			panel1.addChildDefault(chartPane);
			MainWindow.getInstance().showContent(panel1);
		}
	}
}
