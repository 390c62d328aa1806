package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Chart view showing the selected series of the given devices, with legend, zoom slider and device events.
 */
public class RelocateSession extends Container {
    protected DeviceManager dataSource;
    private Widget optionsMenu;

    protected ChartedFieldSet selectedSeries;

    ChartedFieldSet pendingSeries;
    protected GridPanel chart;
    protected List devices;
    private Button2 pauseButton;
    protected boolean paused;
    protected boolean autoScale = true;
    protected boolean showZoomSlider = true;
    protected boolean showLegends = true;
    protected boolean showDeviceEvents = true;

    // hidden series ids, keyed by their string form
    protected Map hiddenPorts;
    protected boolean showCloseButton;
    protected boolean pausable = true;

    // saved end of the time axis, restored on rebuild
    protected int zoom;

    // the view this one was copied from
    private RelocateSession originalView;
    private boolean skipRedraw;
    private TimeSlider zoomSlider;
    List extraSeries;
    protected Color2 backgroundColor = Widget.sLayoutEnabled ? GridPanel.DARK_COLOR : Color2.BLACK;
    private Set selectedIds = new HashSet();
    protected Map eventsByDevice = new HashMap();

    static boolean scrollPaused;
    protected static int lastZoom;

    /** For managing local storage keys. */
    protected String keyPrefix;

    /** When set, the "not monitored" overlay is not painted. */
    public boolean monitored;

    public RelocateSession(String keyPrefix) {
        super();
        this.keyPrefix = keyPrefix;
        this.dataSource = MainWindow.getContext();
    }

    /**
     * Show the chart options menu.
     */
    public void buildMenu() {
        logDebug("show");

        PopupMenu menu = new PopupMenu();

        for (ChartedFieldSet p : (List<ChartedFieldSet>)dataSource.getScenes()) {
            String name = p.getName();
            menu.addItemByPath(name, null, new SeriesSelectListener(this, p)).setChecked(p == selectedSeries);
        }

        menu.addItemByPath("Create New Chart Set...", null, new NewChartSetListener(this));
        menu.addEmptyItem();
        menu.addItemByPath("Show Zoom Level Slider", null, new CancelListener2(this)).setChecked(showZoomSlider);
        menu.addItemByPath("Show Legends", null, new ShowLegendsListener(this)).setChecked(showLegends);
        menu.addItemByPath("Show Device Events", null, new ShowDeviceEventsListener(this)).setChecked(showDeviceEvents);
        if (!showCloseButton) {
            menu.addItemByPath("Maximize Plot Area", null, new MaximizePlotListener(this));
        }
        menu.openRelativeTo(optionsMenu, 0);
    }

    /**
     * Toggle legend display.
     */
    public final void toggleLegends() {
        showLegends = !showLegends;
        MainWindow.getInstance().putSetting(keyPrefix+"cp_sl", showLegends);
        this.refresh();
    }

    /**
     * Toggle device event display.
     */
    public final void toggleDeviceEvents() {
        showDeviceEvents = !showDeviceEvents;
        MainWindow.getInstance().putSetting(keyPrefix+"cp_se", showDeviceEvents);
        this.refresh();
    }

    /**
     * Toggle zoom slider display.
     */
    public final void toggleZoomSlider() {
        showZoomSlider = !showZoomSlider;
        MainWindow.getInstance().putSetting(keyPrefix+"cp_ss", showZoomSlider);
        this.refresh();
    }

    // Create a copy of this view with the same state.
    protected RelocateSession createCopy() {
        RelocateSession copy = new RelocateSession(keyPrefix);
        copy.copyStateFrom(this);
        return copy;
    }

    /**
     * Copy the state of another view.
     */
    protected final void copyStateFrom(RelocateSession source) {
        paused = source.paused;
        originalView = source;
        pendingSeries = source.selectedSeries;
        extraSeries = source.extraSeries;
        monitored = source.monitored;
        showDeviceEvents = source.showDeviceEvents;
        autoScale = source.autoScale;
        pausable = source.pausable;
    }

    /**
     * Expand this view to fill the root.
     */
    public final void maximize() {
        RelocateTitleDialog proxy = new RelocateTitleDialog(this);
        Widget root = this.getRoot();

        this.skipRedraw = true;
        setVisible(true);
        proxy.attachTo(root, (root.getWidth() - 15), (root.getHeight() - 15));
    }

