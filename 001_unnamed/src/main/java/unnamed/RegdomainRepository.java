package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * domainData maps a checksum string to encoded entry lists, so identical lists are stored once.
 * indexByFirmware maps a firmware combo to a run of records, each a short country code followed by
 * an int checksum. Devices with the same combo share one index.
 */
public class RegdomainRepository implements BinarySerializable
{
    private Map<String, byte[]> domainData;
    private Map<String, byte[]> indexByFirmware;
    private int version;
    /**
     * Set whenever the contents change. It is never cleared in this class.
     */
    public boolean dirty;
    
    public RegdomainRepository() {
        this.domainData = new HashMap<>();
        this.indexByFirmware = new HashMap<>();
    }
    
    /**
     * Replaces the whole index for the device's firmware combo.
     */
    public final synchronized void addRegDomains(final Device device, final Map<String, List<RegdomainEntry>> map) {
		final ByteBuffer2 out = new ByteBuffer2();
		
		for (String key : map.keySet()) {
			final List<RegdomainEntry> list = map.get(key);
			final ByteBuffer2 buffer = new ByteBuffer2();
			for (RegdomainEntry entry: list) {
				entry.write(buffer);
			}
			// When buffer.buffer is null, the key gets no index record, so a lookup for it returns
			// null.
			if (buffer.buffer != null) {
				final String checksum = String.valueOf(buffer.checksum());
				// If a blob already exists under this checksum, it is kept.
				if (!this.domainData.containsKey(checksum)) {
					this.domainData.put(checksum, buffer.toArray());
				}
				// Both the key and the checksum go through Integer.valueOf. A value that does not
				// parse as an int throws NumberFormatException.
				out.writeShort(Integer.valueOf(key));
				out.writeInt(Integer.valueOf(checksum));
			}
		}
		
		logDebug("adding regdomainsInfo " + map.size() + " for " + device + " combo " + device.getFirmwareCombo());
		this.indexByFirmware.put(device.getFirmwareCombo(), out.toArray());
		this.dirty = true;
    }
    
    public final synchronized boolean hasRegDomains(final Device device) {
        return this.indexByFirmware.containsKey(device.getFirmwareCombo());
    }
    
    public final synchronized List<RegdomainEntry> getRegDomains(Device device, String ccode) {
		final List<RegdomainEntry> list = new ArrayList<RegdomainEntry>();
		if (ccode.equals("1001")) {
			ccode = "511";
		}
		final byte[] array = this.indexByFirmware.get(device.getFirmwareCombo());
		// Both a missing firmware combo and a missing country code return null, not an empty list.
		if (array == null) {
			logDebug("OOOPS, regdomains are missing for " + device + " Fw [" + device.getFirmwareCombo() + "] ccode " + ccode);
			return null;
		}
		
		final ByteBuffer2 buffer = new ByteBuffer2(array);
		// ccode must be numeric.
		final int int1 = Integer.valueOf(ccode).intValue();
		
        // Scans the records in order, and the first matching code wins. On a mismatch, the 4-byte
        // checksum is skipped to reach the next code.
        while (buffer.hasRemaining()) {
            if (int1 == buffer.readUnsignedShort()) {
                final String hash = String.valueOf(buffer.readInt());
                final ByteBuffer2 buffer2 = new ByteBuffer2(this.domainData.get(hash));
                while (buffer2.hasRemaining()) {
                    list.add(new RegdomainEntry(buffer2));
                }
                return list;
            }
            buffer.skip(4);
        }
		
        logDebug("OOOPS regomain info for ccode " + ccode + " not found for device " + device + " Fw " + device.getFirmwareCombo());
		return null;
    }
    
    public final synchronized void mergeFrom(final RegdomainRepository regdomainRepository) {
        this.mergeFromCountry(regdomainRepository, null);
    }
    
