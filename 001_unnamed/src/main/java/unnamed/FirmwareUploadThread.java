package unnamed;

import java.io.File;

/**
 * Uploads the firmware images one after the other into the firmware folder,
 * showing each one's progress in the upload dialog.
 */
final class FirmwareUploadThread extends Thread {

	private MainWindow owner;

	private File[] files;

	private UploadFilesDialog dialog;

	private FileEntry[] entries;

	private Node2 target;

	FirmwareUploadThread(MainWindow owner, File[] files, UploadFilesDialog dialog, FileEntry[] entries, Node2 target) {
		super("firmware upload");
		this.owner = owner;
		this.files = files;
		this.dialog = dialog;
		this.entries = entries;
		this.target = target;
	}

	@Override
	public final void run() {
		if (files.length != 0) {
			owner.putSetting("fwDialogLastUsedDirectoryPath", files[0].getAbsoluteFile().getParent());
		}
		UploadEntry[] rows = new UploadEntry[entries.length];
		for (int i = 0; i != entries.length; i++) {
			rows[i] = new UploadEntry(dialog, entries[i].name, i + 1);
			dialog.items.add(rows[i]);
		}
		dialog.invalidateLayout();
		for (int i = 0; i != entries.length; i++) {
			if (dialog.finished.booleanValue()) {
				dialog.applyStatus(rows[i], 3, "Canceled");
				continue;
			}
			dialog.applyStatus(rows[i], 1, "Uploading...");
			dialog.requestRedraw();
			Firmware firmware = new Firmware();
			firmware.setNameAndVersion(entries[i].name);
			firmware.setFileName(entries[i].name);
			firmware.setParent(target);
			int size;
			try {
				size = MainWindow.getContext().sendCommandTo(firmware, entries[i].data);
			} catch (Throwable t) {
				Loggers2.uiLog.error("firmware upload failed", t);
				size = 0;
			}
			if (size > 0) {
				dialog.applyStatus(rows[i], 2, "Uploaded");
			} else {
				dialog.applyStatus(rows[i], 3, "Not a valid firmware image");
			}
			dialog.requestRedraw();
		}
		if (dialog.finished.booleanValue()) {
			dialog.close();
		}
	}
}
