/*
 * -1000 in lastValue marks the empty state: the first addSample seeds every statistic from that
 * sample, and later calls update them in place. All six fields are saved and restored under tags 1
 * to 6.
 */
package unnamed;

/**
 * Running last/min/max/average statistics of integer samples.
 */

public class SampleStats implements BinarySerializable
{
    public int lastValue = -1000;
    public int minValue = -1000;
    public int maxValue = -1000;
    public int average = -1000;

    public long sum = -1000;
    public int count = 0;

    public SampleStats()
    {
    }

    @Override
    public final void write2(BinarySerializer ios)
    {
        ios.writeInt(lastValue, 1);
        ios.writeInt(minValue, 2);
        ios.writeInt(maxValue, 3);
        ios.writeInt(average, 4);
        ios.writeLong(sum, 5);
        ios.writeInt(count, 6);
    }

    @Override
    public final void read(BinarySerializer ios)
    {
        lastValue = ios.readInt(1);
        minValue = ios.readInt(2);
        maxValue = ios.readInt(3);
        average = ios.readInt(4);
        sum = ios.readLong(5);
        count = ios.readInt(6);
    }

    public final void addSample(int sample)
    {
        // Only lastValue is tested, so after a sample equal to -1000 the next sample starts the
        // statistics over with count 1.
        if (lastValue == -1000)
        {
            lastValue = sample;
            minValue = sample;
            maxValue = sample;
            average = sample;

            sum = (long)sample;
            count = 1;
        }
        else
        {
            lastValue = sample;
            minValue = Math.min(minValue, sample);
            maxValue = Math.max(maxValue, sample);
            // sum is a long, so large totals of int samples do not wrap before the division.
            sum += (long)sample;
            ++count;

            // integer division, no rounding
            average = (int)(sum / (long)count);
        }
    }
}