    /**
     * Collect the chart's plots bound to the given device and pass them to the chart.
     */
    public final void removeEventsForDevice(Device device) {
        List victims = new ArrayList();

        for (Plot plot : (List<Plot>)chart.getButtons()) {
            if (device == plot.getUserData()) {
                victims.add(plot);
            }
        }
        chart.setButtonsSelected(victims);
    }

    // while the maximized copy is shown, this view stays invisible
    @Override
    protected final void setEnabledDeep(boolean enabled) {
        if (skipRedraw) {
            this.visible = false;
        } else {
            super.setEnabledDeep(enabled);
        }
    }

    /**
     * Open the chart set edit dialog.
     */
    public final void showDevicesDialog() {
        ChartSetDialog dialog = MainWindow.getInstance().openEditDialog(dataSource.getFeatureStore());
        dialog.addChangeListener(new LocationSelectListener(this, dialog));
    }

    /**
     * Select a series for display in the chart.
     * @param series descriptor
     */
    public final void selectSeries(ChartedFieldSet series ) {
        this.selectedSeries = series;
        this.hiddenPorts.clear();
        MainWindow.getInstance().putSetting(keyPrefix+"cp_fs", this.selectedSeries.id);
        MainWindow.getInstance().putSetting(keyPrefix+"cp_hp", this.hiddenPorts);
        this.fireChange(new GenericEvent(this));
        this.refresh();
    }

    /**
     * Toggle the chart scrolling state.
     */
    public final void togglePause() {
        pauseTimeAxis(!paused);
    }

    /**
     * Update the pause button icon.
     */
    protected void updatePauseIcon(boolean uiSkin) {
        if (pauseButton != null) {
            if (uiSkin) {
                pauseButton.setIcon(paused ? "artwork/ubntnew_resume_icon_light.png" : "artwork/ubntnew_pause_icon_light.png");
            } else {
                pauseButton.setIcon(paused ? "artwork/resume_icon.png" : "artwork/pause_icon.png");
            }
            pauseButton.setCaption(paused ? "Resume time-axis scrolling" : "Pause time-axis scrolling");
        }
    }

    /**
     * Set the paused flag.
     * @param enabled true if paused
     */
    public final void applyEnabled(boolean enabled) {
        paused = enabled;
    }


    /**
     * Pause the time-axis scrolling.
     *
     * @param pause time-axis scrolling state to set true when paused
     */
    private void pauseTimeAxis(boolean pause) {
        paused = pause;
        lastZoom = chart.getContent().getScrollOffset();

        scrollPaused = pause;

        if (pausable) {
            updatePauseIcon(Widget.sLayoutEnabled);
            chart.setTooltipAllowed(!pause);
        }
    }

    /**
     * Pause the time-axis scrolling when the user moves or zooms the chart.
     */
    public final void pauseScrolling() {
        if (pausable && !paused) {
            pauseTimeAxis(true);
        }
    }

    /**
     * Build the series list, adding the extra series not already present.
     */
    protected final List buildSeriesList(ChartedFieldSet source) {
        List ret = new ArrayList(source.fields); // mutable
        if (extraSeries != null) {
            for (Object o : extraSeries) {
                boolean found = false;
                for (Object p : ret) {
                    NodeReference r = (NodeReference)p;
                    NodeReference s = (NodeReference)o;
                    if (r.id == s.id) found = true;
                }
                if (!found) {
                    ret.add(o);
                }
            }
        }
        return ret;
    }

