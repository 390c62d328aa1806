/*
 * Draws a link from a start widget to a device label node as a wedge colored by the device's
 * signal, with two halo trails and, when settings are locked, a three-line stats label.
 * paintBackground calls updateFromStats, which runs at most once per frame and turns the device's
 * signal, rate and throughput values into colors, the wedge width (gap) and each trail's halo
 * spacing. endpoints stores the trimmed line ends in the scene's per-widget state, and
 * paintBackground, paintForeground and containsPoint all read that pair. update makes the next
 * stats pass run again.
 */
package unnamed;

import java.util.Random;

public class LinkSignalNode extends ConnectorShape {
    private static boolean haloEnabled = true;
    static final Color2 whiteHalo = new Color2(1f, 1f, 1f, 0.5f);
    private static final Color2 warnColor = new Color2(1.0f, 0.3f, 0.3f);
    private static final Color2 errorColor = new Color2(1.0f, 0.1f, 0.1f);
    public static int haloCount = 8;
    private static int maxNeighborHalo = 200;
    public static int haloSize = 7;
    private static int minNeighborHalo = 50;
    /**
     * Shared by all instances and seeded with a fixed value, so draws across instances follow one
     * repeatable sequence.
     */
    private static final Random random = new Random(123L);
    /**
     * Sentinel that no real signal should equal, so the first reachable update always computes
     * colors.
     */
    protected int lastColorKey = -11111111;
    /**
     * Starts far below any frame id, so the first updateFromStats call is not skipped.
     */
    protected int lastUpdateTick = -111111;
    float spacingFactor = 0.1f;
    private boolean useSimpleDrawing;
    protected SettingsRecord settings;
    private Point labelAnchor;
    private String signalText;
    private String dataRateText;
    private String throughputText;
    private Size signalSize;
    private Size dataRateSize;
    private Size throughputSize;
    private int nextTextRefresh;

    /**
     * Stops must stay in ascending threshold order; colorForSignal indexes them 0 to 3 and assumes
     * exactly four.
     */
    private static final ColorStop[] signalColors = {
            new ColorStop(Color2.fromRgb(0xED2C33), -90),
            new ColorStop(Color2.fromRgb(0xFAF203), -77),
            new ColorStop(Color2.fromRgb(0x7CDB79), -66),
            new ColorStop(Color2.fromRgb(0x04A9E3), -55)
    };

    /**
     * Clamps to the first or last stop outside the range, otherwise blends the two stops around
     * the value. Example: -71 lies between -77 and -66, so fraction = 6 / 11 ≈ 0.55 toward the -66
     * color.
     */
    public static Color2 colorForSignal(int signal) {
        if (signal <= signalColors[0].threshold)
            return signalColors[0].color;
        else if (signal >= signalColors[3].threshold)
            return signalColors[3].color;
        for (int index = 0; index != 3; index++) {
            ColorStop lower = signalColors[index];
            ColorStop upper = signalColors[index + 1];
            if (signal >= lower.threshold && signal < upper.threshold) {
                float range = upper.threshold - lower.threshold;
                float offset = signal - lower.threshold;
                float fraction = offset / range;
                return Color2.interpolate(lower.color, upper.color, fraction);
            }
        }
        return null;
    }

    private HaloTrail primaryTrail;
    HaloTrail secondaryTrail;

    /**
     * useSimpleDrawing is fixed here from the device's flag A and is not recomputed later.
     */
    public LinkSignalNode(SceneWidget startNode, DeviceLabelNode endNode, SettingsRecord settings) {
        this.settings = settings;
        this.startNode = startNode;
        this.endNode = endNode;
        this.primaryTrail = new HaloTrail(this);
        this.secondaryTrail = new HaloTrail(this);
        // Advances the shared random sequence twice and discards both values.
        random.nextFloat();
        random.nextFloat();
        this.useSimpleDrawing = endNode.getDevice().isFlagA();
    }

    @Override
    public final boolean containsPoint(Point p) {
        Point[] points = endpoints(scene);
        return GeometryUtil.isReachable(points[0], points[1], p, 20f);
    }

