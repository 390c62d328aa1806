/*
 * Connects to one task item's device, records the outcome on the item, and then submits a
 * forceWrite Command to the session. A device without gatewayInfo is connected through the item's
 * monitor and checked by MAC, and is added to connected on a match. Any other device is handed to
 * owner.connectDevice.
 */
package unnamed;

import java.util.Collection;

final class SshConnectTask2 implements Runnable {
	private TaskItem node;
	private Collection connected;
	private CredentialsSource callback;

	private DeviceTask2 owner;

	SshConnectTask2(DeviceTask2 owner, TaskItem node,
			Collection connected, CredentialsSource callback) {
		this.owner = owner;
		
		this.node = node;
		this.connected = connected;
		this.callback = callback;
	}
	
	@Override
	public final void run() {
		//----- verify device and session access
		int status = 0;
		String message = null;

		final Device device = node.node;
		// Only devices without gatewayInfo take the direct path.
		if (device.gatewayInfo == null) {
			try {
				node.monitor.connect();

				message = "Connected via SSH";
				boolean macMatched = RouteChecker.verifyMac(device, node.monitor);

				if (macMatched) {
					connected.add(node);
				} else {
					throw new RuntimeException("mac doesn't match"); 
				}
			} catch (SshAuthFailedException autherr) {
				message = "SSH Authentication failed";
				status = 0;
				
				DeviceEntry device2 = owner.session.getDeviceEntry(node.deviceId);
				callback.children.add(device2);    		
			} catch (Throwable cause) {
			
				// A MAC mismatch also lands here, with message "mac doesn't match" and status 3.
				message = cause.getMessage();
				status = 3;
				if (owner.errorHandler != null) {
					owner.errorHandler.onDevice(node.node);
				}
				    			
			} finally {
				// The monitor is closed on every path, including after a successful connect.
				node.monitor.close();
			}
			
			// Status stays 0 on success as well as on authentication failure.
			node.status = status;
			node.message = message;
			
		} else {
			owner.connectDevice(node, connected, callback);
		}
		
		// Submitted on both paths.
		Command q = new Command(node.deviceId, owner.id, node);
		q.forceWrite = true;
		owner.session.submit(q);
	}
}
