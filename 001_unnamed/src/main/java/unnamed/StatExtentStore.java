package unnamed;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The server's per-device registration records (db/ac_statextents, one chunk per device id): what
 * the server keeps about a device apart from its node, read on first use and cached.
 */
public final class StatExtentStore {
	// the record of a device that was unregistered
	private static final byte[] REMOVED = "X".getBytes();

	private final ServerApp app;
	ChunkDatabase db;
	private final Map entries = new HashMap();
	private final Set pending = new HashSet();
	private boolean batchMode;

	public StatExtentStore(ServerApp app) {
		this.app = app;
	}

	public final synchronized void init() {
		db = new ChunkDatabase("db/ac_statextents");
		db.initMetaInfo();
	}

	public final synchronized DeviceEntry find(int devId) {
		Integer key = Integer.valueOf(devId);
		DeviceEntry entry = (DeviceEntry) entries.get(key);
		if (entry == null) {
			byte[] data = db.readChunk(devId);
			if (data == null || data.length == REMOVED.length) {
				return null;
			}
			entry = (DeviceEntry) BinarySerializer.readObject(data);
			entries.put(key, entry);
		}
		return entry;
	}

	public final synchronized DeviceEntry getOrCreate(int devId) {
		DeviceEntry entry = find(devId);
		if (entry == null) {
			entry = new DeviceEntry(devId);
			entries.put(Integer.valueOf(devId), entry);
		}
		return entry;
	}

	public final synchronized void save(DeviceEntry entry) {
		entries.put(Integer.valueOf(entry.deviceId), entry);
		if (batchMode) {
			pending.add(Integer.valueOf(entry.deviceId));
		} else {
			write(entry);
			db.flush();
		}
	}

	private void write(DeviceEntry entry) {
		db.writeRecord(entry.deviceId, BinarySerializer.serializeToBuffer(entry));
	}

	// While in batch mode saved records are written out together when it ends.
	public final synchronized void setBatchMode(boolean on) {
		db.deferFlush = on;
		batchMode = on;
		if (!on) {
			flush();
		}
	}

	public final synchronized void flush() {
		for (Iterator it = pending.iterator(); it.hasNext();) {
			DeviceEntry entry = (DeviceEntry) entries.get(it.next());
			if (entry != null) {
				write(entry);
			}
		}
		pending.clear();
		db.flush();
	}

	// Forgets the cached record, the next use reads it again.
	public final synchronized void refresh(int devId) {
		entries.remove(Integer.valueOf(devId));
	}

	// A task is done with the device: its record leaves the cache (written first if a write is pending).
	public final synchronized void release(int devId) {
		Integer key = Integer.valueOf(devId);
		if (pending.remove(key)) {
			write((DeviceEntry) entries.get(key));
			db.flush();
		}
		entries.remove(key);
	}

	public final synchronized void unregister(int devId) {
		entries.remove(Integer.valueOf(devId));
		pending.remove(Integer.valueOf(devId));
		if (db.readChunk(devId) != null) {
			db.putChunk(devId, REMOVED, 0, REMOVED.length);
			db.flush();
		}
		app.log("registration of device " + devId + " removed");
	}

	// A new key pair for a device's encrypted reports: {public key, private key}.
	public final byte[][] createKeyPair(String mac) {
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(1024);
			KeyPair pair = generator.generateKeyPair();
			app.log("key pair created for " + mac);
			return new byte[][] { pair.getPublic().getEncoded(), pair.getPrivate().getEncoded() };
		} catch (Exception e) {
			throw new RuntimeException("failed creating key pair for " + mac, e);
		}
	}
}
