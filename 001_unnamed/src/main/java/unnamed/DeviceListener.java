package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The client's clock and watcher of the nodes it asked the server to add:
 * GameClient registers it at login and ticks it every intervalSeconds; it is
 * also the firmware manager of the main window (prepares firmware images for
 * upload). While suspended (first-run wizard) the clock does not tick.
 */
public final class DeviceListener extends EmptyListener implements AnimationFrame {

	public DeviceManager owner;

	public int intervalSeconds;

	public AnimationFrame progressListener;

	public volatile boolean suspended;

	private MainWindow window;

	/** pairs of a node sent to the server and the callback waiting for it */
	private List pending = new ArrayList();

	public DeviceListener(DeviceManager owner, MainWindow window) {
		this.owner = owner;
		this.window = window;
		this.progressListener = this;
		window.setFirmwareManager(this);
	}

	/**
	 * Redraws the window on each tick, so that values shown relative to the
	 * current time stay current.
	 */
	@Override
	public final void onFrame(int elapsed, float fraction, boolean completed) {
		TimeUtils.updateCurrentDay(); // "Last Contact" and the like count from now, not from the last group refresh
		Container root = window.getRootPanel();
		if (!suspended && root != null) {
			root.requestRedraw();
		}
		// the statistics segments the charts asked for since the last tick (SegmentStore2.queryStats)
		owner.getSegmentStore().flush();
		// and the (device, day) event keys the event views asked for (EventCache.addKeys)
		owner.getEventCache().flushChanges(window.storeCallback);
	}

	/**
	 * Calls the callback with the node the server adds for this one (same type
	 * and name) once it arrives.
	 */
	public final synchronized void requestItem(Node2 node, ItemCallback callback) {
		pending.add(new Object[] { node, callback });
	}

	@Override
	public final void onNodeAdded(Node2 node) {
		ItemCallback callback = null;
		synchronized (this) {
			for (Iterator it = pending.iterator(); it.hasNext();) {
				Object[] entry = (Object[]) it.next();
				Node2 sent = (Node2) entry[0];
				if (sent.getClass() == node.getClass() && Node2.compareNullSafe(sent.getName(), node.getName()) == 0) {
					it.remove();
					callback = (ItemCallback) entry[1];
					break;
				}
			}
		}
		if (callback != null) {
			callback.handleItem(node);
		}
	}

	/**
	 * Reads the firmware images to upload, leaving out the ones that can't be
	 * read or are uploaded already.
	 */
	public final FileEntry[] prepareFiles(File[] files, Container parent) {
		List entries = new ArrayList();
		for (int i = 0; i != files.length; i++) {
			String name = files[i].getName();
			if (window.findFirmware(name) != null) {
				Dialog.showError("Firmware " + name + " is uploaded already", parent);
				continue;
			}
			byte[] data = IoUtil.readFile(files[i]);
			if (data == null || data.length == 0) {
				Dialog.showError("Cannot read " + files[i].getAbsolutePath(), parent);
				continue;
			}
			entries.add(new FileEntry(name, data));
		}
		return (FileEntry[]) entries.toArray(new FileEntry[entries.size()]);
	}

	public final UploadFilesDialog createUploadDialog() {
		UploadFilesDialog dialog = new UploadFilesDialog();
		dialog.showIn(window.getRootPanel());
		return dialog;
	}
}
