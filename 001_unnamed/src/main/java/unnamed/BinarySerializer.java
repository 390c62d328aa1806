/*
 * Encodes values into a growable byte array and decodes them back in a tagged, big-endian format.
 * Every element starts with a tag byte whose low six bits hold the caller's item id, usually
 * followed by a class-id byte that selects the payload layout. Ids below 0x14 are built-in types:
 * numbers, strings, booleans, byte and int arrays, lists and maps. Higher ids map, through a
 * static registry shared by all instances, to BinarySerializable classes that write and read their
 * own fields. One instance keeps separate write and read positions over the same buffer, so
 * freshly written bytes can be read back directly, as clone and copyInto do. Reads must ask for
 * elements in the order and with the item ids they were written.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BinarySerializer {
    /**
     * Used both for writing and for reading. It stays null until the first write on an instance
     * made with the no-arg constructor. After that, ensureCapacity replaces it with a new array
     * rather than growing it in place, so an array obtained earlier from getBuffer can be stale.
     */
    private byte[] buffer;
    /**
     * readPos and writePos move independently, so bytes written on this instance can be read back
     * from the start.
     */
    private int readPos;
    private int writePos;
    /**
     * Bound for writes: each write method compares writePos plus the bytes it needs against this
     * and calls ensureCapacity before writing.
     */
    private int limit;

    /**
     * Static maps, shared by every instance, from class id to Class and back; initRegistry fills
     * them lazily with the built-in ids.
     */
    private static HashMap idToClass;
    private static HashMap classToId;

    /**
     * Only the first call, when idToClass is still null, adds the built-in entries 1-11 and 15;
     * later calls do nothing.
     */
    private static void initRegistry() {
        if (idToClass == null) {
            idToClass = new HashMap();
            classToId = new HashMap();

            idToClass.put(1, Integer.class);
            classToId.put(Integer.class, 1);

            idToClass.put(2, Float.class);
            classToId.put(Float.class, 2);

            idToClass.put(3, Long.class);
            classToId.put(Long.class, 3);

            idToClass.put(4, Double.class);
            classToId.put(Double.class, 4);

            idToClass.put(5, String.class);
            classToId.put(String.class, 5);

            idToClass.put(6, Boolean.class);
            classToId.put(Boolean.class, 6);

            idToClass.put(7, List.class);
            classToId.put(List.class, 7);

            idToClass.put(8, ArrayList.class);
            classToId.put(ArrayList.class, 8);

            // The array classes are taken from instances so that byte[] and int[] can be found by
            // the exact runtime class that writeObject looks up.
            Class bT = new byte[0].getClass();
            idToClass.put(9, bT);
            classToId.put(bT, 9);

            Class iT = new int[0].getClass();
            idToClass.put(15, iT);
            classToId.put(iT, 15);

            idToClass.put(10, Map.class);
            classToId.put(Map.class, 10);

            idToClass.put(11, HashMap.class);
            classToId.put(HashMap.class, 11);
        }
    }

    public static boolean isRegistered(Integer classId) {
        initRegistry();
        return idToClass.containsKey(classId);
    }

    public final int getWritePos() {
        return writePos;
    }

    public final byte[] getBuffer() {
        return buffer;
    }

    /**
     * Custom classes need an id of 0x14 or more: writeObject treats lower ids as stock types and
     * throws for one it has no case for. The id is written as a single byte, so it must fit in
     * 0-255 to read back. Reusing an id throws, but the class side is not checked.
     */
    public static void register(Class x, Integer id) {
        initRegistry();
        if (idToClass.containsKey(id))
            throw new RuntimeException("item with classId=" + id + " already in the map (" + idToClass.get(id) + ")");
        idToClass.put(id, x);
        classToId.put(x, id);
    }

    /**
     * Deep copy by round trip: x is written under item id 1 into a fresh serializer and read back
     * from position 0. Its class must be registered and, being a BinarySerializable, must have an
     * accessible no-arg constructor for newInstance.
     */
    public static BinarySerializable clone(BinarySerializable x) {
        if (x == null)
            return null;
        BinarySerializer bs = new BinarySerializer();
        bs.writeObject(x, 1);
        BinarySerializable r = (BinarySerializable) bs.readValue(1, null);
        return r;
    }

    /**
     * y is passed as partialConstruct, so y's read method overwrites its own fields from x's
     * encoded form. If x is null, the stream holds class id 0 and y is left untouched.
     */
    public static void copyInto(BinarySerializable x, BinarySerializable y) {
        BinarySerializer bs = new BinarySerializer();
        bs.writeObject(x, 0);
        bs.readValue(0, y);
    }

    /**
     * The cast makes a non-BinarySerializable element throw ClassCastException; null elements stay
     * null because clone returns null for them.
     */
    public static List cloneList(List x) {
        List y = new ArrayList();
        for (BinarySerializable yx : (List<BinarySerializable>)x)
            y.add(clone(yx));
        return y;
    }

    /**
     * Reading constructor: writePos starts at 0 and limit is the array length, so a write on this
     * instance would overwrite the array from its start.
     */
    public BinarySerializer(byte[] buffer) {
        this.buffer = buffer;
        this.readPos = 0;
        this.limit = buffer.length;
    }

    /**
     * Reading starts at offset and stops at offset + count as the limit, while writePos still
     * starts at 0.
     */
    public BinarySerializer(byte[] buffer, int offset, int count) {
        this.buffer = buffer;
        this.readPos = offset;
        this.limit = offset + count;
    }

    /**
     * Returns exactly the first writePos bytes; the backing buffer normally has spare capacity
     * after them.
     */
    public final byte[] getBytesCopy() {
        byte[] ct = new byte[writePos];
        System.arraycopy(buffer, 0, ct, 0, writePos);
        return ct;
    }

    /**
     * Gives the same result as getBytesCopy.
     */
    public final byte[] toByteArray() {
        byte[] ct = new byte[writePos];
        System.arraycopy(buffer, 0, ct, 0, writePos);
        return ct;
    }

    /**
     * limit is set to writePos because the serializer's buffer usually has spare capacity past the
     * written bytes.
     */
    public static ByteBuffer2 serializeToBuffer(BinarySerializable x) {
        BinarySerializer dst = new BinarySerializer();
        dst.writeObject(x, 1);
        ByteBuffer2 bb = new ByteBuffer2(dst.buffer);
        bb.limit = dst.writePos;
        return bb;
    }

    /**
     * Decodes one top-level element written with item id 1, the id that serialize and clone use.
     */
    public static Object readObject(byte[] q) {
        BinarySerializer bs = new BinarySerializer(q);
        return bs.readValue(1, null);
    }

    public static Object readObject(byte[] q, int itemId) {
        BinarySerializer bs = new BinarySerializer(q);
        return bs.readValue(1, null);
    }

    /**
     * Reads the stream to its end in 8 KB chunks, decodes the collected bytes as one element with
     * itemId, then closes the stream. An IOException is rethrown unchecked.
     */
    public static Object readObject(InputStream q, int itemId) {
        try {
            byte[] buf = new byte[1024 * 8];
            int c = 0;
            ByteBuffer2 bb = new ByteBuffer2();
            while ((c = q.read(buf)) != -1)
                bb.writeBytesRange(buf, 0, c);

            BinarySerializer bs = new BinarySerializer(bb.toArray());
            Object rs = bs.readValue(itemId, null);
            q.close();
            return rs;
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }

    public static Object readObject(File path, int itemId) {
        try {
            // The stream is closed by readObject(InputStream, int).
            FileInputStream fis = new FileInputStream(path);
            return readObject(fis, itemId);
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }

    public static byte[] serialize(Object x, int itemId) {
        BinarySerializer a = new BinarySerializer();
        a.writeObject(x, 1);
        return a.toByteArray();
    }

    /**
     * Sizes the array from the file length and fills it with one read call; an IOException is
     * rethrown unchecked.
     */
    public static byte[] readBytes(File path) {
        try {
            FileInputStream fis = new FileInputStream(path);
            int size = (int) path.length();
            byte[] bytes = new byte[size];

            fis.read(bytes, 0, bytes.length);
            fis.close();

            return bytes;
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Encodes x under itemId and writes exactly writePos bytes to the file, replacing its
     * contents.
     */
    public static void writeObject(File path, Object x, int itemId) {
        try {
            BinarySerializer bs = new BinarySerializer();
            bs.writeObject(x, itemId);
            int s = bs.writePos;
            byte[] bytes = bs.getBytesCopy();
            FileOutputStream fos = new FileOutputStream(path);
            fos.write(bytes, 0, s);
            fos.flush();
            fos.close();
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }

    }

    public final int getSize() {
        return writePos;
    }

    /**
     * Starts with no buffer and a limit of 0, so the first write always goes through
     * ensureCapacity.
     */
    public BinarySerializer() {

    }

    /**
     * Writes two bytes: typeId with the 0x80 flag set, then itemId.
     */
    public final void writeShortHeader(int itemId, int typeId) {
        if (writePos + 2 > limit) {
            ensureCapacity(2);
        }
        buffer[writePos++] = (byte) (typeId | 0x80);
        buffer[writePos++] = (byte) itemId;
    }

    // Writes a list of Integer values as an int[] element (or null).
    public final void writeIntList(List list, int itemId) {
        // Each element is unboxed, so a null element throws. readIntList reads the result back.
        if (list != null) {
            int size = list.size();
            int[] values = new int[size];
            for (int i = 0; i != size; i++)
                values[i] = (Integer) list.get(i);
            writeObject(values, itemId);
        } else
            writeObject(null, itemId);
    }

    /**
     * Layout: a tag byte holding itemId, a class-id byte (0 for null), then the payload. The type
     * is chosen by the exact runtime class, so a subclass of a registered class must be registered
     * itself. Example: Integer 7 under item 2 gives 02 01 C1 00 00 00 07, because writeInt adds
     * its own tag, 1 | 0xc0.
     */
    public final void writeObject(Object value, int itemId) {
        if (writePos + 1 > limit) {
            ensureCapacity(1);
        }
        buffer[writePos++] = (byte) itemId;

        if (value == null) {
            if (writePos + 1 > limit) {
                ensureCapacity(1);
            }
            buffer[writePos++] = 0;
        } else {
            Class xclass = value.getClass();
            Integer classId = (Integer) classToId.get(xclass);
            if (classId == null) {
                throw new RuntimeException("Class " + xclass + " is not registered with BinarySerializer!");
            } else if (classId < 0x14) {
                if (writePos + 1 > limit) {
                    ensureCapacity(1);
                }
                buffer[writePos++] = (byte) classId.intValue();
                // Stock payloads reuse the class id as the inner item id, which is the id
                // readValue's switch asks for when it reads them back.
                switch (classId) {
                    case 1:
                        writeInt((Integer) value, 1);
                        return;
                    case 2:
                        writeFloat((Float) value, 2);
                        return;
                    case 3:
                        writeLong((Long) value, 3);
                        return;
                    case 4:
                        writeDouble((Double) value, 4);
                        return;
                    case 5:
                        writeString((String) value, 5);
                        return;
                    case 6:
                        writeBoolean((Boolean) value, 6);
                        return;
                    case 7:
                    case 8:
                        List x = (List) value;
                        int sz = x.size();

                        if (writePos + 2 > limit) {
                            ensureCapacity(2);
                        }
                        // The element count goes first as two big-endian bytes; each element then
                        // follows as a nested element with item id 0xc.
                        buffer[writePos++] = (byte) (sz >>> 8);
                        buffer[writePos++] = (byte) (sz);

                        Iterator iterator = x.iterator();
                        while (iterator.hasNext()) {
                            writeObject(iterator.next(), 0xc);//collection item
                        }
                        return;
                    case 9:
                        byte[] bytes = (byte[]) value;
                        int ln = bytes.length;
                        if (writePos + 4 + ln > limit)
                            ensureCapacity(4 + ln);

                        // The length goes as four big-endian bytes, followed by the raw bytes.
                        // Room for both was reserved above because writeRawInt does not check
                        // capacity.
                        writeRawInt(ln);
                        System.arraycopy(bytes, 0, buffer, writePos, ln);
                        writePos += ln;
                        return;
                    case 15:
                        int[] twa = (int[]) value;
                        int twal = twa.length;
                        // Example: an int[3] needs 4 + 3 * 4 = 16 bytes.
                        int il = 4 + (twal * 4);
                        if (writePos + il > limit)
                            ensureCapacity(il);

                        writeRawInt(twal);

                        for(int r : twa)
                            writeRawInt(r);

                        return;
                    case 10:
                    case 11:
                        Map mm = (Map) value;
                        Set kk = mm.keySet();

                        int smm = kk.size();
                        if (writePos + 2 > limit) {
                            ensureCapacity(2);
                        }
                        buffer[writePos++] = (byte) (smm >>> 8);
                        buffer[writePos++] = (byte) (smm);

                        Iterator kki = kk.iterator();
                        while (kki.hasNext()) {
                            Object ks = kki.next();
                            Object ko = mm.get(ks);
                            // Each key is cast to String and written as item 13, and its value as
                            // item 14. A map with non-String keys therefore throws
                            // ClassCastException.
                            writeString((String) ks, 13);
                            writeObject(ko, 0xe); //map item
                        }
                        return;
                }
                throw new RuntimeException("Unsupported stock class-id " + classId);
            } else {
                if (writePos + 1 > limit) {
                    ensureCapacity(1);
                }
                // Custom classes write only the class-id byte here; write2 then appends their
                // fields, and readValue must find the same id in the registry.
                buffer[writePos++] = (byte) classId.intValue();
                BinarySerializable sx = (BinarySerializable) value;
                sx.write2(this);
            }
        }
    }

    /**
     * Big-endian with no capacity check, so callers must reserve 4 bytes first.
     */
    private void writeRawInt(int value) {
        buffer[writePos++] = (byte) (value >>> 24);
        buffer[writePos++] = (byte) (value >>> 16);
        buffer[writePos++] = (byte) (value >>> 8);
        buffer[writePos++] = (byte) (value);
    }

    private int readRawInt() {
        return ((buffer[readPos++] & 0xff) << 24) |
                ((buffer[readPos++] & 0xff) << 16) |
                ((buffer[readPos++] & 0xff) << 8) |
                ((buffer[readPos++] & 0xff));
    }

    /**
     * Five bytes: the tag with the 0xc0 flag, then the value big-endian. Readers strip the flag
     * bits with the 0x3f mask.
     */
    public final void writeInt(int value, int itemId) {
        if (writePos + 5 > limit) {
            ensureCapacity(5);
        }
        buffer[writePos++] = (byte) (itemId | 0xc0);
        buffer[writePos++] = (byte) (value >>> 24);
        buffer[writePos++] = (byte) (value >>> 16);
        buffer[writePos++] = (byte) (value >>> 8);
        buffer[writePos++] = (byte) (value);
    }

    /**
     * Gives the same layout as writeObject on a byte[] (tag, class id 9, length, bytes) but copies
     * only the first count bytes of ln. readValue then returns a byte[] of length count.
     */
    public final void writeBytes(byte[] ln, int count, int itemId) {
        if (writePos + 2 + 4 + count > limit) {
            ensureCapacity(count + 2 + 4);
        }
        buffer[writePos++] = (byte) itemId;
        buffer[writePos++] = (byte) 9;

        writeRawInt(count);

        System.arraycopy(ln, 0, buffer, writePos, count);
        writePos += count;
    }

    /**
     * Stores the raw IEEE 754 bits, so readFloat restores the exact value, NaN payloads included.
     */
    public final void writeFloat(float value, int itemId) {
        if (writePos + 5 > limit) {
            ensureCapacity(5);
        }
        buffer[writePos++] = (byte) (itemId | 0xc0);
        int ix = Float.floatToRawIntBits(value);
        buffer[writePos++] = (byte) (ix >>> 24);
        buffer[writePos++] = (byte) (ix >>> 16);
        buffer[writePos++] = (byte) (ix >>> 8);
        buffer[writePos++] = (byte) (ix);
    }

    /**
     * Ten bytes: a tag with no flags, class id 3, then eight big-endian bytes; readLong checks
     * that class id.
     */
    public final void writeLong(long value, int itemId) {
        if (writePos + 10 > limit) {
            ensureCapacity(10);
        }
        buffer[writePos++] = (byte) itemId;
        buffer[writePos++] = 3;

        buffer[writePos++] = (byte) (0xff & (value >>> 56));
        buffer[writePos++] = (byte) (0xff & (value >>> 48));
        buffer[writePos++] = (byte) (0xff & (value >>> 40));
        buffer[writePos++] = (byte) (0xff & (value >>> 32));

        buffer[writePos++] = (byte) (value >>> 24);
        buffer[writePos++] = (byte) (value >>> 16);
        buffer[writePos++] = (byte) (value >>> 8);
        buffer[writePos++] = (byte) (value);
    }

    /**
     * Two bytes: a plain tag, then 1 or 0.
     */
    public final void writeBoolean(boolean value, int itemId) {
        if (writePos + 2 > limit) {
            ensureCapacity(2);
        }
        buffer[writePos++] = (byte) itemId;
        buffer[writePos++] = (byte) (value ? 1 : 0);
    }

    /**
     * Layout: the tag with the 0x40 flag, a two-byte big-endian length, then the bytes in the
     * platform default charset, which readString also uses. A length of 0xffff is reserved as the
     * null marker, which is why such lengths are rejected below.
     */
    public final void writeString(String str, int itemId) {
        if (str == null) {
            if (writePos + 3 > limit) {
                ensureCapacity(2 + 1);
            }
            buffer[writePos++] = (byte) (itemId | 0x40);
            buffer[writePos++] = (byte) 0xff;
            buffer[writePos++] = (byte) 0xff;
        } else {
            byte[] bytes = str.getBytes();
            int num = bytes.length;
            if (num >= 0xffff)
                throw new RuntimeException("String of " + num + " bytes is too long for BinarySerializer");
            if (writePos + 2 + 1 + num > limit) {
                ensureCapacity(2 + 1 + num);
            }
            buffer[writePos++] = (byte) (itemId | 0x40);

            buffer[writePos++] = (byte) (num >>> 8);
            buffer[writePos++] = (byte) (num);

            System.arraycopy(bytes, 0, buffer, writePos, num);
            writePos += num;
        }
    }

    /**
     * Reports only the low six bits of the loaded tag, the part compared against the expected id.
     */
    private static void throwIdMismatch(int expectedId, int id) {
        throw new RuntimeException("Element id mismatch: loaded " + (id & 0x3f) + ", while expecting " + expectedId);
    }

    private static void throwClassIdMismatch(int expectedClassId, int classId) {
        throw new RuntimeException("Class id mismatch: loaded " + classId + ", while expecting " + expectedClassId);
    }

    // Grows the buffer to twice the old length plus the requested size (at least 64 bytes).
    private void ensureCapacity(int size) {
        if (buffer == null) {
            int newBufferSize = 64;
            // First allocation: twice the request, but at least 64 bytes.
            int s = size << 1;
            buffer = new byte[Math.max(s, newBufferSize)];
        } else {
            // Example: a 64-byte buffer that needs 5 more bytes grows to (64 + 5) * 2 = 138.
            // writePos never exceeds the old length, so the new size covers writePos + size. Only
            // the written prefix is copied.
            byte[] newBuf = new byte[((buffer.length + size) << 1)];
            System.arraycopy(buffer, 0, newBuf, 0, writePos);
            buffer = newBuf;
        }
        limit = buffer.length;
    }

    /**
     * Checks only the tag's low six bits. The payload byte is sign-extended, so 0x80-0xff come
     * back as negative values.
     */
    public final int readByte(int itemId) {
        int typeId = ((int) buffer[readPos++] & 0xff);
        if ((typeId & 0x3f) != itemId)
            throwIdMismatch(itemId, typeId);
        int cid = (int) buffer[readPos++];
        return cid;
    }


    /**
     * Reads writeBoolean's two-byte layout; any nonzero payload byte counts as true.
     */
    public final boolean readBoolean(int itemId) {
        int typeId = ((int) buffer[readPos++] & 0xff);
        if ((typeId & 0x3f) != itemId)
            throwIdMismatch(itemId, typeId);
        int cid = (int) buffer[readPos++];
        return cid != 0;
    }

    // Reads the optional int element itemId; if it is missing, the read position is restored and lastValue is returned.
    public final int tryReadInt(int itemId, int lastValue) {
        // Bounds against the full array length rather than limit. Any RuntimeException, including
        // an id mismatch or a read past the end, rewinds to the saved position.
        if (readPos < buffer.length) {
            int oldPos = readPos;
            try {
                return readInt(itemId);
            } catch (RuntimeException ex) {
                readPos = oldPos;
                return lastValue;
            }
        }
        return lastValue;
    }

    /**
     * Accepts writeInt's tag, whose 0xc0 flag is masked off. If the tag's low six bits are 63, the
     * next byte's low six bits carry the id and that extra byte is consumed; for example, FF 05
     * matches item 5.
     */
    public final int readInt(int itemId) {
        int typeId = ((int) buffer[readPos++] & 0xff);
        if ((typeId & 0x3f) != itemId) {
            if ((typeId & 0x3f) != 63 || (((int) buffer[readPos++] & 0x3f) != itemId))
                throwIdMismatch(itemId, typeId);
        }
        return ((int) (buffer[readPos++] & 0xff) << 24) | ((int) (buffer[readPos++] & 0xff) << 16) | ((int) (buffer[readPos++] & 0xff) << 8) | ((int) buffer[readPos++] & 0xff);
    }

    public final float readFloat(int itemId) {
        int typeId = ((int) buffer[readPos++] & 0xff);
        if ((typeId & 0x3f) != itemId)
            throwIdMismatch(itemId, typeId);
        return Float.intBitsToFloat(((int) (buffer[readPos++] & 0xff) << 24) | ((int) (buffer[readPos++] & 0xff) << 16) | ((int) (buffer[readPos++] & 0xff) << 8) | ((int) buffer[readPos++] & 0xff));
    }

    /**
     * Inverse of writeIntList: reads an int[] element with the given item id and boxes each value.
     * A null element gives null.
     */
    public final List readIntList(int typeId) {
        int[] x = (int[]) readValue(typeId, null);
        if (x != null) {
            List l = new ArrayList();
            for (int c : x)
                l.add(c);
            return l;
        } else
            return null;
    }

    /**
     * Reads one element written by writeObject. Stock class ids return new values: lists always as
     * ArrayList, maps always as HashMap; class id 0 and stock ids with no case return null. For
     * higher ids, the registered class is built with its no-arg constructor, or partialConstruct
     * is used instead, and its read method consumes the fields. Any failure there is wrapped in a
     * RuntimeException.
     */
    public final Object readValue(int itemId, Object partialConstruct) {

        int id = ((int) buffer[readPos++] & 0xff);
        if ((id & 0x3f) != itemId)
            throwIdMismatch(itemId, id);

        int classId = ((int) buffer[readPos++] & 0xff);

        if (classId < 0x14) {
            switch (classId) {
                case 9:
                    int ln = readRawInt();
                    byte[] bytes = new byte[ln];
                    System.arraycopy(buffer, readPos, bytes, 0, ln);
                    readPos += ln;
                    return bytes;
                case 15:

                    int arrLen = readRawInt();
                    int[] result2 = new int[arrLen];
                    for(int irl=0;irl!=arrLen;++irl)
                        result2[irl] = readRawInt();


                    return result2;
                case 0:
                    return null;
                case 1:
                    // These readers consume the inner tag emitted by writeObject's typed writers,
                    // so the class id serves as their item id.
                    return (Integer) readInt(1);
                case 2:
                    return (Float) readFloat(2);
                case 3:
                    return (Long) readLong(3);
                case 4:
                    return (Double) readDouble(4);
                case 5:
                    return (String) readString(5);
                case 6:
                    return (Boolean) readBoolean(6);
                case 10:
                case 11:
                    Map x = new HashMap();
                    // The entry count is read as two big-endian bytes, matching writeObject.
                    int sz1 = ((int) (buffer[readPos++] & 0xff) << 8) | ((int) buffer[readPos++] & 0xff);
                    while (sz1-- > 0) {
                        String key = (String) readString(13);
                        Object val = readValue(14, null);
                        x.put(key, val);
                    }
                    return x;
                case 7:
                case 8:
                    List q = new ArrayList();
                    int sz = ((int) (buffer[readPos++] & 0xff) << 8) | ((int) buffer[readPos++] & 0xff);
                    while (sz-- > 0)
                        q.add(readValue(0xc, null));
                    return q;
                default:

                    return null;
            }
        } else {
            Class xt = (Class) idToClass.get(classId);
            if (xt == null)
                throw new RuntimeException("Class for id = " + classId + " not found, or it was not registered");
            try {
                BinarySerializable xs;
                if (partialConstruct == null)
                    xs = (BinarySerializable) xt.newInstance();
                else
                    xs = (BinarySerializable) partialConstruct;

                xs.read(this);
                return xs;
            } catch (Throwable ex) {
                throw new RuntimeException(ex);
            }
        }
    }

    /**
     * Reads writeString's layout; a length of FF FF means null. Example: a tag, then 00 03, then
     * three bytes gives a 3-byte string.
     */
    public final String readString(int itemId) {
        int id = ((int) buffer[readPos++] & 0xff);
        if ((id & 0x3f) != itemId)
            throwIdMismatch(itemId, id);

        int h = ((int) buffer[readPos++] & 0xff);
        int l = ((int) buffer[readPos++] & 0xff);

        if (h == 0xff && l == 0xff)
            return null;
        else {
            int ln = (h << 8) | l;
            String str = new String(buffer, readPos, ln);
            readPos += ln;
            return str;
        }
    }

    /**
     * Expects a tag, class id 3, then eight big-endian bytes, as writeLong emits them.
     */
    public final long readLong(int itemId) {
        int id = ((int) buffer[readPos++] & 0xff);
        if ((id & 0x3f) != itemId)
            throwIdMismatch(itemId, id);

        int classId = ((int) buffer[readPos++] & 0xff);
        if (classId != 3)
            throwClassIdMismatch(3, buffer[readPos - 1]);

        return
                (((long) ((int) (buffer[readPos++] & 0xff)) << 56L)) |
                        (((long) ((int) (buffer[readPos++] & 0xff)) << 48L)) |
                        (((long) ((int) (buffer[readPos++] & 0xff)) << 40L)) |
                        (((long) ((int) (buffer[readPos++] & 0xff)) << 32L)) |
                        (((long) ((int) (buffer[readPos++] & 0xff)) << 24L)) |
                        (((long) ((int) (buffer[readPos++] & 0xff)) << 16L)) |
                        (((long) ((int) (buffer[readPos++] & 0xff)) << 8L)) |
                        (((long) ((int) buffer[readPos++] & 0xff)));
    }

    /**
     * Same layout as writeLong but with class id 4, over the raw bits, so the double round-trips
     * exactly, NaN payloads included.
     */
    private void writeDouble(double value, int itemId) {
        if (writePos + 10 > limit) {
            ensureCapacity(10);
        }
        long val = Double.doubleToRawLongBits(value);
        buffer[writePos++] = (byte) itemId;
        buffer[writePos++] = 4;
        buffer[writePos++] = (byte) (0xff & (val >>> 56));
        buffer[writePos++] = (byte) (0xff & (val >>> 48));
        buffer[writePos++] = (byte) (0xff & (val >>> 40));
        buffer[writePos++] = (byte) (0xff & (val >>> 32));
        buffer[writePos++] = (byte) (0xff & (val >>> 24));
        buffer[writePos++] = (byte) (0xff & (val >>> 16));
        buffer[writePos++] = (byte) (0xff & (val >>> 8));
        buffer[writePos++] = (byte) (0xff & (val));
    }

    /**
     * Inverse of writeDouble; throws if the class id is not 4.
     */
    private double readDouble(int itemId) {
        int id = ((int) buffer[readPos++] & 0xff);
        if ((id & 0x3f) != itemId)
            throwIdMismatch(itemId, id);
        int classId = ((int) buffer[readPos++] & 0xff);
        if (classId != 4)
            throwClassIdMismatch(4, buffer[readPos - 1]);
        long val = (((long) ((int) (buffer[readPos++] & 0xff)) << 56L)) |
                (((long) ((int) (buffer[readPos++] & 0xff)) << 48L)) |
                (((long) ((int) (buffer[readPos++] & 0xff)) << 40L)) |
                (((long) ((int) (buffer[readPos++] & 0xff)) << 32L)) |
                (((long) ((int) (buffer[readPos++] & 0xff)) << 24L)) |
                (((long) ((int) (buffer[readPos++] & 0xff)) << 16L)) |
                (((long) ((int) (buffer[readPos++] & 0xff)) << 8L)) |
                (((long) ((int) buffer[readPos++] & 0xff)));
        return Double.longBitsToDouble(val);
    }
}
