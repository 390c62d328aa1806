/*
 * Table of FieldStats keyed by field id, kept as an undecoded byte range until first needed. read
 * decodes the range into fieldMap, gunzipping it when the flag byte says so. getField creates
 * missing entries and links each to the entry with the same id in parentTable. write re-encodes
 * the map, or copies the range unchanged while it was never decoded; fieldSource decides whether
 * entries are plain FieldStats or StatsRecord2.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class MonitoredFieldTable
{
    /**
     * Encoded source; end is a byte count from start, since read gunzips end - 1 bytes after the
     * flag byte and returns start + end.
     */
    private byte[] data;
    private int start;
    private int end;
    /**
     * Null means not yet decoded.
     */
    public Map fieldMap;
    public MonitoredFieldTable parentTable;
    public ScaleInfo fieldSource;
    
    public MonitoredFieldTable(final byte[] data, final int start, final int end) {
        this.fieldMap = null;
        this.data = data;
        this.start = start;
        this.end = end;
    }
    
    public MonitoredFieldTable() {
        this.fieldMap = null;
    }
    
    /**
     * Calls flush on every entry; does nothing when the table was never decoded.
     */
    public final void loadAll() {
        if (this.fieldMap == null) {
            return;
        }
        final Iterator iterator = this.fieldMap.keySet().iterator();
        while (iterator.hasNext()) {
            ((FieldStats)this.fieldMap.get(iterator.next())).flush();
        }
    }
    
    /**
     * Decodes both tables if needed, then points each entry's parentStats at the parent's entry
     * with the same id, or null when the parent lacks it; parentTable must be set.
     */
    public final void linkParent() {
        if (this.fieldMap == null) {
            this.read();
        }
        if (this.parentTable.fieldMap == null) {
            this.parentTable.read();
        }
        final Iterator iterator = this.fieldMap.keySet().iterator();
        while (iterator.hasNext()) {
            final Object key = iterator.next();
            ((FieldStats)this.fieldMap.get(key)).parentStats = (FieldStats)this.parentTable.fieldMap.get(key);
        }
    }
    
    /**
     * Creates an entry on first request. Because the parent link calls parentTable.getField, a
     * chain of tables gets an entry for the id at every level.
     */
    public final FieldStats getField(final int key) {
        if (this.fieldMap == null) {
            this.read();
        }
        FieldStats value;
        if ((value = (FieldStats)this.fieldMap.get(key)) == null) {
            // Derived sources get StatsRecord2 bound to the source; the definition comes from the
            // registry by the same id.
            value = (this.fieldSource.derived ? new StatsRecord2(FieldRegistry.findField(key), this.fieldSource) : new FieldStats(FieldRegistry.findField(key)));
            this.fieldMap.put(key, value);
        }
        if (value.parentStats == null && this.parentTable != null) {
            value.parentStats = this.parentTable.getField(key);
        }
        return value;
    }
    
    /**
     * b true writes the body uncompressed straight into the target; false builds it in a scratch
     * buffer and appends its gzip.
     */
    public final void write(final ByteBuffer2 byteBuffer2, final boolean b) {
        if (this.fieldMap == null) {
            byteBuffer2.writeBytesRange(this.data, this.start, this.end);
            return;
        }
        // leading flag byte: 0 = plain, 1 = gzip-compressed body
        byteBuffer2.writeByte((b ? 0 : 1));
        final ByteBuffer2 byteBuffer3 = b ? byteBuffer2 : new ByteBuffer2();
        // Body: 2-byte entry count, then per entry a 2-byte id, a 4-byte length (header size plus
        // record bytes), the header and the records; read parses counts and ids as unsigned 16-bit
        // values.
        byteBuffer3.writeShort(this.fieldMap.size());
        for (final Integer n : (Set<Integer>) this.fieldMap.keySet()) {
            final FieldStats fieldStats = (FieldStats)this.fieldMap.get(n);
            byteBuffer3.writeShort(n);
            // An entry that was never parsed has no buffer yet; parsing copies its slice so it can
            // be written.
            if (fieldStats.buffer == null) {
                fieldStats.parseBuffer();
            }
            byteBuffer3.writeInt(fieldStats.buffer.limit + fieldStats.getHeaderSize());
            fieldStats.writeHeader(byteBuffer3);
            // An empty entry writes only its id, length 0 and header.
            if (fieldStats.buffer.limit != 0) {
                fieldStats.buffer.copyTo(byteBuffer3);
            }
        }
        if (!b) {
            // Compresses only the written part of the scratch buffer, up to its limit.
            final byte[] gzip = IoUtil.gzip(byteBuffer3.buffer, 0, byteBuffer3.limit);
            byteBuffer2.writeBytes(gzip);
            Loggers2.statsTrackerLog.debug("######## ratio " + (float) gzip.length / byteBuffer3.limit + " full " + byteBuffer3.limit + " comp " + gzip.length);
        }
    }
    
    public final int read() {
        ByteBuffer2 byteBuffer2 = new ByteBuffer2(this.data, this.start);
        this.fieldMap = new HashMap();
        // When bit 0 is set, the reader is replaced by the gunzipped bytes after the flag, so
        // later positions refer to the decompressed array.
        if ((byteBuffer2.readUnsignedByte() & 0x1) != 0x0) {
            final byte[] gunzip = IoUtil.gunzip(this.data, this.start + 1, this.end - 1);
            byteBuffer2 = new ByteBuffer2(gunzip);
        }
        int n = byteBuffer2.readUnsignedShort();
        final int n2 = n;
        int i = 0;
        while (i != n2) {
            n = byteBuffer2.readUnsignedShort();
            final int int1 = byteBuffer2.readInt();
            final FieldStats fieldStats;
            // Each entry keeps a reference into the reader's array at the current position; skip
            // then moves past its int1 bytes.
            if ((fieldStats = (this.fieldSource.derived ? new StatsRecord2(n, byteBuffer2.buffer, byteBuffer2.position, int1, this.fieldSource) : new FieldStats(n, byteBuffer2.buffer, byteBuffer2.position, int1))).fieldDef == null) {
                throw new RuntimeException("Field with id " + n + " not found in monitored fields of device");
            }
            byteBuffer2.skip(int1);
            this.fieldMap.put(n, fieldStats);
            ++i;
        }
        // Offset just past this table's range, whatever was decoded.
        return this.start + this.end;
    }
}
