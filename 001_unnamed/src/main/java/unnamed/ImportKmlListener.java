/*
 * Handles an import action by asking for a file, then runs a KmlImportTask with the owner's
 * DeviceKml handler and a progress dialog on a new thread.
 */
package unnamed;

import java.io.File;

import javax.swing.JFileChooser;

final class ImportKmlListener implements EventListener2 
{
	private LiveMapView owner;

	@Override
	public final void actionPerformed(GenericEvent eventCtx)
	{
		DeviceKml kmlHandler = this.owner.eventHandler;
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setFileSelectionMode(0);
		// A return of 0 is JFileChooser.APPROVE_OPTION; any other result does nothing.
		if(fileChooser.showDialog(null, "Select KML File") == 0) 
		{
			File e = fileChooser.getSelectedFile();
			fileChooser.cancelSelection();
			ProgressDialog progressDialog = new ProgressDialog("Import Device Coordinates");
			KmlImportTask importTask = new KmlImportTask(kmlHandler, progressDialog, e);
			(new Thread(importTask)).start();
		}

	}

	ImportKmlListener(LiveMapView owner)
	{
		this.owner = owner;
	}
}