    /**
     * Maps value from [lo, hi] to [outLo, outHi] and passes the result through the inherited
     * interpolate together with outLo. Null or anything at or below lo, including the -1 that
     * callers substitute for a missing value, returns outLo directly. Example: with lo 512 KiB, hi
     * 60 MiB, outLo 7 and outHi 200, the midpoint 31719424 gives 7 + (int)(193 × 0.5) = 103 before
     * interpolate.
     */
    private int scaleValue(Integer value, int lo, int hi, int outLo, int outHi) {
        if (value == null)
            return outLo;
        if (value <= lo)
            return outLo;
        if (value >= hi)
            return interpolate(outHi, outLo);
        int scaled = outLo + (int) ((outHi - outLo) * ((float) (value - lo) / (hi - lo)));
        return interpolate(scaled, outLo);
    }

    @Override
    public final void update() {
        // While frame ids are positive, resetting to 0 makes the next updateFromStats pass its
        // frame check.
        lastUpdateTick = 0;
    }

    public void updateFromStats() {
        // Skips repeat calls within the same frame id.
        if (scene.frameId - lastUpdateTick <= 0)
            return;
        lastUpdateTick = scene.frameId;
        Device device;
        boolean reachable = (device = ((DeviceLabelNode) endNode).getDevice()).isStatusReachable();

        Integer signal;
        if ((signal = (Integer) device.getObject(signalKey)) != null && reachable) {
            // Colors are rebuilt only when the signal value changes; the fill is the signal color
            // scaled by 0.3 and the stroke is the full color.
            if (lastColorKey != signal) {
                Color2 color = colorForSignal(signal == null ? -10 : signal);
                fillColor = Color2.scale(color, 0.3f);
                strokeColor = color;
                lastColorKey = signal;
            }
        } else {
            fillColor = Color2.DARK_GRAY;
            strokeColor = Color2.GRAY;
        }

        if (reachable) {
            Integer rate;
            if ((rate = (Integer) device.getObject(rateKey)) == null)
                rate = -1;
            // Wedge width comes from the RX rate key, mapped from 1 KiB to 300 MiB onto
            // DEFAULT_LENGTH down to minNeighborHalo.
            this.gap = this.scaleValue(rate, 1024, 300 * 1024 * 1024, DEFAULT_LENGTH, minNeighborHalo);

            Integer txThroughput;
            if ((txThroughput = (Integer) device.getObject(txThroughputKey)) == null)
                txThroughput = -1;
            // The TX throughput drives the secondary trail and the RX throughput the primary one,
            // both over 512 KiB to 60 MiB.
            secondaryTrail.haloSpacing = this.scaleValue(txThroughput, 512 * 1024, 60 * 1024 * 1024, haloSize, maxNeighborHalo);

            Integer rxThroughput;
            if ((rxThroughput = (Integer) device.getObject(rxThroughputKey)) == null)
                rxThroughput = -1;
            primaryTrail.haloSpacing = this.scaleValue(rxThroughput, 512 * 1024, 60 * 1024 * 1024, haloSize, maxNeighborHalo);
        } else {
            this.gap = DEFAULT_LENGTH;
        }
    }

