package unnamed;

/**
 * The link statistics popup of the Live view: the wireless link figures of the device
 * under the cursor or selected (signal, noise, CCQ, rates and throughput of its ath0
 * interface), kept in the view's bottom-right corner.
 */
public final class LinkStatsPanel extends ImagePanel {
	private static final String SUFFIX = "@ath0~current";
	private static final MetaField[] FIELDS = { DeviceFieldRegistry.signalField, DeviceFieldRegistry.noiseFloorField,
			DeviceFieldRegistry.ccqField, DeviceFieldRegistry.txRateField, DeviceFieldRegistry.rxRateField,
			DeviceFieldRegistry.txThroughputField, DeviceFieldRegistry.rxThroughputField };
	private static final String[] LABELS = { "Signal", "Noise", "CCQ", "TX Rate", "RX Rate", "TX Throughput", "RX Throughput" };

	private Device device;
	private TextLabel2 title;
	private TextLabel2[] values = new TextLabel2[FIELDS.length];

	public LinkStatsPanel(LiveMapView view) {
		super("artwork/ubntnew_label_outline_9.png");
		setLayout(new GridLayout(new BorderInsets(8), new BorderInsets(2)));
		title = new TextLabel2("");
		title.setColor(SceneWidget.baseColor);
		BagProps cell = addWrapped(title);
		cell.gridX = 0;
		cell.gridY = 0;
		cell.spanX = 2;
		for (int i = 0; i != FIELDS.length; i++) {
			cell = addWrapped(new TextLabel2(LABELS[i] + ":").setColor(SceneWidget.baseColor));
			cell.gridX = 0;
			cell.gridY = i + 1;
			values[i] = new TextLabel2("-");
			values[i].setColor(SceneWidget.baseColor);
			cell = addWrapped(values[i]);
			cell.gridX = 1;
			cell.gridY = i + 1;
		}
		visible = false;
		view.addChild(this, new Constraint(4, 20, 20));
	}

	public final void setDevice(Device device) {
		this.device = device;
		refresh();
	}

	/** Shows the device's current figures (hidden when there is no device). */
	public final void refresh() {
		visible = device != null;
		if (device == null)
			return;
		title.setText(device.getDisplayName());
		for (int i = 0; i != FIELDS.length; i++) {
			String value = device.getString(FIELDS[i].key + SUFFIX);
			values[i].setText(value == null ? "-" : value);
		}
		invalidateLayout();
	}

	@Override
	public final void paint(GlCanvas canvas) {
		if (device != null)
			refresh();
		super.paint(canvas);
	}
}
