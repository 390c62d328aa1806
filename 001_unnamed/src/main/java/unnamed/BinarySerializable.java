/*
 * Contract for objects that write and read their own fields through BinarySerializer.
 */
package unnamed;

public interface BinarySerializable {
    void write2(BinarySerializer bs);
    void read(BinarySerializer bs);
}
