/*
 * Holds two big integers, two pairs of big integers and a label, and writes and reads them through
 * BinarySerializer as seven consecutive elements.
 */
package unnamed;

import java.math.BigInteger;

public class HandshakeData implements BinarySerializable {
    public static final BigInteger[] ZERO_PAIR = new BigInteger[] { new BigInteger("0"), new BigInteger("0") };
    public HandshakeData() {
    }

    public HandshakeData(BigInteger a, BigInteger b, BigInteger[] c, BigInteger[] d, String label) {
        this.numberA = a;
        this.numberB = b;
        this.numbersC = c;
        this.numbersD = d;
        this.label = label;
    }

    public BigInteger numberA;
    public BigInteger numberB;
    public BigInteger[] numbersC;
    public BigInteger[] numbersD;
    public String label;

    /**
     * Writes item ids 1-7: each big integer as its two's-complement byte array (a byte[] element),
     * then the label, which may be null. numberA, numberB and the first two entries of both arrays
     * must be non-null.
     */
    @Override
    public final void write2(BinarySerializer bs) {
        bs.writeObject(numberA.toByteArray(), 1);
        bs.writeObject(numberB.toByteArray(), 2);
        bs.writeObject(numbersC[0].toByteArray(), 3);
        bs.writeObject(numbersC[1].toByteArray(), 4);
        bs.writeObject(numbersD[0].toByteArray(), 5);
        bs.writeObject(numbersD[1].toByteArray(), 6);
        bs.writeString(label, 7);
    }

    /**
     * Reads the elements in the same order and with the same ids, rebuilding numbersC and numbersD
     * as new two-element arrays; an element out of order throws an id mismatch.
     */
    @Override
    public final void read(BinarySerializer bs) {
        numberA = new BigInteger((byte[]) bs.readValue(1, null));
        numberB = new BigInteger((byte[]) bs.readValue(2, null));
        numbersC = new BigInteger[2];
        numbersD = new BigInteger[2];
        numbersC[0] = new BigInteger((byte[]) bs.readValue(3, null));
        numbersC[1] = new BigInteger((byte[]) bs.readValue(4, null));
        numbersD[0] = new BigInteger((byte[]) bs.readValue(5, null));
        numbersD[1] = new BigInteger((byte[]) bs.readValue(6, null));
        label = (String) bs.readString(7);
    }

}
