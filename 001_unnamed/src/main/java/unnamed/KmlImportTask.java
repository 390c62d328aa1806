package unnamed;

import java.io.File;

/**
 * Reads a device coordinates file in the background and shows the progress.
 */
final class KmlImportTask implements Runnable {
	private DeviceKml kml;
	private ProgressDialog dialog;
	private File file;

	KmlImportTask(DeviceKml kml, ProgressDialog dialog, File file) {
		this.kml = kml;
		this.dialog = dialog;
		this.file = file;
	}

	@Override
	public final void run() {
		kml.view.runOnUi(new KmlProgress(kml.view, dialog, "Reading " + file.getName(), false));
		String status;
		try {
			status = "Placed " + kml.importFile(file).size() + " device(s)";
		} catch (Throwable t) {
			Loggers2.uiLog.error("failed importing device coordinates from " + file, t);
			status = "Error: " + t.getMessage();
		}
		kml.view.runOnUi(new KmlProgress(kml.view, dialog, status, true));
	}
}