    /**
     * Copies only firmware combos that are absent here. When s is not null, only the combo equal
     * to s is copied. Existing combos are never overwritten.
     */
    public final synchronized void mergeFromCountry(final RegdomainRepository regdomainRepository, final String s) {
		for (String firmware : regdomainRepository.indexByFirmware.keySet()) {
			if (!this.indexByFirmware.containsKey(firmware) && (s == null || firmware.equals(s))) {
				final ByteBuffer2 buffer = new ByteBuffer2(regdomainRepository.indexByFirmware.get(firmware));
				final ByteBuffer2 buffer2 = new ByteBuffer2();
				while (buffer.hasRemaining()) {
					final int unsignedShort = buffer.readUnsignedShort();
					final String hash = String.valueOf(buffer.readInt());
					if (this.domainData.get(hash) == null) {
						// The blob array is shared with the other repository, not duplicated.
						this.domainData.put(hash, regdomainRepository.domainData.get(hash));
					}
					buffer2.writeShort(unsignedShort);
					buffer2.writeInt(Integer.valueOf(hash));
				}
				this.indexByFirmware.put(firmware, buffer2.toArray());
				this.dirty = true;
			}
		}
    }

	 @Override
	public final void write2( BinarySerializer serializer)
	{
	    // Tag 1 carries the format version that read checks. 2 is the current format.
	    serializer.writeShortHeader(2, 1);
	    serializer.writeObject(this.domainData, 2);
	    serializer.writeObject(this.indexByFirmware, 3);
	}

	 @Override
	public final void read( BinarySerializer serializer)
	{
	    this.version = serializer.readByte(1);
	    this.domainData = (Map) serializer.readValue(2, null);
	    this.indexByFirmware = (Map) serializer.readValue(3, null);
	    // Data stored in an older format is re-encoded and re-indexed by checksum
	    if (this.version != 2) {
            Map<String, byte[]> _indexByFirmware = new HashMap<>();
            Map<String, byte[]> _domainData = new HashMap<>();
	        
	        for (String firmware : this.indexByFirmware.keySet()) {
                if (!_indexByFirmware.containsKey(firmware)) {
                    final ByteBuffer2 buffer = new ByteBuffer2(this.indexByFirmware.get(firmware));
                    final ByteBuffer2 buffer2 = new ByteBuffer2();
                    while (buffer.hasRemaining()) {
                        final int unsignedShort = buffer.readUnsignedShort();
                        String hash = String.valueOf(buffer.readInt());
                        if (!_domainData.containsKey(hash)) {
                            final byte[] data = this.domainData.get(hash);
                            final ByteBuffer2 buffer3 = new ByteBuffer2(data);
                            final ByteBuffer2 buffer4 = new ByteBuffer2();
                            while (buffer3.hasRemaining()) {
                                final RegdomainEntry regdomainEntry = new RegdomainEntry();
                                // Version 1 entries are decoded with read, and any other older
                                // version with readFull. All are then written back in the current
                                // write form.
                                switch (this.version) {
                                    case 1:
                                        regdomainEntry.read(buffer3);
                                        break;
                                    case 2:
                                        regdomainEntry.readFull(buffer3);
                                        break;
                                    default:
                                        regdomainEntry.readFull(buffer3);
                                        break;
                                }
                                regdomainEntry.write(buffer4);
                            }
                            // The re-encoded bytes can differ, so the checksum is recomputed. The
                            // index record below points at the new value.
                            hash = String.valueOf(buffer4.checksum());
                            _domainData.put(hash, buffer4.toArray());
                        }
                        buffer2.writeShort(unsignedShort);
                        buffer2.writeInt(Integer.valueOf(hash));
                    }
                    _indexByFirmware.put(firmware, buffer2.toArray());
                }
            }
            this.indexByFirmware = _indexByFirmware;
            this.domainData = _domainData;
	        // Marks the upgraded data as changed.
	        this.dirty = true;
	    }
	}

    private static void logDebug(String message) {
        Loggers2.confLog.debug(message);
    }
}
