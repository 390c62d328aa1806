/*
 * Handles an export action by asking for a file to save and adding a .kml extension when the
 * chosen name has none. The file, a progress dialog and the owner's DeviceKml handler are handed
 * to a KmlExportTask, which runs on a new thread.
 */
package unnamed;

import java.io.File;

import javax.swing.JFileChooser;

final class ExportKmlListener implements EventListener2
{
	private LiveMapView owner;

	@Override
	public final void actionPerformed(GenericEvent eventContext)
	{
		DeviceKml kmlHandler = this.owner.eventHandler;
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setFileSelectionMode(0);
		// A return of 0 is JFileChooser.APPROVE_OPTION; cancelling or closing the dialog does
		// nothing.
		if(fileChooser.showDialog(null, "Save KML File") == 0) 
		{
			fileChooser.cancelSelection();
			File selected = fileChooser.getSelectedFile();
			String path = selected.getAbsolutePath();
			// append the extension only when the file name itself has none
			if(selected.getName().lastIndexOf(46) == -1) 
			{
				path = path + ".kml";
			}

			File file = new File(path);
			ProgressDialog dialog = new ProgressDialog("Export Device Coordinates");
			KmlExportTask worker = new KmlExportTask(kmlHandler, dialog, file);
			(new Thread(worker)).start();
		}

	}

	ExportKmlListener(LiveMapView owner)
	{
		this.owner = owner;
	}
}
