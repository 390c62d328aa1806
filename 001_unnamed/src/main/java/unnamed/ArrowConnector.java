package unnamed;

/**
 * The link to a device when animations are off: a line coloured by the link's
 * signal, without the moving halos.
 */
public final class ArrowConnector extends LinkSignalNode {

	public ArrowConnector(SceneWidget startNode, DeviceLabelNode endNode, SettingsRecord settings) {
		super(startNode, endNode, settings);
	}

	@Override
	public final void paintBackground(GlCanvas canvas) {
		Point[] points = endpoints(scene);
		updateFromStats();
		Device device = getDeviceLink().getDevice();
		Color2 color = device.isConnected() ? strokeColor : Color2.GRAY;
		drawConnector(canvas, color, color, points[0], points[1]);
	}
}
