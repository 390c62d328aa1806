/*
 * Exposes the thirty-minute average of a SmoothedAverageMetric as its own read-only Attribute.
 * Value and rank are that average truncated to int, the display label is formatted by the source's
 * value type and cached, and availability is delegated to the source. Loading, saving,
 * serialization and setRank do nothing here because the source holds and persists the averages
 * itself.
 */
package unnamed;

public final class ThirtyMinAverageMetric extends Attribute
{
    private SmoothedAverageMetric source;
    private float cachedValue;
    
    public ThirtyMinAverageMetric(final SmoothedAverageMetric source) {
        super();
        this.source = source;
    }
    
    @Override
    public final Object getValue(final Object o) {
        // The int cast truncates toward zero: an average of 12.8 yields 12 and -0.5 yields 0.
        return (int)this.source.thirtyMinAverage;
    }
    
    @Override
    public final String getDisplayValue(final Object o) {
        // Formatting runs only when the average differs from the value last formatted, so repeated
        // draws reuse the inherited cachedLabel.
        if (this.cachedValue != this.source.thirtyMinAverage) {
            this.cachedLabel = this.source.context.tagged.valueType.formatFloat(this.source.thirtyMinAverage);
            this.cachedValue = this.source.thirtyMinAverage;
        }
        return this.cachedLabel;
    }
    
    @Override
    public final int getRank() {
        return (int)this.source.thirtyMinAverage;
    }
    
    @Override
    public final int load(final ByteBuffer2 byteBuffer2) {
        return 0;
    }
    
    @Override
    public final int loadValue(final ByteBuffer2 byteBuffer2) {
        return 0;
    }
    
    @Override
    public final void saveTo(final ByteBuffer2 byteBuffer2) {
    }
    
    @Override
    public final void setRank(final int n) {
    }
    
    @Override
    public final Attribute copy() {
        return null;
    }
    
    @Override
    public final void write2(final BinarySerializer binarySerializer) {
    }
    
    @Override
    public final void read(final BinarySerializer binarySerializer) {
    }
    
    @Override
    public final boolean isAvailable(final Object o) {
        return this.source.isAvailable(o);
    }
}