    /**
     * Add the series to the chart.
     */
    protected final void addSeriesToChart(List seriesList, TimeAxis xAxis) {
        for (int i=0; i<seriesList.size(); i++) {
            NodeReference series = (NodeReference)(seriesList.get(i));
            if( hiddenPorts.containsKey(""+series.id) ) {
                seriesList.remove(i--);
            }
        }

        Map axes = new HashMap();
        for (Object o : seriesList) {
            NodeReference series = (NodeReference)o;
            MetaField field = DeviceFieldRegistry.findField(series.fieldId);
            NumberFormats formats = field.valueType;
            if (!axes.containsKey(field.valueType)) {
                ValueAxis axis = new ValueAxis(formats.offset, formats.maxIndex, formats.offset, formats.maxIndex, field.valueType);
                axis.setEnabled(formats.enabled);
                axis.setColor(backgroundColor);
                chart.addRow(axis);
                axes.put(field.valueType, axis);
            }
        }
        for( Object o : devices ) {
            Node2 t = (Node2)o;
            if( t instanceof Device ) {
                Device device = (Device)t;
                for (Object o2 : seriesList ) {
                    NodeReference nodeReference = (NodeReference)o2;
                    ValueAxis axis = (ValueAxis)(axes).get(DeviceFieldRegistry.findField(nodeReference.fieldId).valueType);
                    RollupSeriesFactory factory = new RollupSeriesFactory(dataSource.getSegmentStore(), device.id, nodeReference.id);
                    GraphCurve curve = new GraphCurve(factory, xAxis, axis, ChartPalette.colors[nodeReference.fieldType]);
                    curve.setUserData(device);
                    curve.setName(device.getDisplayName());
                    chart.addButton(curve);
                }
            }
        }
    }

    /**
     * Load persistent series selection from settings, defaulting to the first series in series list(head).
     */
    protected final void loadSelectedSeries() {
        selectedSeries = (ChartedFieldSet)MainWindow.getInstance().getDeviceSetting(keyPrefix+"cp_fs", (Node2)dataSource.getScenes().get(0));
        if (selectedSeries == null && pendingSeries != null) {
            selectedSeries = pendingSeries;
            pendingSeries = null;
        }
    }

    /**
     * Return the currently selected series.
     */
    public final ChartedFieldSet getSelectedSeries() {
        return selectedSeries;
    }

