package com.alvavia.ac.client;

import unnamed.Bootstrap;
import unnamed.JnlpClientFrame;
import unnamed.Launcher;
import unnamed.Loggers2;

/**
 * ClassName: AirClient 
 * Function: Launcher of airControl 2 Desktop
 */
public class AirClient 
{
	/**
	 * Shows the JNLP wrapper frame or starts the launcher; a Throwable from startup is logged and
	 * then ends the process.
	 */
	public static void main(String[] argv) 
	{
		// When the 'unbt.jnlpclient' property is set, show the JNLP wrapper
		// frame instead of starting the application directly.
		if (System.getProperties().get("unbt.jnlpclient") != null) {
			JnlpClientFrame clientFrame = new JnlpClientFrame();
			clientFrame.setVisible(true);
			return;
		}
		try {
			Bootstrap.loadBuildVersion(null);
			Launcher launcher = new Launcher(argv);
			launcher.start("Acmecorp airControl 2");
		} catch (Throwable e) {
			Loggers2.uiLog.error("MAIN:: Got exception", e);
			// Exits with status 0 even after a failure, so the exit code does not signal it.
			System.exit(0);
		}
	}
}
