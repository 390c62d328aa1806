/*
 * Serializable record of counters: sample and error counts, received and sent byte and packet
 * totals, and a poll interval. The fields are written and read one by one, and in the code shown
 * only these two methods touch them.
 */
package unnamed;

public class StatsRecord
    implements BinarySerializable
{

    public StatsRecord()
    {
    }

    @Override
    public final void write2(BinarySerializer bs)
    {
        // Tags run from 10 to 16 and read uses the same numbers, so a field's tag must match in
        // both methods. The ints and longs use their own writer calls.
        bs.writeInt(sampleCount, 10);
        bs.writeInt(errorCount, 11);
        bs.writeLong(rxBytes, 12);
        bs.writeLong(txBytes, 13);
        bs.writeLong(rxPackets, 14);
        bs.writeLong(txPackets, 15);
        bs.writeInt(pollInterval, 16);
    }

    @Override
    public final void read(BinarySerializer bs)
    {
        sampleCount = bs.readInt(10);
        errorCount = bs.readInt(11);
        rxBytes = bs.readLong(12);
        txBytes = bs.readLong(13);
        rxPackets = bs.readLong(14);
        txPackets = bs.readLong(15);
        pollInterval = bs.readInt(16);
    }

    private int sampleCount;
    private int errorCount;
    private long rxBytes;
    private long txBytes;
    private long rxPackets;
    private long txPackets;
    private int pollInterval;
}
