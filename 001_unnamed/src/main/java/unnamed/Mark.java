package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One configuration backup of a device, stored in db/ac_configbackups under its id: the gzipped
 * configuration, its crc, country code, firmware and the id of the backup it replaces.
 */
public final class Mark implements BinarySerializable {
	public int id;
	public int deviceId;
	public int time;
	public byte[] configData;
	public String countryCode;
	public int crc;
	public int parentId;
	public String firmwareVersion;

	public Mark() {
	}

	public Mark(int deviceId, int time, byte[] configData) {
		this.deviceId = deviceId;
		this.time = time;
		this.configData = configData;
	}

	// Lists the configuration keys added, removed or changed between two configurations
	public static String describeChanges(byte[] oldConfig, byte[] newConfig) {
		Map before = RadioConfigHelper.parseKeyValues(oldConfig);
		Map after = RadioConfigHelper.parseKeyValues(newConfig);
		List keys = new ArrayList(before.keySet());
		for (Iterator it = after.keySet().iterator(); it.hasNext();) {
			Object key = it.next();
			if (!before.containsKey(key)) {
				keys.add(key);
			}
		}
		Collections.sort(keys);
		StringBuilder sb = new StringBuilder();
		for (Iterator it = keys.iterator(); it.hasNext();) {
			String key = (String) it.next();
			String oldValue = (String) before.get(key);
			String newValue = (String) after.get(key);
			String change = oldValue == null ? "added " + key + '=' + newValue
					: newValue == null ? "removed " + key
					: oldValue.equals(newValue) ? null : "changed " + key + ": " + oldValue + " -> " + newValue;
			if (change != null) { // one line: the event list draws a line break as '@'
				sb.append(sb.length() == 0 ? "" : "; ").append(change);
			}
		}
		return sb.toString();
	}

	@Override
	public final void write2(BinarySerializer bs) {
		bs.writeInt(id, 1);
		bs.writeInt(deviceId, 2);
		bs.writeInt(time, 3);
		bs.writeObject(configData, 4);
		bs.writeString(countryCode, 5);
		bs.writeInt(crc, 6);
		bs.writeInt(parentId, 7);
		bs.writeString(firmwareVersion, 8);
	}

	@Override
	public final void read(BinarySerializer bs) {
		id = bs.readInt(1);
		deviceId = bs.readInt(2);
		time = bs.readInt(3);
		configData = (byte[]) bs.readValue(4, null);
		countryCode = bs.readString(5);
		crc = bs.readInt(6);
		parentId = bs.readInt(7);
		firmwareVersion = bs.readString(8);
	}
}
