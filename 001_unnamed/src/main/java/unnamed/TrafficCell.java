package unnamed;

import java.util.Iterator;
import java.util.List;

/**
 * The sum (operation 1) or the average of a field over the selected devices,
 * for the detail summary of several devices.
 */
public final class TrafficCell extends TextLabel2 {

	private TrafficRow row;

	private List devices;

	public TrafficCell(TrafficRow row, List devices) {
		super("");
		this.row = row;
		this.devices = devices;
	}

	private void updateText() {
		double total = 0;
		int count = 0;
		for (Iterator i = devices.iterator(); i.hasNext();) {
			Device device = (Device) i.next();
			Column3 property = device.getColumn(row.propExpr);
			Object value;
			if (property != null && property.isAvailable(device) && (value = property.getValue(device)) instanceof Number) {
				total += ((Number) value).doubleValue();
				count++;
			}
		}
		if (count == 0) {
			text = "";
			return;
		}
		double result = row.operation == 1 ? total : total / count;
		text = DeviceFieldRegistry.fieldByKey(row.propName).valueType.formatFloat((float) result);
	}

	@Override
	public final Size measure(Size hint, GlCanvas canvas) {
		updateText();
		return super.measure(hint, canvas);
	}

	@Override
	public final void paint(GlCanvas canvas) {
		updateText();
		super.paint(canvas);
	}
}
