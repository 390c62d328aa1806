/*
 * Supplies statistics series from a SegmentStore2 for a fixed interval pair and picks a rollup
 * scale from the time span covered by each sample. The last result is cached by start and end
 * time, and refresh drops it.
 */
package unnamed;

public final class RollupSeriesFactory extends Panel {

    public RollupSeriesFactory(SegmentStore2 series, int i1, int i2) {
        thresholds = new float[] {
                3.6F, 86.4F, 1.0E+009F };
        rollupTypes = (new ScaleInfo[] {
                SegmentStore2.SECONDS_SCALE, SegmentStore2.MINUTES_SCALE, SegmentStore2.HOURS_SCALE
        });
        intervalStart = i1;
        intervalEnd = i2;
        source = series;
    }

    @Override
    public final void refresh() {
        cachedSeries = null;
    }

    @Override
    public final IntPairBuffer createItem(int startTime, int endTime, int samplesPerSecond) {
        // A repeat call with the same start and end returns the cached buffer whatever
        // samplesPerSecond is; only refresh forces a new query.
        if(startTime == cachedStart && endTime == cachedEnd && cachedSeries != null)
            return cachedSeries;
        ScaleInfo scale = null;
        if(samplesPerSecond != 0) {
            // pick the first rollup whose threshold exceeds the time span per sample
            float samplePeriod = (float)(endTime - startTime) / (float)samplesPerSecond;
            for(int index = 0; index != thresholds.length; index++)
                if(thresholds[index] > samplePeriod) {
                    scale = rollupTypes[index];
                    break;
                }

        } else {
            // A zero divisor would make the division meaningless, so the seconds scale is used
            // instead.
            scale = SegmentStore2.SECONDS_SCALE;
        }
        IntPairBuffer result = source.queryStats(intervalStart, intervalEnd, startTime, endTime, scale);
        cachedStart = startTime;
        cachedEnd = endTime;
        cachedSeries = result;
        return result;
    }

    private float thresholds[];

    private ScaleInfo rollupTypes[];

    private SegmentStore2 source;

    private int intervalStart;

    private int intervalEnd;

    private IntPairBuffer cachedSeries;

    private int cachedStart;

    private int cachedEnd;
}
