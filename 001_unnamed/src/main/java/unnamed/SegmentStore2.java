/*
 * Keeps per-device field statistics in time segments at three scales, fed by heartbeats and served
 * or loaded as binary records. processHeartbeat writes samples into the firstHandle segment
 * holding the heartbeat time. queryStats reads one field's values back for a time range and, for
 * any missing segment, queues a request through ensureSegments, which flush later hands to the
 * sink. buildSegmentResponse and writeSegment answer such requests from the live last segment or
 * from disk records cached in segmentCache, and loadSegments merges records of that same layout
 * into the in-memory segments. Heartbeat, query and flush paths lock on this, while disk-index
 * lookups lock on segmentCache.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;


abstract public class SegmentStore2 extends SegmentStore  {
	
	/**
	 * Read by SegmentLruMap on every insert, so changing it changes the cache bound of every
	 * store.
	 */
	public static int 					maxCachedEntries = 100;
	/**
	 * The scales are chained: MINUTES_SCALE is built from SECONDS_SCALE and HOURS_SCALE from
	 * MINUTES_SCALE. SCALES lists them in that order, and the all-scales loops below follow it.
	 */
	public static final ScaleInfo		SECONDS_SCALE = new ScaleInfo( 1, "seconds", 24*60*60/12 );
	public static final ScaleInfo		MINUTES_SCALE = new ScaleInfo( 2, 60*5, SECONDS_SCALE, "minutes", 24*60*60/6 );
	public static final ScaleInfo		HOURS_SCALE = new ScaleInfo( 3, 60*30, MINUTES_SCALE, "hours", 24*60*60 );
	private static ScaleInfo[]			SCALES = new ScaleInfo[]{ SECONDS_SCALE, MINUTES_SCALE, HOURS_SCALE };
	
	@Override
	protected final ScaleInfo[] getScales() {
		return SCALES;
	}
	
	/**
	 * Keyed by device id and null until assigned from outside; ensureSegments and loadSegments
	 * dereference it, so it must be set before queries or loads.
	 */
	public Map							deviceStates = null;
	/**
	 * Accumulates request records of int device and long packed segment key until flush sends
	 * them; a newly seen device also gets a zero key queued.
	 */
	private ByteBuffer2 pendingWriter = new ByteBuffer2();
	/**
	 * Caches parsed disk index records by packed segment key; every access is guarded by locking
	 * the map itself.
	 */
	private Map segmentCache = new SegmentLruMap( this );

	@Override
	public final Segment createSegment() {
		return new StatsSegment();
	}

	@Override
	protected final boolean usesDisk() {
		return ServerApp.verboseLogging;
	}

	
	/**
	 * Records that a packed key has been written for a device; entryMap maps device id to a Set of
	 * keys, and the set is created on first use.
	 */
	private static void addSegmentEntry( Map entryMap, int devId, long segmentTime ) {
		Set map;
		map = (Set)entryMap.get( devId );
		if( map == null ) {
			map  = new HashSet();
			entryMap.put( devId, map  );
		}
		map.add( segmentTime );
	}

	
	/**
	 * Parses a request of repeated (int device, long packed key) pairs and returns concatenated
	 * records of int device, long key, int length and the stats bytes. A key of 0 expands to the
	 * last segment of each scale, and other keys are written once per device, so a repeated pair
	 * yields one record. Keys with no data produce no record, so the reply can be shorter than the
	 * request.
	 */
	public final byte[] buildSegmentResponse( byte[] payload ) {
		ByteBuffer2 payloadBuf = new ByteBuffer2( payload );
		ByteBuffer2 resultBuf = new ByteBuffer2();
		Map entryMap = new HashMap();
		
		while( payloadBuf.hasRemaining() ) {
			int devId = payloadBuf.readInt();
			long segmentTime = payloadBuf.readLong();
			if( segmentTime == 0 ) {
				// zero time requests the last segment of every scale
				for( int s=0;s<SCALES.length;s++ ) { 
					ScaleInfo scale = SCALES[s];
					ScaleHandle handle = (ScaleHandle)scaleHandles.get( scale.scaleId );
					StatsSegment segment = null;
					synchronized(this)  {
						// lastSegment is read under the store lock because the synchronized
						// heartbeat path creates segments on the same handles.
						segment = (StatsSegment)handle.lastSegment();
					}
					if( segment != null ) {
						// The key is rebuilt as (scaleId, start), the same order writeSegment
						// unpacks with lowInt and highInt.
						segmentTime = IoUtil.packLong( segment.scale.scaleId, segment.start );
						writeSegment( devId, segmentTime, resultBuf );
						addSegmentEntry( entryMap, devId, segmentTime );
					} else {
						log( "\n\n--- WARNING:: no last segment found for device "+devId+" scale "+scale.scaleId+"--- \n\n");
					}
				}
			} else {
				Set entry = (Set)entryMap.get( devId );
				if( (entry == null) || !entry.contains(segmentTime) ) {
					writeSegment( devId, segmentTime, resultBuf );
					addSegmentEntry( entryMap, devId, segmentTime );
				}
			}
		}
		return resultBuf.toArray();
	}
	
	
	/**
	 * Appends one record for a device and packed key. The scale's live last segment is serialized
	 * from memory; any other segment comes from its disk record, which is parsed once into a
	 * SegmentIndex and cached. When the key matches the live segment but the device has no stats
	 * there, nothing is written and the disk is not consulted.
	 */
	private void writeSegment( int devId, long segmentTime, ByteBuffer2 resultBuf ) {
		int scaleId = IoUtil.lowInt( segmentTime );
		int segmentStartTime = IoUtil.highInt( segmentTime );
		
		synchronized(this) {
			ScaleHandle handle = (ScaleHandle)scaleHandles.get( scaleId );
			StatsSegment lastSegment = (StatsSegment)handle.lastSegment();
			if( (lastSegment != null) && ( lastSegment.start == segmentStartTime ) ) {
				MonitoredFieldTable devSegment = lastSegment.getDeviceStats( devId );
				if( devSegment != null ) {
					resultBuf.writeInt( devId );
					resultBuf.writeLong( segmentTime );
					// A zero length is written first; after serialization, limit minus dataOffset
					// is stored at dataOffset-4, so 120 bytes of stats patch that slot to 120.
					resultBuf.writeZeroInt();
					int dataOffset = resultBuf.limit; 
					devSegment.write( resultBuf, true );
					resultBuf.putInt( resultBuf.limit - dataOffset, dataOffset-4 );
				}
				return;
			}
		}
		
		SegmentIndex segmentIndex;
		synchronized( segmentCache ) {
			// Lookup, parse and insert all happen inside the cache lock, so two threads never
			// parse and insert the same record concurrently.
			segmentIndex = (SegmentIndex)segmentCache.get( segmentTime );
			if( segmentIndex == null ) {
				TimelineSegment pack = (TimelineSegment)databases.get( scaleId );
				byte[] indexRecord = pack.readRecord( segmentStartTime );
				if( indexRecord != null ) {
					segmentIndex = new SegmentIndex();
					segmentIndex.data = indexRecord;
					ByteBuffer2 indexBuf = new ByteBuffer2( segmentIndex.data );
					int version;
					// The record layout matches StatsSegment.writeData: version byte,
					// unsigned-short device count, then per device an int id, an int length and
					// that many bytes. The version is read only to step past it.
					version = indexBuf.readUnsignedByte();   
					int numDevs = indexBuf.readUnsignedShort();
					int pos;
					int len;
					for( int a=0;a!=numDevs;a++ ) {
						pos = indexBuf.readInt();
						len = indexBuf.readInt();
						// Data start and length are packed so that lowInt later yields the offset
						// and highInt the length; skip then moves to the next device header.
						segmentIndex.offsets.put( pos, IoUtil.packLong(indexBuf.position, len ) );
						indexBuf.skip( len );
					}
					segmentCache.put( segmentTime, segmentIndex );
				} else {
					// With no disk record for this key, nothing is appended or cached, so the next
					// request reads the store again.
					return;
				}
			}
		
			Long offsetLong = (Long)segmentIndex.offsets.get(devId);
			if( offsetLong != null ) {
				int offset = IoUtil.lowInt( offsetLong );
				int len = IoUtil.highInt( offsetLong );
				
				resultBuf.writeInt( devId );
				resultBuf.writeLong( segmentTime );
				resultBuf.writeInt( len );
				resultBuf.writeBytesRange( segmentIndex.data, offset, len );
			}
		}
	}

	
	
	/**
	 * Reads records of int device, long packed key, int length and stats bytes (the layout
	 * buildSegmentResponse produces) into the segment for each key, creating segments as needed.
	 * Each device must already have a DeviceState in deviceStates. A device whose flag was still
	 * clear is collected; afterwards, the last segment of every scale is relinked to its child
	 * scale for that device.
	 */
	public final void loadSegments( byte[] data ) {
		ByteBuffer2 dataBuf = new ByteBuffer2( data );
		int devId;
		long segment;
		int len;
		MonitoredFieldTable tempBuf;
		int scaleId;
		int segmentStartTime;
		Set dirtyDevSet = null;
		
		while( dataBuf.hasRemaining() ) {
			devId = dataBuf.readInt();
			segment = dataBuf.readLong();
			len = dataBuf.readInt();
			
			scaleId = IoUtil.lowInt( segment );
			segmentStartTime = IoUtil.highInt( segment );
			ScaleHandle handle = (ScaleHandle)scaleHandles.get( scaleId );
			StatsSegment statsSegment = (StatsSegment)handle.getOrCreateSegment(segmentStartTime);
			MonitoredFieldTable devStats;
			devStats = statsSegment.getDeviceStats( devId );
			if( devStats != null ) {
				log( "\n\nWARNING:: segment for time "+TimeUtils.formatDefault( segmentStartTime )+" already present for device "+devId+" scale "+scaleId );
				// A record for a device that already has stats is still parsed, because its read
				// result sets the next position, but the existing table is kept.
				tempBuf = new MonitoredFieldTable( dataBuf.buffer, dataBuf.position, len ); 
				tempBuf.fieldSource = handle.info;
				dataBuf.position = tempBuf.read();
			} else {
				tempBuf = new MonitoredFieldTable( dataBuf.buffer, dataBuf.position, len ); 
				tempBuf.fieldSource = handle.info;
				dataBuf.position = tempBuf.read();
				statsSegment.deviceStats.put( devId, tempBuf );
			}

			DeviceState devState = (DeviceState)deviceStates.get( devId );
			if( !devState.dirty ) {
				devState.dirty = true;
				if( dirtyDevSet == null ) {
					dirtyDevSet = new HashSet();
				}
				dirtyDevSet.add(devId);
			}
		}
		if( dirtyDevSet != null ) {
			// Relinking runs only after all records are in, so parent tables loaded by the same
			// call are found.
			for( Iterator a=dirtyDevSet.iterator();a.hasNext();) {
				devId = (Integer)a.next();
				for( int s=0;s<SCALES.length;s++ ) { 
					ScaleInfo scale = SCALES[s];
					ScaleHandle handle = (ScaleHandle)scaleHandles.get( scale.scaleId );
					StatsSegment lastSegment = (StatsSegment)handle.lastSegment();
					if( lastSegment != null ) {
						if( handle.child != null ) {
							lastSegment.refreshDevice( handle.child, devId );
						}
					}
				}
			}
		}
	}

	
	/**
	 * Drops every segment held in memory for each scale by walking the handle chain from
	 * firstHandle through child links.
	 */
	public final void freeSpace() {
		for( ScaleHandle handle = firstHandle;handle != null;handle = handle.child ){
			handle.segments.clear();
		}
	
	}
	
	@Override
	public final synchronized void onHeartbeat(Message3 message) {
		for( Iterator a = message.getPackets().iterator();a.hasNext();) {
			MonitorPacket sendPacket = (MonitorPacket)a.next(); 
			processHeartbeat( sendPacket );
		}
	}

	/**
	 * The payload starts with int time, unsigned byte type and unsigned byte subscription id; a
	 * mismatched id drops the heartbeat. The remaining bytes are field entries: type 64 uses
	 * two-byte field keys, and any other type uses one-byte indexes into device.entries.
	 */
	public synchronized void processHeartbeat( MonitorPacket packet ) {
		int deviceIndex = packet.index;
		Device device = sink.getDevice( deviceIndex );
		
		ByteBuffer2 payload = packet.payload;
		int hbTim 			= payload.readInt();
		int hbType	 		= payload.readUnsignedByte();
		int ver		 		= payload.readUnsignedByte();
		
		if( device.getSubscriptionId() != ver ) {
			if( Loggers2.statsTrackerLog.isTraceEnabled() ) {
				if( (this instanceof AcEventQueue) ) {
					Loggers2.statsTrackerLog.trace( "subscription id mismatched for heartbeat from "+device.getName()+ " subscrId "+ver+" exected "+device.getSubscriptionId() );
				}
			}
			return ;
		}
		// Last-seen time moves only for type 17 heartbeats or for devices with gateway info.
		if( ( hbType == 17 ) || ( device.gatewayInfo != null ) ) {
			if( Loggers2.statsTrackerLog.isTraceEnabled() ) {
				if( (this instanceof AcEventQueue) ) {
					Loggers2.statsTrackerLog.trace( "processed heartbeat from "+device.getName()+ " for time "+ TimeUtils.formatDefault(hbTim)+" prev. hb-time: "+TimeUtils.formatDefault(device.lastSeenTime));
				}
			}
			device.lastSeenTime = hbTim;
		}

		// devices without a tracked state only get their attribute values updated
		if( (deviceStates != null) && (deviceStates.get( deviceIndex ) == null) ) {
			Attribute attr;
			if( hbType == 64 ) {
				while( payload.hasRemaining() ) {
		        	int key = payload.readUnsignedShort(); 
					// An unknown key gets a fresh attribute copied from the registry codec and
					// bound to a new field slot.
					attr = device.entriesByKey != null ? (Attribute)device.entriesByKey.get( key ) : null;
		            if( attr == null ) {
		        		MonitoredField fieldSlot = new MonitoredField();
		        		fieldSlot.id = key;
						fieldSlot.tagged = FieldRegistry.findField(key);
		        	    attr = fieldSlot.tagged.codec.copy();	        	    
		        	    attr.bind(fieldSlot, device);
		            }
		        	attr.loadValue(payload);
		        	attr.setRank( hbTim );
				}
			} else {
				while( payload.hasRemaining() ) {
					attr = (Attribute)device.entries.get( payload.readUnsignedByte() );
					attr.load( payload );
					attr.setRank( hbTim );
				}
			}
			return;
		}
		Segment segment;

		int deviceKey = device.id;
	
			// deviceStatsFor creates the device table, and its parent tables, on first use.
			segment = (StatsSegment)firstHandle.getOrCreateSegment( hbTim );
	        
			MonitoredFieldTable devStats = ( (StatsSegment)segment ).deviceStatsFor( deviceKey );
	
			Attribute attr;
			if( hbType == 64 ) {
		        while( payload.hasRemaining() ) {
		        	int key = payload.readUnsignedShort(); 
					attr = device.entriesByKey != null ? (Attribute)device.entriesByKey.get( key ) : null;
		            if( attr == null ) {
		        		MonitoredField fieldSlot = new MonitoredField();
		        		fieldSlot.id = key;
						fieldSlot.tagged = FieldRegistry.findField(key);
		        	    attr = fieldSlot.tagged.codec.copy();	        	    
		        	    attr.bind(fieldSlot, device);
		            }
			        FieldStats stats = devStats.getField( attr.context.id );
	        	    stats.update( payload, hbTim, attr );
		        } 
			} else {
		        while( payload.hasRemaining() ) {
		        	attr = (Attribute)device.entries.get( payload.readUnsignedByte() );
		        	MonitoredField field = attr.context;
		        	// Fields without reporting flag 0x8 only update the attribute. With the flag
		        	// set, the value goes into the field statistics using the field's sampling and
		        	// reporting intervals.
		        	if( ( field.reportingFlags & 0x8 ) == 0 ) {
		        			attr.load( payload );
		        			attr.setRank( hbTim );
		        	} else {
			        	int reportingInterval = field.reportingInterval;
			        	int samplingInterval = field.samplingInterval;
			        	FieldStats stats = devStats.getField( field.tagged.id );
			            stats.update( payload, hbTim, samplingInterval, reportingInterval, attr );
		        	}
		        }
			}
	}

	@Override
	protected final TimelineSegment  openStore( ScaleInfo scale ) {
		// Each scale gets its own store under the db/ac_stats_ prefix.
		return new TimelineSegment( scale, "db/ac_stats_", null );
	}
	
	public final int getDatabaseSize() {
		TimelineSegment database = getDatabase( getOrCreateHandle(HOURS_SCALE ) );
		if( database == null ) {
			return 0; // statistics kept in memory only: no database
		}
		if( ServerApp.verboseLogging ) {
			return database.segmentIndex;
		} else {
			return database.startTime;
		}
	}
	
	
	/**
	 * Queues request records for every segment of the scale, from the one holding fromTime up to
	 * and including the one holding toTime, skipping keys already in the device's pendingSegments.
	 * For example, with segmentLen 3600 and segment starts 3600 and 7200, keys for 3600 and 7200
	 * are queued. A device seen for the first time also queues a zero key, which
	 * buildSegmentResponse expands to the last segment of each scale.
	 */
	private void ensureSegments( int devId, int fromTime, int toTime, ScaleInfo scale ) {
		DeviceState devState = (DeviceState)deviceStates.get( devId );
		long segmentTime;
		int period;
		
		if( devState == null ) {
			devState = new DeviceState();
			deviceStates.put(devId, devState );
			pendingWriter.writeInt( devId );
			pendingWriter.writeLong( 0 );
			
			deviceStates.put(devId, devState );
		}
		int fromSegmentTime = scale.segmentStart( fromTime );
		int toSegmentTime = scale.segmentStart( toTime )+scale.segmentLen;
		
		if( fromSegmentTime > toSegmentTime ) {
			log( "\n\n >>>OOOOPS wrong segments range: "+fromSegmentTime+" - "+toSegmentTime+" scale "+scale.scaleId+" \n\n" );
			// A reversed range falls back to requesting only the first segment.
			toSegmentTime = fromSegmentTime+scale.segmentLen;
		}
		for( period=fromSegmentTime;period<toSegmentTime;period+=scale.segmentLen ) {
			segmentTime = IoUtil.packLong( scale.scaleId, period );
			if( !devState.pendingSegments.contains(segmentTime) ) {
				
				pendingWriter.writeInt( devId );
				pendingWriter.writeLong( segmentTime );
				
				devState.pendingSegments.add(segmentTime);
			}
		}
	}

	/**
	 * Hands queued requests to the sink and resets the buffer so the same bytes are not sent
	 * twice; ensureSegments still skips keys already in pendingSegments.
	 */
	public final synchronized void flush() {
		if( pendingWriter.remaining() != 0 ) {
			sink.applyConfig(pendingWriter.toArray());
			pendingWriter.limit = 0;
			pendingWriter.position = 0;
		}
	}

	/**
	 * Returns (time, value) pairs of one field for [fromTime, toTime) from segments already in
	 * memory, queueing requests for missing segments or device tables. When no segment covers the
	 * range, it only queues requests and returns an empty buffer, so data appears only after a
	 * later load.
	 */
	public final synchronized IntPairBuffer queryStats( int devId, int fieldId, int fromTime, int toTime, ScaleInfo scale ) {
		ScaleHandle handle = this.getOrCreateHandle( scale );
		int segmentIndex = handle.indexOfSegment(fromTime, toTime);
		if( segmentIndex == -1 ) {
			ensureSegments( devId, fromTime, toTime, scale ); // request all possible segments in scale, in not present yet
			return new IntPairBuffer();
		}
		IntPairBuffer resultBuffer = new IntPairBuffer();
		Segment segment;
		// lastTime tracks the end of the previous segment. It starts one segment before the one
		// holding fromTime, so a gap is detected whenever a segment's start differs from it.
		int lastTime = scale.segmentStart( fromTime )-scale.segmentLen;
		int prevBlockEnd = 0;
		ByteBuffer2 tempBuf;

		while( segmentIndex != handle.segments.size() ) {  
			segment = (Segment)handle.segments.get( segmentIndex++ );
			boolean overlaps = RangeUtil.overlaps( fromTime, toTime, segment.start, segment.end ); 
			
			if( segment.start != lastTime ) {
				// request the missing segments before this one
				if( !overlaps ) {
					ensureSegments( devId, lastTime, Math.max(lastTime+scale.segmentLen, toTime), scale );
				}
				else {
					ensureSegments( devId, lastTime, segment.start, scale );
				}
			}
			lastTime = segment.end;
			
			if( !overlaps ) {
				break;
			}
			MonitoredFieldTable devStats = ((StatsSegment)segment).getDeviceStats( devId );
			if( devStats == null ) {
				ensureSegments( devId, segment.start, segment.end, segment.scale );
				continue;
			}
			// Field data is parsed lazily on first query.
			if( devStats.fieldMap == null ) devStats.read();
			FieldStats fieldStats = (FieldStats)devStats.fieldMap.get( fieldId );
			if( fieldStats == null ) continue;

			TaggedField fieldDef = fieldStats.fieldDef;
			boolean inverted = fieldDef.valueType.inverted;
			// A field without a live buffer is read from its raw bytes; a live buffer is rewound
			// to the data start instead.
			if( fieldStats.buffer == null ) {
				tempBuf = new ByteBuffer2( fieldStats.rawData, fieldStats.dataOffset, fieldStats.dataLength );
			} else {
				fieldStats.buffer.position = fieldStats.dataOffset;
				tempBuf = fieldStats.buffer;
			}
			// each block: length, start time, time step, then fixed-size values
			while( tempBuf.position < tempBuf.limit ) {
				int wordSize = fieldStats.fieldDef.size;
				int blockStart = tempBuf.position;
				int blockLen = tempBuf.readUnsignedShort();
				int blockTime = tempBuf.readInt();
				int timeStep = tempBuf.readUnsignedShort();
				int blockEnd = blockStart+blockLen;
				// blockLen includes the 8-byte header, so blockLen 20 with 2-byte values gives
				// (20-8)/2 = 6 values, the last at blockTime + 5*timeStep.
				int valuesCount = ( blockEnd-tempBuf.position ) / wordSize;
				int lastValueTime = blockTime+( valuesCount-1 )*timeStep;
				if( RangeUtil.overlaps( blockTime, lastValueTime, fromTime, toTime ) ) {
					// Only a block's first value can be unflagged: it is flagged when the block
					// starts within one time step of the previous block's last value, and every
					// later value is flagged.
					boolean continuous = blockTime <= prevBlockEnd+timeStep;
					int time = blockTime;
					for( int i=0;i!=valuesCount;i++ ) {
						if( ( time >= fromTime ) && ( time < toTime ) ) {
							int value;
							switch( wordSize ) {
								case 1:
									value = tempBuf.readUnsignedByte();
									break;
								case 2:
									value = tempBuf.readUnsignedShort();
									break;
								case 4:
									value = tempBuf.readInt();
									break;
								default:
									throw new RuntimeException( "invalid word length "+wordSize );
							}
							if( inverted ) {
								// Inverted values are shifted down by 256, so 200 becomes -56.
								value -= 256;
							}
							if( continuous ) {
								resultBuffer.addEntryFlagged( time, value );
							} else {
								resultBuffer.addEntry( time, value );
							}
						} else {
							// Out-of-range values are skipped by word size, so an unsupported size
							// throws only when a value is actually read.
							tempBuf.skip( wordSize );
						}
						time += timeStep;
						continuous = true;
					}
				} else {
					tempBuf.skip( valuesCount*wordSize );
				}
				prevBlockEnd = lastValueTime;
			}
		}
		// The tail after the last segment scanned is requested too.
		if( lastTime < toTime ) {
			ensureSegments( devId, lastTime, toTime, scale ); // request all possible segments in scale, in not present yet
		}
		
		return resultBuffer;
	}

	
}
