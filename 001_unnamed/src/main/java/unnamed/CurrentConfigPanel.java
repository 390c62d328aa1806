package unnamed;

import java.util.StringTokenizer;

/**
 * The "Current Configuration" section of the device panel: the device's last
 * configuration backup as text, one line per setting.
 */
public final class CurrentConfigPanel extends Scroller {

	/** prefix of the user settings this panel keeps */
	public String keyPrefix;

	/** shown for viewing only */
	public boolean visibleOnly;

	private DeviceManager context;

	private Container parentPanel;

	private Container lines = new Container();

	public CurrentConfigPanel(DeviceManager context) {
		this.context = context;
		addChildDefault(lines);
	}

	public final void setParentPanel(Container parentPanel) {
		this.parentPanel = parentPanel;
	}

	/**
	 * @param data the backup as the server keeps it (compressed), null while it
	 *             is not loaded
	 */
	public final void showConfiguration(int deviceId, String name, byte[] data) {
		lines.removeAll();
		lines.addFixedSpacer(0, 0);
		if (data == null) {
			lines.addWrapped(new TextLabel2("The configuration of " + name + " is not available yet")).newRow = true;
		} else {
			StringTokenizer tokens = new StringTokenizer(new String(IoUtil.gunzip(data)), "\n");
			while (tokens.hasMoreTokens()) {
				lines.addWrapped(new TextLabel2(tokens.nextToken())).newRow = true;
			}
		}
		invalidateLayout();
	}
}