    /**
     * Paint the device events on the chart, then the overlays (tooltip, status overlay).
     *
     * @param canvas drawing context
     * @param showStatus whether the "not monitored" overlay may be shown
     * @param device the device checked for the status overlay
     */
    protected final void paintChart(GlCanvas canvas, boolean showStatus, Device device) {
        // device selector
        if (showDeviceEvents) {
            if (selectedIds.isEmpty()) {
                for (Object o : devices) {
                    Node2 t = (Node2)o;
                    if (t.isDevice()) {
                        selectedIds.add(t.id);
                    }
                }
            }

            Device currentDevice = (selectedIds.size() == 1) ? dataSource.getDevice((Integer)selectedIds.iterator().next()) : null;

            // Paint events
            Bounds plotArea = chart.getContentArea();

            // set up clip
            Bounds oldClip = canvas.getClip();
            canvas.setClip(plotArea);
            TimeAxis xAxis = chart.getContent();
            int start = xAxis.getSelectedIndex();
            int end = xAxis.getScrollOffset();
            EventCache cache = dataSource.getEventCache();
            canvas.setColor(Color2.WHITE);

            // pre-fetch
            ScaleHandle scaler = cache.getOrCreateHandle(EventCache.DAY);

            for (int week = scaler.segmentStartOf(start); week <= end; week += scaler.info.segmentLen) {
                cache.addKeys(week, EventCache.DAY.scaleId, selectedIds);
            }

            // build events cache
            eventsByDevice.clear();
            int i = scaler.indexOfSegment(start, end);

            if (i != -1) {
                EventsSegment eventsSegment = (EventsSegment)scaler.segments.get(i);

                while (true) {
                    List events = eventsSegment.getEvents();
                    int size = events.size();

                    // single device view
                    if (currentDevice != null) {
                        List list = (List)eventsByDevice.get(currentDevice.id);
                        if (list == null) {
                            list = new ArrayList();
                            eventsByDevice.put(currentDevice.id, list);
                        }
                        final int id = currentDevice.id;
                        for (int x = 0; x != size; x++) {
                            DeviceEvent event = (DeviceEvent)events.get(x);
                            if (event.deviceId == id && event.time >= start && event.time < end) {
                                list.add(event);
                            }
                        }
                    }

                    // multi device view
                    else {
                        for (int x = 0; x != size; x++) {
                            DeviceEvent event = (DeviceEvent)events.get(x);
                            if (selectedIds.contains(event.deviceId) && event.time >= start && event.time < end) {
                                List list = (List)eventsByDevice.get(event.deviceId);
                                if (list == null) {
                                    list = new ArrayList();
                                    eventsByDevice.put(event.deviceId, list);
                                }
                                list.add(event);
                            }
                        }
                    }
                    ++i;
                    if (i == scaler.segments.size()) break;
                    eventsSegment = (EventsSegment)scaler.segments.get(i);
                    if (eventsSegment.start > end) break;
                }
            }
            List overlays = new ArrayList();
            for (Object o : devices) {
                Node2 t = (Node2)o;
                if (t.isDevice()) {
                    Device device2 = (Device)t;
                    List events = (List)eventsByDevice.get(device2.id);
                    if (events == null) continue;
                    float scaleFactor = (float)plotArea.width / (end - start);
                    int height = plotArea.getCenterY();
                    int x = 0;
                    int lastIndex = events.size() - 1;
                    canvas.setColor(Color2.WHITE);
                    for (int y = 0; y != lastIndex + 1; y++) {
                        DeviceEvent event = (DeviceEvent)events.get(y);
                        // draw one marker per distinct event time
                        if( y == lastIndex || ((DeviceEvent)events.get(y + 1)).time != event.time ) {
                            x = plotArea.x + (int)((event.time - start) * scaleFactor);
                            if( Widget.sLayoutEnabled) {
                                canvas.drawImage("artwork/ubntnew_event-bg.png", x - 10, height - 10);
                                canvas.drawImage(event.getPath((String) null),x - 5,  height - 7);
                                overlays.add(new RegionEntry(new Bounds(x-10, height - 10, 24, 23), event));
                            } else {
                                Bounds dstRect = new Bounds( x-10, height - 10, 29, 25);
                                String icon = Widget.sLayoutEnabled ? "artwork/ubntnew_grey_rounded_box_9.png" : "artwork/dark_grey_rounded_box_9.png";
                                NinePatchSpec bg = NinePatchRegistry.getPatch(icon);
                                canvas.drawFrame(icon, dstRect);
                                Bounds dstRect2 = bg.shrink(dstRect);
                                String text = event.getPath((String) null);
                                Size size = GlCanvas.getImageSize(text);
                                canvas.drawImage(text, dstRect2.getCenteredX(size.width), dstRect2.getCenteredY(size.height));
                            }
                        }
                    }
                }
            }
            chart.setOverlays(overlays);
            canvas.setClipExact(oldClip);
            // Paint tooltip
            if (chart.isTooltipsEnabled() && chart.getActiveOverlay() != null) {
                RegionEntry overlay = chart.getActiveOverlay();
                canvas.setFont(2);
                NinePatchSpec bg = NinePatchRegistry.getInstance().findPatch(GridPanel.BG_TEXTURE);
                String label = overlay.content.getTitle() + " (" + overlay.content.getString("dateTime") + ")";
                Size textSize = canvas.measureText(label);
                int height = textSize.height + bg.padding.top + bg.padding.bottom;
                Size mouseOffset = new Size(14, 15);
                int x = overlay.bounds.x + mouseOffset.width;
                int y = overlay.bounds.y + mouseOffset.height;
                Bounds bounds = chart.getBounds();
                if (x + textSize.width + bg.padding.getHorizontal() >= bounds.getRight()) {
                    x = x - bg.padding.getHorizontal() - textSize.width;
                }
                if (y + height > bounds.getBottom()) {
                    y = y - height;
                }
                Bounds dstRect = new Bounds(x, y, textSize.width + bg.padding.left + bg.padding.right, height);
                canvas.setColor(GridPanel.HIGHLIGHT_COLOR);
                canvas.drawFrame(GridPanel.BG_TEXTURE, dstRect);
                canvas.setColor(GridPanel.SELECTED_COLOR);

                canvas.drawString(label, x + bg.padding.left, y + bg.padding.top);
            }
        }

        // Status overlay
        if (!showStatus || device.isMonitored() || paused || monitored) return;

        Point center = chart.getContentArea().getCenter();
        String label = "Device " + ((Device)devices.get(0)).getLabel() + " is not monitored";
        String text = "Please start monitoring the device to receive statistics";
        canvas.setFont(Widget.sLayoutEnabled ? 2 : 3);
        Size size1 = canvas.measureText(label);
        Size size2 = canvas.measureText(text);
        Size dstSize = new Size(Math.max(size1.width, size2.width), size1.height + size2.height);

        NinePatchSpec bg = NinePatchRegistry.getPatch(Widget.sLayoutEnabled ? "artwork/ubntnew_light_grey_rounded_box_9.png" : "artwork/dark_grey_rounded_box_9.png");
        Bounds dstRect = new Bounds(center.x - dstSize.width / 2, center.y - dstSize.height / 2, dstSize.width, dstSize.height);

        canvas.setColor(Color2.WHITE);

        Bounds patchRect = bg.expand(dstRect);
        patchRect.x -= 10;
        patchRect.y -= 10;
        patchRect.height += 20;
        patchRect.width += 20;
        canvas.drawFrame(Widget.sLayoutEnabled ? "artwork/ubntnew_light_grey_rounded_box_9.png" : "artwork/dark_grey_rounded_box_9.png", patchRect);

        canvas.setColor(Color2.BLACK);
        canvas.drawStringCentered(label, dstRect.x, dstRect.y, dstRect.width);
        canvas.drawStringCentered(text, dstRect.x, dstRect.y + size1.height, dstRect.width);
    }

