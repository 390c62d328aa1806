/*
 * Builds a default Firmware only to check permission 1 for the session. If granted, the add is
 * handed to the main window with the node store as parent; otherwise an error dialog is shown.
 * Exceptions are printed and rethrown unchecked.
 */
package unnamed;

final class FirmwareAddListener implements EventListener2 {
	private FirmwareList page;

	FirmwareAddListener(FirmwareList page) {
		this.page = page;
	}

	@Override
	public final void actionPerformed(GenericEvent l) {
		try {
			Firmware firmware;
			(firmware = new Firmware()).initDefaults();
			if (firmware.hasPermission(1, page.session))
				MainWindow.getInstance().addFirmware(page.getParentObject());
			else
				Dialog.showError("Insufficient privileges to perform this operation", page);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
}
