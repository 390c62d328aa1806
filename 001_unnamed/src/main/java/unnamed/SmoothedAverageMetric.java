/*
 * Keeps two exponentially smoothed averages of the inherited int value, one over five minutes and
 * one over thirty, updated whenever setRank is called with a timestamp. Both averages and the last
 * update time are serialized under tags 10 to 13.
 */
package unnamed;

public abstract class SmoothedAverageMetric extends Attribute
{
    public float fiveMinAverage;
    public float thirtyMinAverage;
    public int lastUpdateTime;
    
    @Override
    public final void reset() {
        // lastUpdateTime is left as is, so the next setRank still measures elapsed time from the
        // last update.
        super.reset();
        this.fiveMinAverage = 0.0f;
        this.thirtyMinAverage = 0.0f;
    }
    
    @Override
    public void setRank(final int n) {
        // The blend weight is elapsed time over the window, capped at 1: from lastUpdateTime 100
        // to n 250, 150 elapsed gives 0.5 for five minutes and about 0.083 for thirty, so with
        // fiveMinAverage 4 and value 10 the new five-minute average is 7.
        final int n2 = n - this.lastUpdateTime;
        float n3;
        if (n2 < 300) {
            n3 = n2 / 300.0f;
        }
        else {
            n3 = 1.0f;
        }
        float n4;
        if (n2 < 1800) {
            n4 = n2 / 1800.0f;
        }
        else {
            n4 = 1.0f;
        }
        this.fiveMinAverage = this.fiveMinAverage * (1.0f - n3) + this.value * n3;
        this.thirtyMinAverage = this.thirtyMinAverage * (1.0f - n4) + this.value * n4;
        this.lastUpdateTime = n;
    }
    
    @Override
    public void write2(final BinarySerializer binarySerializer) {
        binarySerializer.writeInt(this.value, 10);
        binarySerializer.writeFloat(this.fiveMinAverage, 11);
        binarySerializer.writeFloat(this.thirtyMinAverage, 12);
        binarySerializer.writeInt(this.lastUpdateTime, 13);
    }
    
    @Override
    public void read(final BinarySerializer binarySerializer) {
        this.value = binarySerializer.readInt(10);
        this.fiveMinAverage = binarySerializer.readFloat(11);
        this.thirtyMinAverage = binarySerializer.readFloat(12);
        this.lastUpdateTime = binarySerializer.readInt(13);
    }
}
