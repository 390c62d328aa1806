/*
 * Holds one MonitoredFieldTable per device for a single segment and links each table to the
 * matching table of the parent segment. deviceStatsFor builds tables, including parent tables, on
 * demand for new samples. readData instead wraps stored bytes per device without parsing them, and
 * writeData produces the same layout. link, attach and refreshDevice reset the parent links after
 * segments are created or loaded.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class StatsSegment extends Segment {
	
	public Map deviceStats = new HashMap();

	public final MonitoredFieldTable getDeviceStats( int deviceId  ) {
		return (MonitoredFieldTable)deviceStats.get( deviceId );
	}

	/**
	 * Creating a table recurses into the parent segment first, so the whole parent chain has a
	 * table for the device before this one is stored.
	 */
	public final MonitoredFieldTable deviceStatsFor( int deviceId  ) {
		MonitoredFieldTable devStats;
		
		devStats = (MonitoredFieldTable)deviceStats.get( deviceId );
		if( devStats == null ) {
			devStats = new MonitoredFieldTable();
			devStats.fieldSource = this.scale;
			if( this.parent != null ) {
				devStats.parentTable = ( (StatsSegment)this.parent ).deviceStatsFor( deviceId );
			}			
			devStats.fieldMap = new HashMap();
			deviceStats.put( deviceId, devStats );
		}
		return devStats;
	}
	
	@Override
	public final void link( Segment parentSeg ) {
		this.parent = parentSeg;
		for( Iterator a = this.deviceStats.keySet().iterator();a.hasNext();) {
			int devId=(Integer)a.next();
			MonitoredFieldTable devStats = (MonitoredFieldTable)deviceStats.get(devId);
			// deviceStatsFor creates missing parent tables, so every device here gets a parent to
			// link to.
			devStats.parentTable = ( (StatsSegment)parentSeg ).deviceStatsFor( devId );
			devStats.linkParent();
		}
	}
	
	
	@Override
	public final void flush() {
		log("closing STATS-SEGMENT for time "+this.start+" of scale "+scale);
		// Only derived scales force every device table to load before closing.
		if( scale.derived ) {
			for( Iterator a = deviceStats.keySet().iterator();a.hasNext();) {
				int devId=(Integer)a.next();
				MonitoredFieldTable devStats = (MonitoredFieldTable)deviceStats.get(devId);
				devStats.loadAll();
			}
		}
	}
	

	@Override
	public final void attach( ScaleHandle child ) {
		// Unlike link, attach does not create missing parent tables, so a device absent from the
		// parent gets a null parentTable before linkParent.
		StatsSegment segment = (StatsSegment)child.getOrCreateSegment( this.start );
		this.parent = segment;
		for( Iterator a = this.deviceStats.keySet().iterator();a.hasNext();) {
			int devId=(Integer)a.next();
			MonitoredFieldTable devStats = (MonitoredFieldTable)deviceStats.get(devId);
			MonitoredFieldTable upperLayerDevStats = (MonitoredFieldTable)segment.deviceStats.get(devId);
			devStats.parentTable = upperLayerDevStats;
			devStats.linkParent();
		}
	}

	/**
	 * Links one device's table to the parent's table. The parent segment is taken from child only
	 * when not yet set; a device absent from the parent is logged and left with a null parent
	 * table.
	 */
	public final void refreshDevice( ScaleHandle child, int devId ) {
		if( this.parent == null ) {
			this.parent = (StatsSegment)child.getOrCreateSegment( this.start );
		}
		MonitoredFieldTable devStats = (MonitoredFieldTable)deviceStats.get(devId);
		if( devStats != null ) {
			devStats.parentTable = (MonitoredFieldTable)( (StatsSegment)parent ).deviceStats.get(devId);
			if( devStats.parentTable != null ) {
				devStats.linkParent();
			} else {
				log( "ooooooooops devStats.upperLayerDevStats  is NULL");
			}
		}
	}

	
	@Override
	public final void writeData( ByteBuffer2 dataBuffer, boolean client ) {
		log( "saving stats segement scale "+this.scale.scaleId+", start "+TimeUtils.formatDefault(this.start)+" numDevs "+deviceStats.keySet().size() );
		int devId;
		// Layout: version byte 0, unsigned-short device count, then per device an int id, an int
		// length and the table bytes; writeSegment and readData parse the same layout.
		dataBuffer.writeByte( 0 ); // version
		dataBuffer.writeShort( this.deviceStats.size() );
		for( Iterator a = deviceStats.keySet().iterator();a.hasNext();) {
			devId=(Integer)a.next();
			MonitoredFieldTable devStats = (MonitoredFieldTable)deviceStats.get(devId);
			dataBuffer.writeInt( devId );
			
			// length placeholder, patched after the record is written
			dataBuffer.writeZeroInt();
			int dataStart = dataBuffer.limit;
			devStats.write( dataBuffer, client );
			int l = dataBuffer.limit - dataStart;
			// Stores the table's byte count in the four bytes just before it.
			dataBuffer.putInt( l, dataStart-4 );
		}
	}
	
	@Override
	public final Segment readData( ByteBuffer2 buf ) {
		int devId;
		int length;

		// Tables keep references into the shared buffer, and skip moves to the next device header
		// without parsing.
		data = buf.buffer;
		int version = buf.readUnsignedByte();  // version
		int numDevs = buf.readUnsignedShort();
		for( int a=0;a!=numDevs;a++ ) {
			devId = buf.readInt();
			length = buf.readInt();
			MonitoredFieldTable fieldTable = new MonitoredFieldTable( data, buf.position, length );
			fieldTable.fieldSource = this.scale;
			deviceStats.put(devId, fieldTable );
			buf.skip( length );
		}
		return this;
	}
	
	@Override
	public String toString() {
		return "StatsSegment ["+TimeUtils.formatDefault( this.start )+" scale "+this.scale.scaleId +", devs "+this.deviceStats.size()+"]";
	}
	
}
