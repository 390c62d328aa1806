package unnamed;

import java.io.File;

/**
 * Writes the device coordinates file in the background and shows the progress.
 */
final class KmlExportTask implements Runnable {
	private DeviceKml kml;
	private ProgressDialog dialog;
	private File file;

	KmlExportTask(DeviceKml kml, ProgressDialog dialog, File file) {
		this.kml = kml;
		this.dialog = dialog;
		this.file = file;
	}

	@Override
	public final void run() {
		kml.view.runOnUi(new KmlProgress(kml.view, dialog, "Writing " + file.getName(), false));
		String status;
		try {
			status = "Exported coordinates of " + kml.export(file) + " device(s)";
		} catch (Throwable t) {
			Loggers2.uiLog.error("failed exporting device coordinates to " + file, t);
			status = "Error: " + t.getMessage();
		}
		kml.view.runOnUi(new KmlProgress(kml.view, dialog, status, true));
	}
}
