/*
 * Runs a discovery command on a device through a DeviceSession and turns the JSON it prints into
 * new Device objects. When a destination interface is given and ServerApp.blockUpstreamInDiscovery
 * is set, the command is wrapped in a firewall rule. That rule is added before discovery and
 * deleted after it, and it drops outgoing UDP to port 10001 on that interface. It uses ebtables
 * when the interface has a bridge and iptables otherwise. The listener methods do little:
 * responses are logged and map events are passed on as session ticks.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONValue;

public class DeviceDiscovery implements MapEventListener, DiscoveryListener3 {
	
	DeviceDiscovery(Server srv) {}

	public DeviceDiscovery() {}

	// The server's own scan (the initial discovery) runs to its end and takes the devices it returns.
	@Override
	public final boolean isCancelled() {
		return false;
	}

	@Override
	public final void onResponse(Device device) {
		Loggers2.serverLog.debug("discovered " + device.getMac() + " at " + device.getIp());
	}

	@Override
	public final void onFinished() {
	}

	@Override
	public final void onEvent(MapEvent evt) {
		// Every MapEvent delivered here must be a Message2, or the cast throws ClassCastException.
		Message2 msg = (Message2)evt;
		msg.onSessionTick();
	}

	/**
	 * Returns null when building or running the command throws. It returns an empty list when the
	 * output holds no '{', and otherwise one Device for each entry that the product catalog
	 * recognises.
	 */
	public static List discoverDevices(Device device, DeviceManager manager, String dstIfName) {

		final String ptrn = "discover -j";

		DeviceSession sess = new DeviceSession(device, manager);
		String result;
		try {

			StringBuilder cmd = new StringBuilder();

			if (dstIfName != null) {

				boolean wirelessBridge = false;
				// Any matching interface with a non-null bridgeIf selects ebtables; a later match
				// without a bridge does not clear the flag.
				for (NetInterface netIf : (List<NetInterface>) device.getServices()) {
					if (netIf.name.equals(dstIfName)) {
						if (netIf.bridgeIf != null) {
							wirelessBridge = true;
						}
					}
				}
				
				String tool;
				String ptrn2;

				// the interface name is quoted for the remote shell
				String quotedIfName = "'" + dstIfName.replace("'", "'\\''") + "'";

				if (wirelessBridge) {

					tool = "ebtables";
					ptrn2 = "OUTPUT -p 0x800 " + " --ip-protocol UDP --ip-destination-port 10001 --out-if " + quotedIfName + " -j DROP";

				} else {

					tool = "iptables";
					ptrn2 =  "OUTPUT " + " --protocol 17 --dport 10001 --out-interface " + quotedIfName + " -j DROP";

				}

				if (ServerApp.blockUpstreamInDiscovery) {
					// Each part ends in ';' so discovery runs even if the rule command fails. For
					// eth0 without a bridge the command becomes "iptables -A OUTPUT ...
					// --out-interface 'eth0' -j DROP > /dev/null 2>&1 ;discover -j;iptables -D ...
					// > /dev/null 2>&1".
					cmd.append(tool + " -A " + ptrn2 + " > /dev/null 2>&1 ;");
				}
				cmd.append(ptrn);
				if (ServerApp.blockUpstreamInDiscovery) {
					cmd.append(";" + tool + " -D " + ptrn2 +" > /dev/null 2>&1");
				}

			} else {
				cmd.append(ptrn);				
			}

			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			// Standard output and error go into the same buffer, so any text printed before the
			// JSON object has to be skipped below.
			sess.execute(cmd.toString(), baos, baos, 20000);

			result = new String(baos.toByteArray());

		} catch (Throwable e) {
			return null;
		} finally {
			// The session is closed whether the command succeeded or threw.
			sess.close();
		}

		List res = new ArrayList();

		// Parsing starts at the first '{', which drops any leading noise such as shell messages.
		int idx = result.indexOf('{');
		if (idx == -1) {
			return res;
		}

		Map map = (Map)JSONValue.parse(result.substring(idx));

		List known = (List)map.get("devices");

		ProductCatalog catalog = ProductCatalogHolder.getInstance();

		for (Object obj : known) {
			Map item = (Map)obj;
			String hwAddr = NetUtils.normalizeMac(item.get("hwaddr").toString());
			String prodId = item.get("product").toString();
			// The product value may be a catalog name or a catalog id. A name maps to its id. A
			// bare known id becomes the platform, and its display name replaces prodId. Values
			// that match neither are skipped.
			String type = catalog.getIdForName(prodId);
			if (type == null && !catalog.hasId(prodId)) {
				continue;
			}
			if (type == null && catalog.hasId(prodId)) {
				type = prodId;
				prodId = catalog.getDisplayName(type);
			}
			Device d = new Device();
			d.setMac(hwAddr);
			d.setIp(item.get("ipv4").toString());
			d.setHost(item.get("hostname").toString());
			d.setPriority2(prodId);
			d.setPlatform(type);
			d.setSsid(item.get("essid").toString());
			d.setFirmware(item.get("fwversion").toString());
			// AirFiber devices whose firmware is reported unsupported are left out of the result.
			if (ProductCatalog.isAirFiber(d.getPlatform()) && !d.isFirmwareSupported()) {
				continue;
			}
			int wm = Integer.valueOf( item.get("wmode").toString());
			// A wmode outside 0 to 6 falls back to 2; for example, 9 becomes 2, while 0 and 6 are
			// kept.
			if (wm < 0 || wm > 6) {
				wm = 2;
			}
			d.setWlanOpMode(wm);
			JSONArray addrs = (JSONArray)item.get("addresses");
			List pairs = new ArrayList();
			for (int i = 0; i != addrs.size(); i++) {
				Map pr = (Map)addrs.get(i);
				String mac = (String)pr.get("hwaddr");
				String ip = (String)pr.get("ipv4");
				// Address entries missing either hwaddr or ipv4 are dropped rather than stored
				// half-filled.
				if (ip != null && mac != null) {
					pairs.add(new MacIpPair(mac, ip));
				}
			}
			d.setAddresses(pairs);
			res.add(d);
		}

		return res;
	}

}
