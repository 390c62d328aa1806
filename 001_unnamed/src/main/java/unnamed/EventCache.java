/*
 * Keeps device events in memory in day-long segments and tracks, per device, which segment keys
 * have been reported. onEvent files each incoming event into the segment for its time. addKeys and
 * linkEvents mark keys as sent, and addKeys also queues new keys as changed. flushChanges writes
 * the queued device/key pairs to a store callback, and loadEvents turns such pairs back into
 * per-device copies of segments. Each key packs a scale id and a segment start into one long via
 * IoUtil.packLong, and the per-device sets live in one shared map.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class EventCache extends SegmentStore {
   /**
    * The only scale: one segment per 86400 seconds.
    */
   public final static ScaleInfo DAY = new ScaleInfo(0, "days", 86400);
    private static ScaleInfo[] PERIODS = {
        DAY
    };
    /**
     * Per-device SegmentSets keyed by Integer device id, created lazily by segmentFor.
     */
    private Map segments = new HashMap();

    @Override
    protected final ScaleInfo[] getScales() {
        return PERIODS;
    }

    @Override
    protected final boolean usesDisk() {
        return false;
    }

    @Override
    public final Segment createSegment() {
        return new EventsSegment();
    }

    /**
     * Returns the device's SegmentSets, creating and registering an empty one on first use, so
     * callers never get null.
     */
    private SegmentSets segmentFor(int i) {
        Integer aInt = Integer.valueOf(i);
        SegmentSets segmentHandler = (SegmentSets) segments.get(aInt);

        if (segmentHandler == null) {
            segmentHandler = new SegmentSets();
            segments.put(aInt, segmentHandler);
        }
        return segmentHandler;
    }

    public final synchronized void addKeys(int time, int scaleId, Collection deviceIds) {
        SegmentSets handler;

        // Packing the scale id and time into one long lets a single set entry identify a segment.
        long scaleId_time = IoUtil.packLong(scaleId, time);
        for (Iterator iter = deviceIds.iterator(); iter.hasNext();) {
            handler = segmentFor(((Integer) (iter.next())).intValue());
            // A key is queued only the first time it is seen for a device; because it stays in
            // keysSent, later calls for the same key do nothing.
            if (!handler.keysSent.contains(scaleId_time)) {
                handler.keysSent.add(scaleId_time);
                handler.keysChanged.add(scaleId_time);
            }
        }
    }

    public final synchronized void linkEvents(List eventSegments) {
        ScaleHandle parentHandle;
        Segment segment;
        ScaleHandle scaleHandle;
        
        for (Iterator iter = eventSegments.iterator(); iter.hasNext();) {
            segment = (Segment) (iter.next());
            // Each segment's scale is replaced by the ScaleInfo of the registered handle with the
            // same scale id, and the segment is added to that handle.
            scaleHandle = (ScaleHandle) scaleHandles.get(segment.scale.scaleId);
            segment.scale = scaleHandle.info;
            
            scaleHandle.segments.add(segment);
        }
        
        // Every known device is marked as already sent for every linked segment without queuing
        // anything as changed, so later addKeys calls for these keys queue nothing.
        for (Iterator iter = this.sink.getDeviceList().iterator(); iter.hasNext();) {
            Device device = (Device)iter.next();
            for (Iterator iter2 = eventSegments.iterator(); iter2.hasNext();) {
                segment = (Segment)iter2.next();

                SegmentSets lastSent = segmentFor(device.id);
                long scaleId_time = IoUtil.packLong(segment.scale.scaleId, segment.start);
                lastSent.keysSent.add(scaleId_time);
            }
        }
        
        Segment prev = null;
        // Consecutive segments are chained: each one's parent becomes the next segment in the
        // list, and it is attached to that next segment's handle. The list order therefore decides
        // the hierarchy, and the last segment gets no parent.
        for (Iterator iter = eventSegments.iterator(); iter.hasNext();) {
            segment = (Segment) iter.next();
            parentHandle = (ScaleHandle) scaleHandles.get(segment.scale.scaleId);
            if (prev != null) {
                prev.parent = segment;
                prev.attach(parentHandle);
            }
            prev = segment;

        }
    }

    public final synchronized void flushChanges(StoreCallback callback) {

        List list = new ArrayList();

        ByteBuffer2 buffer = new ByteBuffer2();

        SegmentSets lastSent;

        Integer deviceId;
        for (Iterator iter = segments.keySet().iterator(); iter.hasNext();) {
            deviceId = (Integer)iter.next();
            lastSent = (SegmentSets) segments.get(deviceId);

            if (!lastSent.keysChanged.isEmpty()) {

                Long scaleId_time;
                for (Iterator iter2 = lastSent.keysChanged.iterator(); iter2.hasNext();) {
                    scaleId_time = (Long)iter2.next();
                    // Each pair is written as the device id int followed by the packed key long,
                    // the layout loadEvents reads back.
                    buffer.writeInt(deviceId.intValue());
                    buffer.writeLong(scaleId_time.longValue());
                }

                // The queue is cleared once written, so each change is flushed once; keysSent
                // still keeps the key.
                lastSent.keysChanged.clear();
            }
        }

        list.clear();
        // The callback runs only when at least one pair was written, and it receives the bytes
        // after sink.decodeSettings has processed them.
        if (buffer.limit > 0) {
            callback.onStore(this, sink.decodeSettings(buffer.toArray()));
        }
    }

    public final Map loadEvents(byte[] data) {
        ByteBuffer2 buffer = new ByteBuffer2(data);

        Map res = new HashMap();

        while (buffer.hasRemaining()) {
            int deviceId = buffer.readInt();
            long scaleId_time = buffer.readLong();

            // The key is split into the scale id from its low half and the segment start from its
            // high half.
            int scaleId = IoUtil.lowInt(scaleId_time);
            int timeKey = IoUtil.highInt(scaleId_time);

            ScaleHandle handle = getOrCreateHandle(DAY);

            Segment segment = handle.segmentAt(timeKey);
            // A segment not held in memory is read from the store for its scale id; if that store
            // has no record for the time, the pair is skipped.
            if (segment == null) {
                TimelineSegment store = (TimelineSegment) databases.get(scaleId);
                byte[] segmentData = store.readRecord(timeKey);


                if (segmentData == null) {
                    continue;
                }

                segment = new EventsSegment();
                segment.start = timeKey;
                segment.scale = getScale(scaleId);
                // The end is the start plus the scale's segment length; a day segment starting at
                // 86400 ends at 172800.
                segment.end = segment.start + segment.scale.segmentLen;

                segment.readData(new ByteBuffer2(segmentData));

                handle.addSegment(segment);

            }
            EventsSegment eventsSegment = (EventsSegment) segment;
            // A new segment with the same bounds receives only this device's events, leaving the
            // cached segment unchanged.
            EventsSegment segment2 = new EventsSegment();
            segment2.start = eventsSegment.start;
            segment2.end = eventsSegment.end;
            segment2.scale = eventsSegment.scale;

            DeviceEvent evt;
            for (Iterator iter = eventsSegment.getEvents().iterator(); iter.hasNext();) {
                evt = (DeviceEvent) iter.next();

                if ((evt).deviceId == deviceId) {
                    segment2.addEvent(evt);
                }
            }
            // Results are keyed by the packed key as a decimal string, so a second pair with the
            // same key but another device replaces the earlier entry.
            res.put(scaleId_time + "", segment2);
        }
        return res;
    }

    @Override
    public final synchronized void onEvent(BaseEvent event) {
        if (event instanceof ActionBatch) {
            // device events reach the listeners inside the batch that applies them
            for (Iterator iter = ((ActionBatch) event).children.iterator(); iter.hasNext();) {
                // Children go through onEvent recursively, so nested batches are flattened as
                // well.
                onEvent((BaseEvent) iter.next());
            }
        } else if (event instanceof DeviceEvent) {
            DeviceEvent evt = (DeviceEvent) event;
            EventsSegment segment;
            ScaleHandle handle = getOrCreateHandle(DAY);
            Segment liveSegment = handle.lastSegment();
            // Events dated before the start of the newest segment are only logged. Anything at or
            // after it goes into the segment for its time, which is created if needed.
            if (liveSegment != null && evt.time < liveSegment.start) {
                log("WARNING:: cannot handle past event ".concat(String.valueOf(String.valueOf(event.getClass()))).concat(" time ").concat(String.valueOf(String.valueOf(evt.time))).concat(" liveSegmTime ").concat(String.valueOf(String.valueOf(liveSegment.start))));
            } else {
                lastSaveTime = System.currentTimeMillis();

                segment = (EventsSegment) handle.getOrCreateSegment(evt.time);
                segment.addEvent(evt);

                Device device;
                if (evt instanceof StatusChangeEvent) {
                    StatusChangeEvent statusChangeEvent = (StatusChangeEvent) evt;
                    // A move from state 1 to state 2 records the event time as the device's
                    // last-seen time.
                    if (statusChangeEvent.fromState == 1
                            && statusChangeEvent.toState == 2
                            && (device = (Device) sink.getNode(statusChangeEvent.deviceId)) != null) {
                        device.lastSeenTime = evt.time;
                    }
                }
            }
        }
    }
}
