/*
 * Builds the chart view for a list of tree nodes. Per-pane preferences are read from MainWindow
 * settings under keyPrefix plus a short suffix (legends, slider, hidden ports, zoom), so panes
 * with different prefixes keep separate preferences. Layout order is: header with an optional
 * time-range panel and the options button, then the ChartPlot with its time axis and series, then
 * an optional legend row and Close button. Small listener classes route button, menu and legend
 * events back into the inherited session methods. buildMenu fills the options popup with the data
 * source's chart sets and view toggles.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ChartPane extends RelocateSession {
   private TimeRangePanel deviceList;
   private ContextMenuButton optionsMenu2;
   private PlayButton eventToggle;
   /** A time marked on the time axis (the event shown in the Log tab), or null. */
   Integer timeMarker;

   public ChartPane(String keyPrefix) {
      super(keyPrefix);
   }

   @Override
   protected final RelocateSession createCopy() {
      // The copy is built with the same key prefix, so it reads and writes the same stored
      // settings.
      ChartPane copy;
      (copy = new ChartPane(this.keyPrefix)).copyStateFrom(this);
      return copy;
   }

   @Override
   public final void setDevices(List devices, Boolean showSlider) {
      this.devices = devices;
      this.invalidateLayout();
      // Every call rebuilds the pane from scratch, discarding the children from any earlier call.
      this.removeAll();
      this.showLegends = (Boolean)MainWindow.getInstance().getSettingOrDefault(this.keyPrefix + "cp_sl", Boolean.valueOf(true));
      // An explicit showSlider overrides the stored setting. Null, as passed by initChart, falls
      // back to the cp_ss setting, which defaults to true.
      if (showSlider != null) {
         this.showZoomSlider = showSlider.booleanValue();
      } else {
         this.showZoomSlider = ((Boolean)MainWindow.getInstance().getSettingOrDefault(this.keyPrefix + "cp_ss", Boolean.valueOf(true))).booleanValue();
      }

      // Hidden ports are keyed by the string form of a series reference id; the legend below tests
      // them that way.
      this.hiddenPorts = (Map)MainWindow.getInstance().getSettingOrDefault(this.keyPrefix + "cp_hp", new HashMap());
      this.loadSelectedSeries();
      this.addFixedSpacer(1, 0);
      this.optionsMenu2 = new ContextMenuButton();
      this.optionsMenu2.setCaption("chart options menu");
      this.optionsMenu2.withChangeListener(new ChartMenuHandler(this));
      // With the slider, the header holds a stretching TimeRangePanel and the options button.
      // Without it, only the button is placed in a FillLayout, and deviceList is left unset.
      if (this.showZoomSlider) {
         Container header;
         (header = new Container()).addFixedSpacer(0, 0);
         BagProps headerProps;
         (headerProps = header.addWrapped(this.deviceList = new TimeRangePanel())).stretch = 1;
         headerProps.priority = 1;
         headerProps.insetRight = 60;
         (headerProps = header.addWrapped(this.optionsMenu2)).insetRight = 15;
         (headerProps = this.addWrapped(header)).stretch = 1;
         headerProps.priority = 1;
         headerProps.insetBottom = 15;
      } else {
         Container header;
         (header = new Container()).setLayout(new FillLayout());
         header.addChild(this.optionsMenu2, new Constraint(8));
         BagProps headerProps;
         (headerProps = this.addWrapped(header)).stretch = 1;
         headerProps.priority = 1;
      }

      int deviceCount = 0;
      int unreachableCount = 0;
      Device unreachableDevice = null;
      Iterator nodes = devices.iterator();

      // Only nodes reporting isDevice are counted; other nodes are skipped.
      while(nodes.hasNext()) {
         Node2 node;
         if ((node = (Node2)nodes.next()).isDevice()) {
            ++deviceCount;
            Device device;
            if (!(device = (Device)node).isStatusReachable()) {
               ++unreachableCount;
               unreachableDevice = device;
            }
         }
      }

      // a single unreachable device gets its own plot treatment
      boolean singleUnreachable;
      Device singleDevice;
      // True only when exactly one device node is present and it is unreachable. One unreachable
      // device alongside non-device nodes still qualifies.
      if (singleUnreachable = deviceCount == 1 && unreachableCount == 1) {
         singleDevice = unreachableDevice;
      } else {
         singleDevice = null;
      }

      this.chart = new ChartPlot(this, singleUnreachable, singleDevice);
      this.chart.addListener(new ChartZoomListener(this));
      this.chart.setLayout(new FillLayout());
      // The play/pause button exists only under autoScale and sits inside the plot.
      // updatePauseIcon null-checks it for that reason.
      if (autoScale) {
         this.eventToggle = new PlayButton();
         this.eventToggle.withChangeListener(new ChartOptionsListener(this));
         this.chart.addChild(this.eventToggle, new Constraint(8));
      }

      // When pausable, tooltips are allowed only while paused and the button shows not-playing.
      // Otherwise the button shows playing and tooltips are off.
      if (pausable) {
         if (autoScale) {
            this.eventToggle.setPlaying(false);
         }

         this.chart.setTooltipAllowed(!paused);
      } else {
         if (autoScale) {
            this.eventToggle.setPlaying(true);
         }

         this.chart.setTooltipAllowed(false);
      }

      this.chart.setShowColumns(true);
      this.chart.setShowRows(true);
      this.chart.enableTooltips(true);
      this.chart.visibleWidth = dataSource.getLevel();
      if (!Widget.sLayoutEnabled) {
         this.chart.setBackgroundColor(new Color2(0.2F, 0.2F, 0.2F, 0.5F));
      }

      BagProps props;
      (props = this.addWrapped(this.chart)).newRow = true;
      props.priority = 3;
      props.stretch = 3;
      // The axis starts covering adjustedNow() - 180 up to adjustedNow().
      TimeAxis axis = new TimeAxis(TimeUtils.adjustedNow() - 180, TimeUtils.adjustedNow());
      // The stored zoom offset is restored only when scrolling is not pausable or is paused.
      if (!pausable || paused) {
         axis.setScrollOffset(zoom);
      }

      axis.setCursor(timeMarker);
      // The zoom level defaults to 0.05. ChartZoomListener writes it back under the same cp_zm
      // key.
      axis.setZoomLevel(((Float)MainWindow.getInstance().getSettingOrDefault(this.keyPrefix + "cp_zm", Float.valueOf(0.05F))).floatValue());
      this.chart.addColumn(axis);
      if (this.showZoomSlider) {
         // Only the slider layout created deviceList, so it is attached only in that case.
         this.deviceList.attach(this.chart);
      }

      List series = this.buildSeriesList(this.selectedSeries);
      Container legend = null;
      if (showLegends) {
         (legend = new Container()).addSpacerBetween(new BorderInsets(0), new BorderInsets(0, 4, 0, 4));
         Iterator seriesRefs = series.iterator();

         while(seriesRefs.hasNext()) {
            NodeReference ref;
            LegendItem item;
            (item = new LegendItem(this.getPortLabel(ref = (NodeReference)seriesRefs.next()), ChartPalette.colors[ref.fieldType], this.hiddenPorts.containsKey("" + ref.id))).withChangeListener(new ChannelSelectListener(this, ref));
            legend.addWrapped(item);
         }
      }

      this.addSeriesToChart(series, axis);
      if (showLegends) {
         (props = this.addWrapped(legend)).anchor = 3;
         props.insetTop = 4;
         props.newRow = true;
         props.insetBottom = 5;
      }

      if (showCloseButton) {
         (props = this.addWrapped((new ButtonPanel()).addButton("Close", new CloseListener2(this)))).newRow = true;
         props.priority = 1;
         props.stretch = 1;
      }

      MainWindow.getInstance().refreshRecursively(this.chart);
   }

   @Override
   public final void initChart(List devices) {
      // Passing null lets the slider visibility come from stored settings.
      this.setDevices(devices, (Boolean)null);
   }

   @Override
   public final void buildMenu() {
      PopupMenu menu = new PopupMenu();
      Iterator chartSets = dataSource.getScenes().iterator();

      while(chartSets.hasNext()) {
         ChartedFieldSet chartSet;
         String name = (chartSet = (ChartedFieldSet)chartSets.next()).getName();
         // The entry for the currently selected chart set is shown checked.
         menu.addItemByPath(name, null, new ChartSetSelectListener(this, chartSet)).setChecked(chartSet == this.selectedSeries);
      }

      menu.addItemByPath("Create New Chart Set...", null, new NewChartSetListener(this));
      menu.addEmptyItem();
      menu.addItemByPath("Show Legends", null, new ShowLegendsListener(this)).setChecked(showLegends);
      menu.addItemByPath("Show Device Events", null, new ShowDeviceEventsListener(this)).setChecked(showDeviceEvents);
      // Maximize is offered only when the pane has no Close button.
      if (!showCloseButton) {
         menu.addItemByPath("Maximize Plot Area", null, new MaximizePlotListener(this));
      }

      menu.openRelativeTo(this.optionsMenu2, 0);
   }

   @Override
   protected final void updatePauseIcon(boolean pausedNow) {
      if (this.eventToggle != null) {
         // The button shows the session's paused field.
         this.eventToggle.setPlaying(paused);
      }

   }
}
