/*
 * Runs mca-status on the device being added, with the owner task's credentials, and copies what
 * the command reports onto the Device. Empty output raises a DeviceException. Otherwise
 * updateDeviceInfo reads the comma-separated first line for host name, MAC, firmware and platform,
 * then reads every key=value line for SSID and wireless mode. Errors reach the owner as exceptions
 * out of run.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

final class McaStatusTask implements Runnable {
	private AddManualDeviceTask owner;

	McaStatusTask(final AddManualDeviceTask owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		final ByteArrayOutputStream rx = new ByteArrayOutputStream();
		final ByteArrayOutputStream tx2 = new ByteArrayOutputStream();
		final DeviceSession channel = new DeviceSession((Device) owner.device, owner.session);

		channel.setUsername(owner.username);
		channel.setPassword(owner.password);

		try {
			channel.execute("mca-status", rx, tx2, 20 * 1000);

			final String outputLog = new String(rx.toByteArray());

			if (outputLog.trim().length() == 0) {
				throw new DeviceException((Device) owner.device, owner.device.getEffectiveIp() + " is not a Northwind product or mcad daemon is missing!");
			}

			new String(tx2.toByteArray());

			updateDeviceInfo((Device) owner.device, outputLog);
		} finally {
			// The channel is closed on every path, including the empty-output exception.
			channel.close();
		}
	}

	private static void updateDeviceInfo(final Device device, final String outputLog) {
		final int newlineIndex;
		String firstLine;

		// Output without any newline leaves the device unchanged.
		if ((newlineIndex = outputLog.indexOf('\n')) == -1) {
			return;
		}

		firstLine = outputLog.substring(0, newlineIndex);

		if (firstLine.endsWith("\r")) {
			firstLine = firstLine.substring(0, firstLine.length() - 1);
		}

		final int nameEnd;
		int commaIndex;

		// The first line must begin with "deviceName=", or nothing is parsed.
		if ((nameEnd = firstLine.indexOf('=')) == -1 ||
				!firstLine.substring(0, nameEnd).equals("deviceName")) {
			return;
		}

		if ((commaIndex = firstLine.indexOf('=', nameEnd +1)) == -1) {
			return;
		}

		// Step back from the second '=' to the comma that ends the device name.
		for (; commaIndex > 0 && firstLine.charAt(commaIndex) != ','; commaIndex--) {
		}

		// A position of 0 means no comma lies before the second '='. E.g.
		// "deviceName=ap,one,deviceId=x" steps back to the comma at 17, giving host "ap,one", so
		// names may contain commas.
		if (commaIndex == 0) {
			return;
		}

		device.setHost(firstLine.substring(nameEnd +1, commaIndex));

		StringTokenizer token = new StringTokenizer(firstLine.substring(commaIndex + 1), ",");
		int separator;
		String tk;

		// Each remaining field is split at its first '='; a later deviceName field overrides the
		// host set above.
		while (token.hasMoreTokens()) {
			tk = token.nextToken();
			separator = tk.indexOf('=');
			final String paramName = tk.substring(0, separator);
			final String paramValue = tk.substring(separator + 1);

			if (paramName.equals("deviceName")) {
				device.setHost(paramValue);
			}
			else if (paramName.equals("deviceId")) {
				device.setMac(NetUtils.
						normalizeMac(paramValue));
			}
			else if (paramName.equals("firmwareVersion")) {
				device.setFirmware(paramValue);
			}
			else if (paramName.equals("platform")) {
				// The raw platform name is stored, then mapped to a catalog id; an unknown name
				// aborts with "Device is not supported!" after earlier fields were already set.
				device.setPriority2(paramValue);

				final ProductCatalog catalog = ProductCatalogHolder.getInstance();

				if (catalog.hasName(paramValue)) {
					device.setPlatform(catalog.getIdForName(paramValue));
				}
				else {
					throw new DeviceException(device, "Device is not supported!");
				}
			}
		}

		final Map params = new HashMap();

		// Second pass over all lines, the first one included; a repeated key keeps its last value.
		token = new StringTokenizer(outputLog, "\n");

		while (token.hasMoreTokens()) {
			tk = token.nextToken();

			while (tk.endsWith("\r") || tk.endsWith("\n")) {
				tk = tk.substring(0, tk.length() - 1);
			}

			if ((separator = tk.indexOf('=')) != -1) {
				final String paramName = tk.substring(0, separator);
				final String paramValue = tk.substring(separator +1);
				params.put(paramName, paramValue);
			}
		}

		device.setSsid((String) params.get("essid"));
		// The mode defaults to 3 and becomes 2 if wlanOpmode starts with "sta". afOpmode is
		// checked only when wlanOpmode is absent, and gives 2 if it contains "slave".
		device.setWlanOpMode(3);

		String string;

		if (params.containsKey("wlanOpmode")) {
			string = (String) params.get("wlanOpmode");

			if (string.startsWith("sta")) {
				device.setWlanOpMode(2);
			}
		}
		else if (params.containsKey("afOpmode")) {
			string = (String) params.get("afOpmode");

			if (string.contains("slave")) {
				device.setWlanOpMode(2);
			}
		}
	}
}
