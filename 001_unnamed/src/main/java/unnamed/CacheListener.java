package unnamed;

import java.util.Iterator;

/**
 * Keeps the FileCache in step with the host: device events drop cached entries, and file-data
 * callbacks fill the cache.
 */
final class CacheListener extends EmptyListener {

    private FileCache cache;
    private DeviceManager host;

    CacheListener(FileCache cache, DeviceManager host) {
        this.cache = cache;
        this.host = host;
    }

    @Override
    public final void onEvent(BaseEvent event) {
   
        if (event instanceof DeviceEvent) {
            DeviceEvent deviceEvent = (DeviceEvent) event;
            Device device = (Device) this.host.getNode(deviceEvent.deviceId);
            if (device != null && device.usesCache()) {

                // look for that id in the entries
                int id = device.getFlagsK();
                // For a device that uses the cache, its cached entry is dropped and requested
                // again from the host, with both flag arguments true.
                Iterator iter = this.cache.entries.keySet().iterator();

                while (iter.hasNext()) {

                    Integer key = (Integer) iter.next();
                    if (key.intValue() == id) {
                        this.cache.entries.remove(key);
                        this.host.setFlags(key.intValue(), true, true);
                        // Returning right after the map removal means the iterator is never
                        // advanced after the map changes, so no ConcurrentModificationException.
                        return;
                    }
                }
            }
        }
    }

	@Override
	public final void onFileData(int deviceId,
			int levelIndex,
			byte[] bytes,
			byte[] bytes2, RegdomainRepository index) {

		Device device = host.getDevice(deviceId);

		if (bytes2 != null)
       cache.dataStore.putBlob(device.getTempLabel(), bytes2);
		if (index != null)
       this.cache.indexStore.mergeFrom(index);

		// Once the id leaves pendingIds, a later fetch miss may request it again.
		this.cache.pendingIds.remove(levelIndex);
		this.cache.entries.put(levelIndex, bytes);
	}

}
