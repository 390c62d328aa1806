/*
 * Before it is shown, warns when any Windows shortcut failed to initialize during the copy step,
 * and points the user to the installation folder's scripts.
 */
package com.alvavia.ac.ui.setupcommons;

import com.alvavia.lib.installer.panels.FinishPanel;

public class AirFinishPanel extends FinishPanel {

	@Override
	public void onBeforePanelShown() {
		if (AirCopyFilesPanel.hasFailedShortcuts) {
			installer.showWarning("Creation of some Windows application-shortcuts has failed.\n To launch client application you may need to use scripts located\n in '"
					+ installer.getInstallationFolder().getAbsolutePath()
					+ "' directory");
		}
	}

	@Override
	public boolean onStartServer() {
		return true;
	}
}
