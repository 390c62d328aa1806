package unnamed;

final class DeviceInfoCopyListener implements EventListener2 {

	private DeviceInfoDialog dialog;

	DeviceInfoCopyListener(DeviceInfoDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(GenericEvent ev) {
		MainWindow.getInstance().copyDetails(dialog.devices, true);
		dialog.close();
	}
}
