/*
 * Per-field series held as a byte buffer of records, each a 2-byte total length, a 4-byte start
 * rank, a 2-byte stride and then fixed-size values saved by an Attribute. Source data may be a
 * slice of a larger array; parseBuffer copies it on first use and recovers the last rank and
 * stride from the final record so appends can continue. The two update methods append a value, as
 * a fresh record or by extending the current run, and forward each rank and value to parentStats.
 * The base addValue, advanceTo, flush and header hooks are empty.
 */
package unnamed;

public class FieldStats
{
    public TaggedField fieldDef;
    /**
     * Rank of the last value written, used to predict the next rank in the run-extending update.
     */
    private int lastValue;
    /**
     * Offset where the current record starts, -1 until one is written or parsed; the record's
     * length short is patched there.
     */
    public int lastPos;
    /**
     * Stride of the current record, -1 while unknown.
     */
    private int stride;
    /**
     * Undecoded source slice rawData[dataOffset, dataOffset + dataLength); parseBuffer copies it
     * and resets dataOffset to 0.
     */
    public byte[] rawData;
    public int dataOffset;
    public int dataLength;
    /**
     * Decoded, writable record bytes; null until parseBuffer runs.
     */
    public ByteBuffer2 buffer;
    /**
     * Receives advanceTo and addValue on every update, and both update methods dereference it, so
     * it must be linked beforehand (see MonitoredFieldTable).
     */
    public FieldStats parentStats;
    
    public FieldStats() {
        this.lastPos = -1;
        this.stride = -1;
    }
    
    public FieldStats(final TaggedField fieldDef) {
        this.lastPos = -1;
        this.stride = -1;
        final boolean flag = (this.fieldDef = fieldDef).cumulative;
    }
    
    /**
     * Writes one value as its own record with stride 1: length placeholder, rank, stride, then the
     * attribute's bytes; rank becomes lastValue so a later run-extending update can continue from
     * it.
     */
    public final void update(final ByteBuffer2 byteBuffer2, final int rank, final Attribute attribute) {
        final int value = attribute.loadValue(byteBuffer2);
        attribute.setRank(rank);
        if (this.buffer == null) {
            this.parseBuffer();
        }
        if (this.parentStats == null) {
            log("ooooops_b upperLayeFieldStats is null! (v2) benchmark");
        }
        // The parent is told the rank before this record is written and the value afterwards.
        this.parentStats.advanceTo(rank);
        this.lastPos = this.buffer.limit;
        this.buffer.writeZeroShort();
        this.buffer.writeInt(rank);
        this.buffer.writeShort(1);
        attribute.saveTo(this.buffer);
        this.parentStats.addValue(value);
        // patch the record length into the placeholder written above
        this.buffer.putShort(this.buffer.limit - this.lastPos, this.lastPos);
        this.lastValue = rank;
        this.stride = 1;
    }
    
    public void addValue(final int n) {
    }
    
    public void flush() {
    }
    
    public void advanceTo(final int n) {
    }
    
    /**
     * Appends a value at rank, extending the current record when rank is near the expected next
     * rank lastValue + n2, otherwise opening a record with stride n. Example: lastValue 110 and n2
     * 5 give 115; rank 117 (off by 2) extends the record, rank 121 (off by 6) starts a new one.
     */
    public final void update(final ByteBuffer2 byteBuffer2, final int rank, final int n, final int n2, final Attribute attribute) {
        final int load = attribute.load(byteBuffer2);
        attribute.setRank(rank);
        if (this.buffer == null) {
            this.parseBuffer();
        }
        if (this.parentStats == null) {
            log("ooooops_b upperLayeFieldStats is null! (v2)");
        }
        this.parentStats.advanceTo(rank);
        final int n3 = this.lastValue + n2;
        // start a new record when empty, too large or the rank breaks the sequence
        if (this.buffer.limit == 0 || this.buffer.limit > 50000 || Math.abs(n3 - rank) >= 5) {
            this.lastPos = this.buffer.limit;
            this.buffer.writePadding(2);
            this.buffer.writeInt(rank);
            this.buffer.writeShort(n);
        }
        attribute.saveTo(this.buffer);
        this.parentStats.addValue(load);
        // The length is rewritten after each appended value so the header covers the whole record.
        this.buffer.putShort(this.buffer.limit - this.lastPos, this.lastPos);
        this.lastValue = rank;
        this.stride = n;
    }
    
    /**
     * Bytes that writeHeader emits; MonitoredFieldTable.write adds this to the body length, so the
     * two must agree.
     */
    public int getHeaderSize() {
        return 0;
    }
    
    public void writeHeader(final ByteBuffer2 byteBuffer2) {
    }
    
    public void readHeader() {
    }
    
    /**
     * Decodes nothing yet: keeps a reference to the slice, looks up the field definition by id and
     * runs the readHeader hook.
     */
    public FieldStats(final int n, final byte[] rawData, final int dataOffset, final int dataLength) {
        this.lastPos = -1;
        this.stride = -1;
        this.fieldDef = FieldRegistry.findField(n);
        this.rawData = rawData;
        this.dataOffset = dataOffset;
        this.dataLength = dataLength;
        final boolean flag = this.fieldDef.cumulative;
        this.readHeader();
    }
    
    private static void log(final String s) {
        Loggers2.statsTrackerLog.debug(s);
    }
    
    /**
     * Copies the slice into a private buffer, or starts empty without a source, then walks the
     * records to rebuild lastPos, stride and lastValue. Example: a last record with start rank
     * 100, stride 5 and 12 bytes of 4-byte values gives lastValue 100 + (3 - 1) * 5 = 110.
     */
    public final void parseBuffer() {
        if (this.rawData == null) {
            this.buffer = new ByteBuffer2();
            return;
        }
        final byte[] array = new byte[this.dataLength];
        System.arraycopy(this.rawData, this.dataOffset, array, 0, this.dataLength);
        this.buffer = new ByteBuffer2(array);
        this.dataOffset = 0;
        // walk the records until the last one to restore position and stride
        while (this.buffer.hasRemaining()) {
            this.lastPos = this.buffer.position;
            // The stored length counts its own 2 bytes, so subtracting 2 leaves the rest of the
            // record.
            final int n = this.buffer.readUnsignedShort() - 2;
            // A record whose remainder fills the buffer exactly is the last one; an empty buffer
            // never enters the loop and leaves lastPos at -1.
            if (this.buffer.remaining() == n) {
                final int int1 = this.buffer.readInt();
                this.stride = this.buffer.readUnsignedShort();
                this.lastValue = int1 + (this.buffer.remaining() / this.fieldDef.size - 1) * this.stride;
                return;
            }
            this.buffer.skip(n);
        }
    }
}
