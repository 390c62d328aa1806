package unnamed;

/**
 * A single curve in a graph. An instance of this class plots the samples of a source against a time axis and a value
 * axis, using the given color, and provides hit testing for the plotted points.
 */
public final class GraphCurve
        extends Plot {
    /**
     * The time-interval to sample.
     */
    private TimeAxis xRange;
    /**
     * The range of values to plot.
     */
    private ValueAxis yRange;
    /**
     * The source from which we extract this curve.
     */
    private Panel sampleSource;
    /**
     * The rendered form of this curve.
     */
    private IntPairBuffer plotPoints;
    /**
     * The sampled in-memory cache.
     */
    private IntPairBuffer curveSamples;
    /**
     * The cached range start.
     */
    private int cachedStart = -1;
    /**
     * The cached range end.
     */
    private int cachedEnd = -1;

    /**
     * Creates a new graph-curve instance.
     *
     * @param source the sample source for this curve.
     * @param xRange the time-interval to sample.
     * @param yRange the range of values to plot.
     * @param color  the color with which to plot this curve.
     */
    public GraphCurve(Panel source, TimeAxis xRange, ValueAxis yRange, Color2 color) {
        super(source, xRange, yRange, color);
        this.xRange = xRange;
        this.yRange = yRange;
        this.sampleSource = source;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public final int getSize() {
        updateCache();
        int max = -1000000;
        // Returns the largest sample value, not a count. With no samples it returns the -1000000
        // floor. Starting readPos at -2 lets the first advance land on entry 0, with its value at
        // readPos + 1.
        IntPairBuffer buffer = curveSamples;
        for (buffer.readPos = -2; buffer.advance();)
            max = Math.max(max, buffer.data[buffer.readPos + 1]);
        return max;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public final void update() {
        // invalidate the sample cache...
        curveSamples = plotPoints = null;

        // notify the associated container to refresh the graph...
        container.refresh();
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public final ItemPair hitTest(int screenX, int screenY, int hitRadius) {
        updateCache();
        // plotPoints is rebuilt only when null. updateCache clears it whenever the samples change,
        // and update() clears both.
        if (plotPoints == null) {
            updateCache();
            plotPoints = new IntPairBuffer();

            // render into a normalized vector-based cache...
            Bounds contentArea = listener.getContentArea();
            int plotX0 = xRange.getSelectedIndex();
            int plotX1 = xRange.getScrollOffset();
            int axisWidth = plotX1 - plotX0;
            // For a content width of 400 and a range of 100..300, the scale is 2, so a sample at
            // 150 lands 100 pixels from the left edge.
            float axisScaleX = (float) contentArea.width / axisWidth;
            int rangeSize =
                    Integer.valueOf(yRange.getScrollOffset()).intValue() - Integer.valueOf(yRange.getSelectedIndex()).intValue();
            float axisScaleY = (float) contentArea.height / rangeSize;

            // create minimal vector-based rendered cache...
            for (curveSamples.readPos = -2; curveSamples.advance();) {
                int px = curveSamples.currentKey();
                int py = curveSamples.currentValue();
                int normalizedX = px - plotX0;
                int normalizedY = py - yRange.getSelectedIndex();
                px = (int) (normalizedX * axisScaleX);
                py = (int) (normalizedY * axisScaleY);
                if (curveSamples.currentFlagged())
                    plotPoints.addEntryFlagged(contentArea.x + px, contentArea.y + contentArea.height - py);
                else
                    plotPoints.addEntry(contentArea.x + px, contentArea.y + contentArea.height - py);
            }
        }

        // test for closest segment...
        int lastX = -1;
        int lastY = -1;
        plotPoints.readPos = -2;
        if (plotPoints.advance()) {
            lastX = plotPoints.currentKey();
            lastY = plotPoints.currentValue();
        }
        // offset of the current segment's end point within the sample entries
        int index = 2;
        while (plotPoints.advance()) {
            int currentX = plotPoints.currentKey();
            int currentY = plotPoints.currentValue();
            // Only matches segments whose x runs from left to right. The vertical test is the
            // segments' bounding box widened by hitRadius.
            if (screenX >= lastX && screenX <= currentX) {
                int maxHitY = Math.max(lastY, currentY) + hitRadius;
                int minHitY = Math.min(lastY, currentY) - hitRadius;
                if (screenY >= minHitY && screenY <= maxHitY) {
                    boolean nearestToFirst = (screenX - lastX < currentX - screenX);
                    return new ItemPair(this, new Point(nearestToFirst ? lastX : currentX, nearestToFirst ?
                            lastY : currentY), new Point(curveSamples.data[nearestToFirst ?
                            index - 2 : index] & 0x7fffffff, curveSamples.data[nearestToFirst ? index - 1 :
                            index + 1] - yRange.getSelectedIndex()),
                            GeometryUtil.pointLineDistance(new Point(lastX, lastY),
                                    new Point(currentX, currentY), new Point(screenX, screenY)));
                }
            }
            lastX = currentX;
            lastY = currentY;
            index += 2;
        }
        return null;
    }

    /**
     * Checks the validity of our sample cache and rebuilds it if needed.
     */
    private void updateCache() {
        // get the range to sample...
        int start = xRange.getSelectedIndex();
        int end = xRange.getScrollOffset();
        // Samples a quarter of the visible span beyond each edge, so the line continues past the
        // view. A visible range of 100..500 is sampled as 0..600. Any change of the visible range
        // still rebuilds the cache.
        int bufferSize = (end - start) / 4;
        start -= bufferSize;
        end += bufferSize;
        if (curveSamples == null || cachedStart != start || cachedEnd != end) {
            // need to generate new sample cache ('keyed' value)...
            plotPoints = null;
            curveSamples =
                    sampleSource.createItem(start, end, index);
            cachedStart = start;
            cachedEnd = end;
        }
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public final void paint(GlCanvas canvas) {
        updateCache();
        canvas.setColor(color);

        // render into a normalized vector-based cache...
        Bounds contentArea = listener.getContentArea();
        int plotX0 = xRange.getSelectedIndex();
        int plotX1 = xRange.getScrollOffset();
        int axisWidth = plotX1 - plotX0;
        float axisScaleX = (float) contentArea.width / axisWidth;
        float rangeSize = yRange.getScrollOffset() - yRange.getSelectedIndex();
        float axisScaleY = (float) contentArea.height / rangeSize;

        // plot these values as a single line...
        curveSamples.readPos = -2;
        canvas.enableSmoothLines();
        // A visible curve is drawn one unit thicker, both as lines and as points.
        canvas.setLineWidth(visible ? (lineWidth + 1) : lineWidth);
        canvas.setAdditiveBlend(false);
        canvas.beginLines();
        while (curveSamples.advance()) {
            int px = curveSamples.currentKey();
            int py = curveSamples.currentValue();
            int normalizedX = px - plotX0;
            int normalizedY = py - yRange.getSelectedIndex();
            px = (int) (normalizedX * axisScaleX);
            py = (int) (normalizedY * axisScaleY);
            // An unflagged sample ends the current line strip and starts a new one at that sample,
            // which breaks the line there.
            if (!curveSamples.currentFlagged()) {
                canvas.endPrimitive();
                canvas.beginLines();
            }
            canvas.emitVertex(contentArea.x + px, contentArea.y + contentArea.height - py);
        }
        canvas.endPrimitive();
        canvas.setAdditiveBlend(true);
        canvas.setLineWidth(1);
        canvas.disableSmoothLines();

        // plot these values as smoothed points...
        canvas.gl.glEnable(2832);
        canvas.gl.glHint(3153, 1);
        canvas.setPointSize(lineWidth + 1 + (visible ? 1 : 0));
        canvas.gl.glBegin(0);
        Point hoverPoint = null;
        Point hoveredFrom = listener.getHoverPoint();
        curveSamples.readPos = -2;
        while (curveSamples.advance()) {
            int px = curveSamples.currentKey();
            int py = curveSamples.currentValue();
            int normalizedX = px - plotX0;
            int normalizedY = py - yRange.getSelectedIndex();
            px = (int) (normalizedX * axisScaleX);
            py = (int) (normalizedY * axisScaleY);
            canvas.setColor(color);
            canvas.addVertex(contentArea.x + px, contentArea.y + contentArea.height - py);
            // Hover matching compares x in sample units and y relative to the value axis start,
            // the same form hitTest returns for a hit point.
            if (hoveredFrom != null && hoveredFrom.x == normalizedX + plotX0 && hoveredFrom.y == normalizedY)
                hoverPoint = new Point(contentArea.x + px,
                        contentArea.y + contentArea.height - py);
        }
        canvas.gl.glEnd();
        canvas.gl.glDisable(2832);
        canvas.setPointSize(1);
        // The hover rings are drawn only for a visible curve.
        if (visible && hoverPoint != null) {
            canvas.drawCircle(hoverPoint.x - 3, hoverPoint.y - 3, 6);
            canvas.setColor(Color2.WHITE);
            canvas.drawCircle(hoverPoint.x - 1, hoverPoint.y - 1, 2);
        }
    }
}
