/*
 * Stores device events in one packed byte buffer and decodes them into objects only when asked.
 * addEvent appends each event as a two-byte length followed by the event's own fields. writeData
 * emits the count, a gzip flag and the buffer, either gzipped or raw. readData reverses this and
 * drops any decoded list. getEvents then walks the buffer, builds a typed event from the first
 * byte of each record and caches the list until the next readData.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class EventsSegment
    extends Segment {
  
    public List events;
    private ByteBuffer2 data2;
    /**
     * Counts the events added or read from the header; it is kept apart from events, which may not
     * be decoded yet.
     */
    private int count;

    @Override
    public final void writeData(ByteBuffer2 buf, boolean unopt) {
        buf.writeInt(count);
        // The flag is 0 for a raw payload and 1 for a gzipped one; readData tests only the low
        // bit.
        buf.writeByte(unopt ? 0 : 1);
        if(data2 == null) {
            // With no buffer yet, a length of 0 is written, and readData turns that into an empty
            // buffer.
            buf.writeInt(0);
            return;
        }
        if(!unopt) {
            byte buffer[] = IoUtil.gzip(data2.buffer, 0, data2.limit);
            buf.writeInt(buffer.length);
            buf.writeBytes(buffer);
        } else {
            buf.writeInt(data2.limit);
            data2.copyTo(buf);
        }
    }

    @Override
    public final Segment readData(ByteBuffer2 buf) {
        count = buf.readInt();
        int flags = buf.readUnsignedByte();
        int size = buf.readInt();
        events = null;
        if(size != 0) {
            if((flags & 1) != 0) {
                byte data[] = IoUtil.gunzip(buf.buffer, buf.position, size);
                data2 = new ByteBuffer2(data, 0);
                // size is the stored, possibly compressed, length, so position skips exactly the
                // payload bytes taken from buf.
                buf.position += size;
            } else {
                data2 = new ByteBuffer2();
                data2.writeBytesRange(buf.buffer, buf.position, size);
                buf.position += size;
            }
        } else {
            data2 = new ByteBuffer2();
        }
        return this;
    }

    @Override
    public final void link(Segment prev) {
        /* default to empty implementation. */
    }

    @Override
    public final void flush() {
        /* default to empty implementation. */
    }

    @Override
    public final void attach(ScaleHandle hnd) {
        /* default to empty implementation. */
    }

    public final List getEvents() {
        if(events == null) {
            if(data2 == null) {
                return new ArrayList();
            }
            events = new ArrayList();
            data2.position = 0;
            while(data2.hasRemaining()) {
                // skip the length prefix written by addEvent
                data2.readUnsignedShort();
                // The type byte is peeked without moving position, so readFields starts at that
                // same byte.
                int type = data2.buffer[data2.position] & 255;
                DeviceEvent e = null;
                boolean unknownEvent = false;
                switch (type) {
                case 1:
                    e = new RebootEvent();
                    break;
                case 2:
                    e = new ConfigureEvent();
                    break;
                case 4:
                    e = new FirmwareUpdateEvent();
                    break;
                case 8:
                    e = new StatusChangeEvent();
                    break;
                case 16:
                    e = new SyslogEvent();
                    break;
                default:
                    unknownEvent = true;
                    break;
                }
                if (unknownEvent) {
                    throw new RuntimeException(("Unsupported event type " + type));
                }
                e.readFields(data2);
                events.add(e);
            }
        }
        return events;
    }

    public final void addEvent(DeviceEvent event) {
        count++;
        // The event is appended to the cache only if the cache was already decoded; otherwise
        // getEvents will decode this event from data2 later.
        if(events != null) {
            events.add(event);
        }
        if(data2 == null) {
            data2 = new ByteBuffer2();
        }
        data2.writeZeroShort();
        int start = data2.limit;
        event.writeFields(data2);
        // Back-fills the placeholder with the event's length. From limit 0, start is 2, and a
        // 7-byte event leaves limit at 9, so 7 is written at offset 0.
        data2.putShort(data2.limit - start, start - 2);
    }

    @Override
    public String toString() {
        return "EventsSegment [" + TimeUtils.formatDefault(start) + " scale " + scale.scaleId + ", events "
                + (events != null ? Integer.valueOf(events.size()) : "-1") + "]";
    }
}
