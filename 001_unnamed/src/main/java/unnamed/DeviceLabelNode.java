/*
 * Label node for a single Device. The device supplies the name, glyph widths, key and item. The
 * image key, line height, anchor and image size come from an icon set looked up once by the
 * device's platform. paint lets LabelNode recompute the bounds and draw the image, then asks the
 * device to rebuild its display cache unless its status is 3. paintForeground stacks the alert
 * count, a busy spinner and the name label over the bounds stored by paint, so it relies on paint
 * having run first.
 */
package unnamed;

public class DeviceLabelNode extends LabelNode {
    protected Device device;
    /**
     * Filled lazily by ensureLabelLayout and kept for the node's lifetime, so a later change of
     * the device's platform is not picked up.
     */
    private IconSet labelCache;

    public DeviceLabelNode(Device device, DeviceManager manager) {
        this.device = device;
    }

    @Override
    public final boolean isVisible() {
        // Feeds LabelNode.shouldShowLabel, so a highlighted device always shows its name label.
        return Utils.isHighlighted(device);
    }

    @Override
    public final String getName() {
        return device.getDisplayName();
    }

    @Override
    public final int[] getGlyphWidths() {
        return device.getCacheFlags();
    }

    @Override
    public String getText() {
        ensureLabelLayout();
        // The icon set's image path is what LabelNode.paint draws as the node image.
        return labelCache.imagePath;
    }

    @Override
    public final int getLineHeight() {
        ensureLabelLayout();
        return (int) labelCache.scale;
    }

    @Override
    public final Object getKey() {
        return device;
    }

    @Override
    public final boolean isTransparent() {
        return true;
    }

    @Override
    public final GroupItem getItem() {
        return device;
    }

    public final void drawGpsStatus(GlCanvas canvas) {
        // A device with a GPS position gets a tag that tells whether the position is user defined;
        // without a position nothing is drawn.
        String gpsTag = null;
        if (device.hasGpsPosition() && !device.isPositionUserDefined())
            gpsTag = "[GPS-dev]";
        else if (device.hasGpsPosition() && device.isPositionUserDefined())
            gpsTag = "[GPS-usr]";

        if (gpsTag != null) {
            int centerX = bounds.getCenterX();
            // The tag is centred 15 px below the node centre, on a yellow box padded by 2 px on
            // every side.
            int centerY = bounds.getCenterY() + 15;
            Size textSize = canvas.measureText(gpsTag);
            int textX = centerX - textSize.width / 2;
            int textY = centerY - textSize.height / 2;
            canvas.setColor(Color2.YELLOW);
            canvas.fillRectArea(new Bounds(textX - 2, textY - 2, textSize.width + 4, textSize.height + 4));
            canvas.setColor(Color2.BLACK);
            canvas.drawString(gpsTag, textX, textY);
        }
    }

    @Override
    public void paint(GlCanvas canvas, Scene view) {
        super.paint(canvas, view);
        if (device.status != 3)
            device.rebuildDisplayCache();

        if (LiveMapView.debugMode)
            drawGpsStatus(canvas);
    }

    @Override
    protected Bounds computeBounds(Scene view) {
        // Table view sizes the image the way LabelNode does. The map view places the icon by its
        // anchor and leaves the scale field at its last value.
        if (MainWindow.tableViewEnabled) {
            Size size = getTextSize();
            Point center = getSize(view, false);
            Bounds result = new Bounds();
            int w = size.width;
            int h = size.height;
            // At zoomLevel 1 the factor is 0.99, so a 64 px image becomes 63 px wide.
            scale = 0.33F + 0.66F * view.zoomLevel;
            result.width = (int) (w * scale);
            result.height = (int) (h * scale);
            result.x = center.x - result.width / 2;
            result.y = center.y - result.height / 2;
            return result;
        } else {
            ensureLabelLayout();
            Size size = labelCache.imageSize;
            Point center = getSize(view, false);
            Bounds result = new Bounds();
            int w = size.width;
            int h = size.height;
            int widthFifth = w / 5;
            int heightFifth = h / 5;
            // The icon's anchor is the pixel that is placed on the node's centre point.
            result.x = center.x - labelCache.anchor.x;
            result.y = center.y - labelCache.anchor.y;
            result.width = interpolate(w, widthFifth);
            result.height = interpolate(h, heightFifth);
            return result;
        }
    }

    @Override
    public final void paintForeground(GlCanvas canvas) {
        if (device.alerts != 0) {
            Bounds bounds = this.bounds;
            // The alert count is drawn 7 px above the node centre, and only when alerts is
            // non-zero.
            AlertRenderer.drawAlertCount(canvas, bounds.getCenterX(), bounds.getCenterY() - 7, device);
        }
        if (device.isBusy()) {
            Bounds bounds = this.bounds;
            canvas.setColor(Color2.WHITE);
            Size spinnerSize = GlCanvas.getImageSize("artwork/spinner_12-14-14_sprite.png");
            canvas.drawImage("artwork/spinner_12-14-14_sprite.png",
                    bounds.getCenterX() - spinnerSize.width / 2,
                    bounds.getCenterY() - spinnerSize.height / 2);
        }
        if (shouldShowLabel()) {
            drawLabel(canvas);
        }
    }

    private void ensureLabelLayout() {
        if (labelCache == null) {
            // getText, getLineHeight and the map branch of computeBounds call this before they
            // read the cache.
            labelCache = DeviceIcons.iconForModel(device.getPlatform());
        }
    }

    public final Device getDevice() {
        return device;
    }
}
