package unnamed;

/**
 * A device on the live view when animations are off: its picture with a dot
 * coloured by the signal of its link.
 */
public final class SignalNode extends DeviceLabelNode {

	public SignalNode(Device device, DeviceManager manager) {
		super(device, manager);
	}

	@Override
	public final void paint(GlCanvas canvas, Scene view) {
		super.paint(canvas, view);
		Integer signal = (Integer) device.getObject(LinkSignalNode.signalKey);
		if (signal != null && device.isStatusReachable()) {
			canvas.setColor(LinkSignalNode.colorForSignal(signal.intValue()));
			canvas.fillRectArea(new Bounds(bounds.getRight() - 6, bounds.y, 6, 6));
		}
	}
}
