/*
 * Draws a device property as a level bar. It reads the widget's property from the device, maps it
 * to a level between 0 and 1 with an overlay label, and then lets the bar paint. Signal strength
 * in dBm and three percentage fields are handled. For any other field the level stays 0 and no
 * overlay text is set.
 */
package unnamed;

public final class SignalRenderer extends LevelBar {
	private Device key;
	private ViewTypePropView widget;

	public SignalRenderer(ViewTypePropView widget, Device key) {
		this.key = key;
		this.widget = widget;
		
	}

	@Override
	public final void paint(GlCanvas c) {
		// With no value for the property, the method returns before super.paint, so nothing is
		// drawn.
		if (key.getObject(widget.propExpr) == null) return;
		float signalValue = 0;
		if (widget.propName.equals(DeviceFieldRegistry.signalField.key)) {
			Integer value = (Integer)key.getObject(widget.propExpr);
			
			// Linear map from minus 90 dBm (level 0) to minus 55 dBm (level 1). For example, minus
			// 72 gives 1 - 17/35, about 0.51.
			signalValue = (1f - (float)(-55-(value.intValue())) / 35f);
			
			if (signalValue < 0) signalValue = 0;
			else if (signalValue > 1) signalValue = 1;
			
			// The level above is still computed from the raw value, so a reading of 0 gives 1 -
			// (-55/35), about 2.57, which is clamped to a full bar while the label shows -40 dBm.
			int displayedValue = value.intValue() == 0 ? (-40) : value.intValue();
			
			setOverlayText(displayedValue + " dBm");
		} else if (widget.propName.equals(DeviceFieldRegistry.amcField.key)
			|| widget.propName.equals(DeviceFieldRegistry.amqField.key)
		) {
			// Both of these fields switch the bar to the same colour scheme before the level is
			// set.
			useAirmaxSpectrum();
			Integer value = (Integer)key.getObject(widget.propExpr);
			// Percent to fraction, for example 73 gives 0.73. Values outside 0 to 100 are clamped
			// to an empty or a full bar.
			signalValue = ((float)(value.intValue())/100f);
			
			if (signalValue < 0) signalValue = 0;
			else if (signalValue > 1) signalValue = 1;
			setOverlayText(value + " %");
		} else if (widget.propName.equals(DeviceFieldRegistry.memUsageField.key)) {
			// Memory use has the same scaling as above, but draws with the green gauge.
			useGreenGauge();
			Integer value = (Integer)key.getObject(widget.propExpr);
			signalValue = ((float)(value.intValue())/100f);
			
			if (signalValue < 0) signalValue = 0;
			else if (signalValue > 1) signalValue = 1;
			setOverlayText(value + " %");
		}
		
		
		setLevel(signalValue);
		
		super.paint(c);
	}
}