    @Override
    public final void paintForeground(GlCanvas canvas) {
        Device device = ((DeviceLabelNode) endNode).getDevice();
        if (settings.locked && (device.isAthInterface() && !device.isFlagA())) {
            canvas.setFont(2);

            // Label text and sizes are rebuilt when first needed and then whenever
            // TimeUtils.currentDay reaches the stored refresh value.
            if (signalText == null | TimeUtils.currentDay >= nextTextRefresh) {
                String suffix = "@ath0~current";
                signalText = "Signal: " + device.getString(DeviceFieldRegistry.signalField.key + suffix) + " Noise: " + device.getString(DeviceFieldRegistry.noiseFloorField.key + suffix);
                dataRateText = "Data Rate: RX " + device.getString(DeviceFieldRegistry.rxRateField.key + suffix) + " TX " + device.getString(DeviceFieldRegistry.txRateField.key + suffix);
                throughputText = "Throughput: RX " + device.getString(DeviceFieldRegistry.rxThroughputField.key + suffix) + " TX " + device.getString(DeviceFieldRegistry.txThroughputField.key + suffix);
                signalSize = canvas.measureText(signalText);
                // Sizes are halved and kept as half-widths and half-heights so each line can be
                // centered on labelAnchor.
                signalSize.width = signalSize.width / 2;
                signalSize.height = signalSize.height / 2;
                dataRateSize = canvas.measureText(dataRateText);
                dataRateSize.width = dataRateSize.width / 2;
                dataRateSize.height = dataRateSize.height / 2;
                throughputSize = canvas.measureText(throughputText);
                throughputSize.width = throughputSize.width / 2;
                throughputSize.height = throughputSize.height / 2;
                nextTextRefresh = TimeUtils.currentDay + 1;
            }

            Point[] points = endpoints(scene);
            Point start = points[0];
            Point end = points[1];
            if (settings.locked)
                labelAnchor = new Point(start.x + (end.x - start.x) / 2, start.y + (end.y - start.y) / 2);

            // The box starts at the leftmost line and spans the widest one; the shift binds after
            // the additions, so boxHeight is twice the sum of the three half-heights.
            int boxX = Math.min(Math.min(labelAnchor.x - signalSize.width, labelAnchor.x - dataRateSize.width), labelAnchor.x - throughputSize.width);
            int boxY = labelAnchor.y - (signalSize.height << 1);
            int boxWidth = Math.max(Math.max(signalSize.width << 1, dataRateSize.width << 1), throughputSize.width << 1);
            int boxHeight = signalSize.height + dataRateSize.height + throughputSize.height << 1;
            canvas.setColor(Color2.WHITE);
            // The frame is padded by 5 on every side around the text box.
            canvas.drawFrame("artwork/ubntnew_label_outline_9.png", new Bounds(boxX - 5, boxY - 5, boxWidth + 10, boxHeight + 10));
            canvas.setColor(DeviceLabelNode.baseColor);
            // The first line sits one full height above the anchor, the second at it and the third
            // one data-rate line height below.
            canvas.drawString(signalText, labelAnchor.x - signalSize.width, labelAnchor.y - (signalSize.height << 1));
            canvas.drawString(dataRateText, labelAnchor.x - dataRateSize.width, labelAnchor.y);
            canvas.drawString(throughputText, labelAnchor.x - throughputSize.width, labelAnchor.y + (dataRateSize.height << 1));
        }
    }

    @Override
    public Point[] endpoints(Scene view) {
        Point[] points;
        // Cached per scene
        if ((points = (Point[]) view.getWidgetState(this)) == null) {
            Point start = startNode.getSize(view, false);
            Point end = endNode.getSize(view, false);
            Point p1 = end.subtract(start);
            Point p2 = start.subtract(end);
            // The start is moved toward the end using startNode's scale, and the end toward the
            // start using endNode's scale plus half of gap.
            Point p3 = GeometryUtil.scaleToLength(p1, startNode.getScale());
            Point p4 = GeometryUtil.scaleToLength(p2, endNode.getScale() + gap / 2);
            start = start.add(p3);
            end = end.add(p4);
            points = new Point[]{start, end};
            view.setWidgetState(this, points);
        }
        return points;
    }

