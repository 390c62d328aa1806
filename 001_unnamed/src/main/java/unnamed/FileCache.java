package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Single shared cache of device entries, index data and data blobs, filled from the host on
 * demand.
 */
public final class FileCache {

	private static FileCache instance;
	
	private DeviceManager host;

	// shared caches
   Map entries = Collections.synchronizedMap(new HashMap());
   RegdomainRepository indexStore = new RegdomainRepository();
   BinaryBlobStore dataStore = new BinaryBlobStore();
   
   /**
    * Ids already requested from the host. fetch checks this set so a missing id is requested once
    * until its data arrives.
    */
   Set pendingIds = Collections.synchronizedSet(new HashSet());

	public final synchronized List lookup(Device device, String s) {
		return indexStore.getRegDomains(device, s);
	}

	public final synchronized boolean isIndexed(Device device) {
		return indexStore.hasRegDomains(device);
	}

	private synchronized boolean hasData(Device device) {
		return dataStore.containsBlob(device.getTempLabel());
	}

	public final synchronized byte[] loadData(Device device) {
		
		return dataStore.getBlob(device.getTempLabel());
	}

	public final synchronized byte[] getBytes(int id) {
		return (byte[]) entries.get(id);
	}

	
	/**
	 * Collects every gap in one pass and resolves all of them in a single host call. If nothing is
	 * missing, the host is not called.
	 */
	public final void requestMissing(List devices) {
		
		// prepare lists to fill
		List missingIDs = new ArrayList();
		List missingIndexes = new ArrayList();
		List missingData = new ArrayList();		
		
		// fill missing lists
		for(Device device : (List<Device>)devices)
		{
			// if the device doesn't exist in cache
			if(!hasData(device))
			{
			  missingData.add(device.getTempLabel());
			}
			// if there is no index for this device
			if(!isIndexed(device))
			{
			  // Each store has its own key: index by firmware combo, data by temp label, entries
			  // by getFlagsK.
			  missingIndexes.add(device.getFirmwareCombo());
			}
			// if the device is not in the cache
			if(!entries.containsKey(device.getFlagsK()))
			{
			  missingIDs.add(device.getFlagsK());
			}
		}
		
		// if there are no missing files
		// we are done
		if(missingIDs.size() == 0 && missingIndexes.size() == 0 
				&& missingData.size() == 0)
		{
			return;
			// otherwise, fetch the missing entries
		}else
		{	
				// ask the host for the missing entries
				StateSnapshot snapshot = host.resolveDevices(missingIDs, 
						missingIndexes, missingData);
               
            
				// transfer caches content
				indexStore.mergeFrom(snapshot.settings);
				dataStore.mergeFrom(snapshot.counters);
				
				
				for(String key : (Set<String>)snapshot.values.keySet())
				{
					// Snapshot keys are strings, parsed back to Integer so they match the int keys
					// used by fetch and getBytes. A non-numeric key throws NumberFormatException.
					entries.put(Integer.valueOf(key), snapshot.values.get(key));
				}
			}
		}
		
		

	   private FileCache(DeviceManager manager) {
			
			// The instance is stored inside the constructor, so getInstance can discard the result
			// of new.
			instance = this;
			host = manager;
			
			host.registerHandler( new CacheListener(this, manager));
			
			
		}
		
		/**
		 * Only the first manager is used. Later calls return the existing instance and ignore
		 * their argument.
		 */
		public static FileCache getInstance(DeviceManager manager)
		{
			if(instance==null)
				new FileCache(manager);
			
			return instance;
		}
		
	

	/**
	 * Returns null while the bytes are not cached. The first miss asks the host, passing whether
	 * index and data are also absent. Later misses for the same id only return null.
	 */
	public final byte[] fetch(int id, Device target) {

		// look in cache for bytes
		byte[] bytes = (byte[]) entries.get(id);

		if (bytes == null) {

			if (!pendingIds.contains(id)) {

				 pendingIds.add(id);
				

				host.setFlags(id, !indexStore
						.hasRegDomains(target), !dataStore.containsBlob(target
						.getTempLabel()));
			}
			
			
			return null;

		} else {

			return bytes;

		}

	}

}