    /**
     * Set the list of devices.
     *
     * @param devices enabled devices
     */
    public void setDevices(List devices, Boolean ignored) {
        initChart(devices);
    }

    public void initChart(List devices) {

        this.devices = devices;

        this.invalidateLayout();
        this.removeAll();

        // Load persistent settings
        this.showLegends = (Boolean)MainWindow.getInstance().getSettingOrDefault(keyPrefix+"cp_sl", true);
        this.showZoomSlider = (Boolean)MainWindow.getInstance().getSettingOrDefault(keyPrefix+"cp_ss", true);
        this.hiddenPorts = (Map)MainWindow.getInstance().getSettingOrDefault(keyPrefix+"cp_hp", new HashMap());

        this.loadSelectedSeries();

        this.addFixedSpacer(1,0);

        if (showZoomSlider) {
            zoomSlider = new TimeSlider();
            BagProps gc = addWrapped(zoomSlider);
            gc.newRow = true;
            gc.stretch = 1;
            gc.priority = 1;
        }

        // single unmonitored device?
        int countDevices = 0;
        int unmonitoredDevices = 0;
        for (Object o : devices) {
            Node2 t = (Node2)o;
            if (t.isDevice()) {
                ++countDevices;
                Device device = (Device)t;
                if (!device.isMonitored()) {
                    ++unmonitoredDevices;
                }
            }
        }
        final boolean allNotMonitored = (countDevices == 1 && unmonitoredDevices == 1);
        Device device = allNotMonitored ? (Device)devices.get(0) : null;
        this.chart = new ChartPlot(this, allNotMonitored, device);
        this.chart.addListener(new ChartZoomListener(this));

        if (pausable) {
            chart.setTooltipAllowed(!paused);
        } else {
            chart.setTooltipAllowed(false);
        }

        chart.setLayout(new FillLayout());

        GridPanel panel = chart;

        // controls
        ButtonStripStyler strip = new ButtonStripStyler();

        strip.setStyle(Widget.sLayoutEnabled ? 1 : 0);

        strip.setSpacing(22);
        optionsMenu = new Button2(strip.getStyle() == 1 ? "artwork/ubntnew_dropdown_menu_icon_light.png" : "artwork/ubnt_dropdown_menu_icon.png", "chart options menu").withChangeListener(new ChartMenuHandler(this));
        pauseButton = new Button2();
        strip.addChildDefault(optionsMenu);
        strip.addChildDefault(new TimeRangeSlider(chart));
        if (pausable) {
            updatePauseIcon(strip.getStyle() == 1);
            pauseButton.withChangeListener(new ChartOptionsListener(this));
            strip.addChildDefault(pauseButton);
        }
        panel.addChild(strip, new Constraint(1, new Point(0,0)));


        chart.setShowColumns(true);
        chart.setShowRows(true);
        chart.enableTooltips(true);
        if (!Widget.sLayoutEnabled) {
            chart.setBackgroundColor(new Color2(.20f, .20f, .20f, .50f));
        }
        BagProps gc = addWrapped(chart);
        gc.newRow = true;
        gc.priority = 3;
        gc.stretch = 3;

        // Build desired timeline
        final TimeAxis timeline = new TimeAxis(TimeUtils.adjustedNow() - 180, TimeUtils.adjustedNow());
        if (!pausable || paused) {
            timeline.setScrollOffset(zoom);
        }

        timeline.setGridColor(backgroundColor);

        // Restore zoom setting
        float zoomLevel = ((Float)MainWindow.getInstance().getSettingOrDefault(keyPrefix+"cp_zm", 0.05f)).floatValue();
        timeline.setZoomLevel(zoomLevel);

        chart.addColumn(timeline);

        if (showZoomSlider) {
            zoomSlider.attach(chart);
        }

        // Selected series
        List seriesList = buildSeriesList(selectedSeries);
        Container legend = null;

        if (showLegends) {
            legend = new Container();
            legend.addSpacerBetween(new BorderInsets(0),new BorderInsets(0,4,0,4));
            for (Object o : seriesList) {
                NodeReference series = (NodeReference)o;
                LegendItem item = new LegendItem(getPortLabel(series), ChartPalette.colors[series.fieldType], hiddenPorts.containsKey(""+series.id));
                item.withChangeListener(new ChannelSelectListener(this, series));
                legend.addWrapped(item);
            }
        }

        addSeriesToChart(seriesList, timeline);

        if (showLegends) {
            BagProps legendLc = addWrapped(legend);
            legendLc.anchor = 3;
            int i = 4;
            legendLc.insetTop = i;
            legendLc.newRow = true;
        }


        // Close button
        if (showCloseButton) {
            BagProps gc1 = addWrapped(new ButtonPanel().addButton("Close", new CloseListener2(this)));
            gc1.newRow = true;
            gc1.priority = 1;
            gc1.stretch = 1;
        }

        // register the chart with the application context
        MainWindow.getInstance().setChart(chart);
    }

