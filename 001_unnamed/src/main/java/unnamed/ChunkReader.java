/*
 * Splits a byte buffer into type-tagged chunks read one after another: each readChunk call takes
 * one type byte, a two-byte length and the payload, and returns the payload as a new buffer.
 * hasMoreChunks reports whether any bytes are left.
 */
package unnamed;

public class ChunkReader {

    private ByteBuffer2 buffer;

    public ChunkReader(ByteBuffer2 buffer) {
        this.buffer = buffer;
    }

    public final boolean hasMoreChunks() {
        int rem = buffer.remaining();
        if (rem != 0) {
            return true;
        }
        return false;
    }

    public final ByteBuffer2 readChunk(int[] id) {
        int rem = buffer.remaining();
        if (rem == 0) {
            throw
                    new RuntimeException("no more chunks remain");
        }
        // The type goes back through the caller's array, so id needs at least one element.
        id[0] = buffer.readUnsignedByte();
        logDebug(
                "chunk type " + IoUtil.formatHexByte(id[0]));
        // The stored length counts the three header bytes too: a field of 10 gives 7 payload
        // bytes, and a field below 3 gives a negative len that the check below rejects.
        int len = buffer.readUnsignedShort() - 3;
        logDebug(
                "chunk len " + (len + 3));
        rem = buffer.remaining();
        logDebug(
                "buffer has " + rem + " bytes remaining");
        // A length larger than the bytes left throws before any payload is read.
        if (len < 0 || len > rem) {
            throw
                    new RuntimeException("invalid chunk length " + (len + 3));
        }
        byte[] data = new byte[len];
        rem = len;
        buffer.readBytes(data, 0, rem);
        IoUtil.dumpBytes("chunk data", data);
        return new ByteBuffer2(data);
    }

    private static void logDebug(String msg) {
        Loggers2.serverLog.debug(msg);
    }

    public ChunkReader() {
    }
}
