package unnamed;

import java.util.Iterator;

/**
 * Keeps the client's devices marked with their alerts (Device.raiseAlert) as Alert nodes come and go, as
 * GameClient.login marks them at the start.
 */
final class RecordSyncListener extends EmptyListener {
	private final GameClient client;

	RecordSyncListener(GameClient client) {
		this.client = client;
	}

	@Override
	public final void onNodeAdded(Node2 node) {
		if (node instanceof Alert) {
			resync();
		}
	}

	@Override
	public final void onNodeMoved(Node2 node, int index) {
		if (node instanceof Alert) {
			resync();
		}
	}

	@Override
	public final void onNodeRemoved(int id) {
		resync();
	}

	private void resync() {
		for (Iterator it = client.copyDevices().iterator(); it.hasNext();) {
			((Device) it.next()).clearAlerts();
		}
		for (Iterator it = client.getPortSet().getChildren().iterator(); it.hasNext();) {
			Device device = (Device) client.getNode(((Alert) it.next()).deviceId);
			if (device != null) {
				device.raiseAlert();
			}
		}
	}
}