    /**
     * Hide or show the given series and rebuild the chart.
     *
     * @param port series descriptor
     */
    public final void togglePortHidden(NodeReference port) {
        String key = "" + port.id;
        if (hiddenPorts.containsKey(key)) {
            hiddenPorts.remove(key);
        } else {
            hiddenPorts.put(key, port.id);
        }
        MainWindow.getInstance().putSetting(this.keyPrefix+"cp_hp", hiddenPorts);
        refresh();
    }


    /**
     * Rebuild the view, keeping the current end of the time axis.
     */
    private void refresh() {
        this.zoom = chart.getContent().getScrollOffset();
        setDevices(devices, showZoomSlider);
    }

    /**
     * Restore the view this copy was made from and close the window holding this copy.
     */
    public final void finishLoad() {
        RelocateSession view = originalView;
        view.skipRedraw = false;
        view.chart.setVisible(true);
        view.setVisible(true);
        view.getRoot().invalidateLayout();
        MainWindow.getInstance().setChart(view.chart);

        ((Dialog)getParent()).close();
    }

    /**
     * Return the port label - preference is the suffix. If empty/blank look up the field and return its description.
     *
     * @param port descriptor
     * @return port label
     */
    protected static String getPortLabel(NodeReference port) {
        if (port.fieldSuffix != null && port.fieldSuffix.trim().length() != 0) {
            return port.fieldSuffix;
        }
        MetaField field = DeviceFieldRegistry.findField(port.fieldId);
        String label = field.description;
        if (field.interfaceDependent) {
            label = label + "@" + port.fieldName;
        }
        return label;
    }

    // accessors

    /**
     * Return the chart panel.
     *
     * @return the panel
     */
    public final GridPanel getChart() {
        return chart;
    }

    /**
     * Return the list of enabled devices.
     *
     * @return list of devices
     */
    public final List getDevices() {
        return devices;
    }

    /**
     * Show the close button.
     *
     * @param showCloseButton ignored; the button is always shown afterwards
     */
    public final void setShowCloseButton(boolean showCloseButton) {
        this.showCloseButton = true;
    }

    /**
     * Set the pausable flag.
     *
     * @param pausable true if scrolling can be paused
     */
    public final void setPausable(boolean pausable) {
        this.pausable = pausable;
    }

    /**
     * Set the saved end of the time axis.
     *
     * @param value new value
     */
    public final void setZoom(int value) {
        this.zoom = value;
    }

    /**
     * Return the time axis end saved when scrolling was last paused or resumed.
     */
    public static int getLastZoom() {
        return lastZoom;
    }

    /**
     * Set the autoScale flag.
     */
    public final void setAutoScale(boolean autoScale) {
        this.autoScale = autoScale;
    }
}
