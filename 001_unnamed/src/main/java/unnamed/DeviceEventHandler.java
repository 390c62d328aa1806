/*
 * Fills the owner's details panel for the selected event. A configure event applies its section,
 * value and label as a setting. Any other device event is marked on a chart of its device's
 * entries and logged with its formatted time.
 */
package unnamed;

import java.util.List;

// Event list whose selected entry is shown in the owner's details panel
final class DeviceEventHandler extends EventsPanel {

	private EventPanelOwner owner;
	
	DeviceEventHandler(EventPanelOwner panelOwner, String tag, DeviceManager session, List dataTypes, int id, int profileField, int deviceId, boolean readOnly, boolean edit, boolean showChart, String tag2) {
		super(null, session, dataTypes, 2, 0, 4095, false, true, false, tag2);
		owner = panelOwner;
	}

		
	protected final void selectionChanged(Object node) {
		if (owner.detailsEnabled && node instanceof DeviceEvent) {
			PerformanceDetailsPanel detailsPanel = owner.detailsPanel;
			DeviceEvent currentEvent = (DeviceEvent) node;
			if (currentEvent instanceof ConfigureEvent) {
				ConfigureEvent ce = (ConfigureEvent) currentEvent;
				detailsPanel.applySetting(ce.section, ce.value, ce.label);
				return;
			}
			Device device = detailsPanel.manager.getDevice(currentEvent.deviceId);
			// The device is needed only when a new chart must be built. An unknown device is
			// ignored, unless a chart already exists that can take the marker.
			if (device == null && !(detailsPanel.currentView instanceof ChartPane)) {
				return;
			}
			// A chart is built once and reused. Later selections only add their time as a point
			// and a marker, so markers accumulate.
			if (!(detailsPanel.currentView instanceof ChartPane)) {
				detailsPanel.clearPanel();
				detailsPanel.chartView = new ChartPane("dpev_pv");
				detailsPanel.chartView.monitored = true;
				detailsPanel.chartView.setHeaderVisible(false);
				detailsPanel.chartView.setToolbarVisible(false);
				detailsPanel.chartView.setSeries(device.entries, Boolean.valueOf(false));
				detailsPanel.currentView = detailsPanel.chartView;
				BagProps gc = detailsPanel.layoutFor(detailsPanel.chartView);
				gc.newRow = true;
				gc.priority = gc.stretch = 3;
			}
			detailsPanel.chartView.getPlot().addPoint(currentEvent.time);
			detailsPanel.chartView.getPlot().getMarkers().add(Integer.valueOf(currentEvent.time));
			detailsPanel.infoLabel.setText("");
			String s = currentEvent.getDescription();
			// The log line reads as the description, then " on ", then the date and time formatted
			// with DATE_TIME_FORMAT.
			String date = TimeUtils.format(currentEvent.time, TimeUtils.DATE_TIME_FORMAT);
			detailsPanel.eventLog.log(s + " on " + date);
			detailsPanel.invalidateLayout();
		}
	}
	
}
