package unnamed;

import java.util.zip.CRC32;

/**
 * Growable big-endian byte buffer. Data is written at {@code limit} (the end of the data)
 * and read from {@code position}.
 */
public final class ByteBuffer2 {
    public byte[] buffer;
    public int position;
    public int limit;

    public ByteBuffer2() {
    }

    public ByteBuffer2(byte[] data) {
        this(data, 0);
    }

    public ByteBuffer2(byte[] data, int offset) {
        this.buffer = data;
        this.position = offset;
        this.limit = data.length;
    }

    public ByteBuffer2(byte[] data, int offset, int length) {
        this.buffer = data;
        this.position = offset;
        this.limit = offset + length;
    }

    public static void fail(String message) {
        throw new RuntimeException(message);
    }

    public static byte[] longToBytes(long value) {
        ByteBuffer2 b = new ByteBuffer2();
        b.writeLong(value);
        return b.toArray();
    }

    private void ensureCapacity(int size) {
        if (buffer == null) {
            buffer = new byte[Math.max(64, size << 1)];
        } else if (limit + size > buffer.length) {
            byte[] newBuf = new byte[(buffer.length + size) << 1];
            System.arraycopy(buffer, 0, newBuf, 0, limit);
            buffer = newBuf;
        }
    }

    private void need(int count) {
        if (position + count > limit) {
            fail("out-of-bounds reading of byte array buffer");
        }
    }

    public final int remaining() {
        return limit - position;
    }

    public final boolean hasRemaining() {
        return position < limit;
    }

    public final void skip(int count) {
        need(count);
        position += count;
    }

    // Steps the write end back over the last written bytes.
    public final void goback(int count) {
        limit -= count;
    }

    public final byte[] toArray() {
        byte[] result = new byte[limit];
        if (limit != 0) {
            System.arraycopy(buffer, 0, result, 0, limit);
        }
        return result;
    }

    public final void copyTo(ByteBuffer2 dst) {
        if (buffer != null)
        dst.writeBytesRange(buffer, 0, limit);
    }

    public final int checksum() {
        CRC32 crc = new CRC32();
        crc.update(buffer, 0, limit);
        return (int) crc.getValue();
    }

    public final int readByte() {
        need(1);
        return buffer[position++];
    }

    public final int readUnsignedByte() {
        need(1);
        return buffer[position++] & 0xff;
    }

    public final int readShort() {
        need(2);
        return (short) (((buffer[position++] & 0xff) << 8) | (buffer[position++] & 0xff));
    }

    public final int readUnsignedShort() {
        need(2);
        return ((buffer[position++] & 0xff) << 8) | (buffer[position++] & 0xff);
    }

    public final int readInt() {
        need(4);
        return ((buffer[position++] & 0xff) << 24) | ((buffer[position++] & 0xff) << 16)
                | ((buffer[position++] & 0xff) << 8) | (buffer[position++] & 0xff);
    }

    public final long readLong() {
        long high = readInt() & 0xffffffffL;
        long low = readInt() & 0xffffffffL;
        return (high << 32) | low;
    }

    public final byte[] readBytes(byte[] dst, int offset, int count) {
        need(count);
        System.arraycopy(buffer, position, dst, offset, count);
        position += count;
        return dst;
    }

    // Reads all the remaining bytes.
    public final byte[] readBytes() {
        byte[] result = new byte[remaining()];
        readBytes(result, 0, result.length);
        return result;
    }

    public final String readString() {
        int length = readUnsignedShort();
        if (length == 0xffff) {
            return null;
        }
        need(length);
        String s = new String(buffer, position, length);
        position += length;
        return s;
    }

    public final void writeByte(int value) {
        ensureCapacity(1);
        buffer[limit++] = (byte) value;
    }

    public final void writeShort(int value) {
        ensureCapacity(2);
        buffer[limit++] = (byte) (value >>> 8);
        buffer[limit++] = (byte) value;
    }

    public final void writeInt(int value) {
        ensureCapacity(4);
        buffer[limit++] = (byte) (value >>> 24);
        buffer[limit++] = (byte) (value >>> 16);
        buffer[limit++] = (byte) (value >>> 8);
        buffer[limit++] = (byte) value;
    }

    public final void writeLong(long value) {
        writeInt((int) (value >>> 32));
        writeInt((int) value);
    }

    public final void writeZeroShort() {
        writeShort(0);
    }

    public final void writeZeroInt() {
        writeInt(0);
    }

    public final void writePadding(int count) {
        ensureCapacity(count);
        for (int i = 0; i != count; i++) {
            buffer[limit++] = 0;
        }
    }

    // Writes the value in the given number of bytes (1, 2, 4 or 8).
    public final void writeSized(int value, int size) {
        switch (size) {
            case 1:
                writeByte(value);
                break;
            case 2:
                writeShort(value);
                break;
            case 8:
                writeLong(value);
                break;
            default:
                writeInt(value);
                break;
        }
    }

    public final void writeBytes(byte[] data) {
        writeBytesRange(data, 0, data.length);
    }

    public final void writeBytesRange(byte[] data, int offset, int count) {
        ensureCapacity(count);
        System.arraycopy(data, offset, buffer, limit, count);
        limit += count;
    }

    public final void writeString(String s) {
        if (s == null) {
            writeShort(0xffff);
            return;
        }
        byte[] bytes = s.getBytes();
        writeShort(bytes.length);
        writeBytes(bytes);
    }

    // Writes a string of at most 255 bytes with a one-byte length.
    public final void writeSmallString(String s) {
        byte[] bytes = s.getBytes();
        writeByte(bytes.length);
        writeBytes(bytes);
    }

    // Overwrites 4 bytes at the given offset (a length written before the data was known).
    public final void putInt(int value, int at) {
        buffer[at] = (byte) (value >>> 24);
        buffer[at + 1] = (byte) (value >>> 16);
        buffer[at + 2] = (byte) (value >>> 8);
        buffer[at + 3] = (byte) value;
    }

    public final void putShort(int value, int at) {
        buffer[at] = (byte) (value >>> 8);
        buffer[at + 1] = (byte) value;
    }
}