    @Override
    public void paintBackground(GlCanvas canvas) {
        Point[] points;
        Point start = (points = endpoints(scene))[0];
        Point end = points[1];
        if (settings.locked)
            labelAnchor = new Point(start.x + (end.x - start.x) / 2, start.y + (end.y - start.y) / 2);

        Device device;
        boolean connected = (device = ((DeviceLabelNode) endNode).getDevice()).isConnected();
        // Steady means connected or not reachable; only a reachable but disconnected device
        // blinks.
        boolean steady = !device.isStatusReachable() || connected;

        updateFromStats();
        // When disconnected the color alternates between warn and error as TimeUtils.currentDay
        // changes parity.
        Color2 connectorColor = connected ? Color2.BLACK : (TimeUtils.currentDay % 2 == 0 ? warnColor : errorColor);

        if (useSimpleDrawing) {
            // The simple path draws one connector with colors picked from device.status, where 2
            // and 3 select dedicated colors.
            Color2 color1 = steady ? (device.status == 2 ? Color2.BLACK : Color2.GRAY) : connectorColor;
            Color2 color2 = device.status == 2 ? Color2.YELLOW : (device.status == 3 ? Color2.RED : Color2.GRAY);
            drawConnector(canvas, color1, color2, start, end);
            return;
        }

        float dx = end.x - start.x;
        float dy = end.y - start.y;
        // Adding a quarter turn to the line angle makes mid, rotated about end, sit half of gap
        // off the line to one side; tip mirrors mid through end, so the wedge base is gap wide.
        float angle = (float) (GeometryUtil.angleOf(dx, dy) + Math.PI / 2.0);
        Point mid = new Point(end.x + gap / 2, end.y);
        GeometryUtil.rotatePoint(end, mid, angle);
        Point tip = new Point(end.x + (end.x - mid.x), end.y + (end.y - mid.y));

        if (fillColor != null && strokeColor != null) {
            // Steady links draw the triangle with the stroke color and final flag true; otherwise
            // connectorColor with the flag false.
            if (steady) {
                canvas.drawTriangle(start.x, start.y, mid.x, mid.y, tip.x, tip.y, strokeColor, strokeColor, true);
            } else {
                canvas.drawTriangle(start.x, start.y, mid.x, mid.y, tip.x, tip.y, connectorColor, connectorColor, false);
            }
        }

        String openIconKey = "artwork/openning.png";
        Size icon = GlCanvas.getImageSize("artwork/openning.png");
        float aspect = (float) icon.width / icon.height;
        float halfWidth = gap * aspect / 2.0F;
        // The offset runs along the unit direction of the line with length gap × aspect / 2, so
        // the icon quad spans the wedge base and stretches along the line by the image's aspect
        // ratio.
        float offX = dx / GeometryUtil.distance(start, end) * halfWidth;
        float offY = dy / GeometryUtil.distance(start, end) * halfWidth;
        int offsetX = (int) offX;
        int offsetY = (int) offY;

        // Halo trails are drawn only for connected links while the static switch is on.
        if (haloEnabled && connected) {
            primaryTrail.paint(canvas, scene);
            secondaryTrail.paint(canvas, scene);
        }

        if (strokeColor != null && strokeColor != null) {
            // The icon takes the stroke color at full opacity, whatever alpha the stroke has.
            canvas.setColor(new Color2(strokeColor.red, strokeColor.green, strokeColor.blue, 1.0f));
            canvas.drawTexturedQuad(openIconKey, mid.x - offsetX, mid.y - offsetY, tip.x - offsetX, tip.y - offsetY, tip.x + offsetX, tip.y + offsetY, mid.x + offsetX, mid.y + offsetY);
        }
    }

    @Override
    public void paint(GlCanvas canvas, Scene view) {
    }

    /**
     * The constructor stores a DeviceLabelNode as endNode, which this cast relies on.
     */
    public final DeviceLabelNode getDeviceLink() {
        return (DeviceLabelNode) endNode;
    }

    protected Color2 fillColor, strokeColor;

    /**
     * Each key combines a field key from DeviceFieldRegistry with the same suffix that
     * paintForeground uses for its text.
     */
    protected static final String signalKey = DeviceFieldRegistry.signalField.key + "@ath0~current";
    private static final String rateKey = DeviceFieldRegistry.rxRateField.key + "@ath0~current";
    private static final String txThroughputKey = DeviceFieldRegistry.txThroughputField.key + "@ath0~current";
    private static final String rxThroughputKey = DeviceFieldRegistry.rxThroughputField.key + "@ath0~current";
}
