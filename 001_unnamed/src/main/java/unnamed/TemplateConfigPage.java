/*
 * Config panel that fills a 50-pixel band across the top of its bounds and draws a divider line
 * beneath it. It sets the color to white before the regular panel paint.
 */
package unnamed;

final class TemplateConfigPage extends MassConfigPanel {

	TemplateConfigPage(ConfigurePage configurePage, DeviceManager s, DeviceConfig state, boolean edit) {
		super(s, state, edit);
	}
	
	public final void paint(GlCanvas canvas) {
		canvas.setColor(Color2.fromRgb(0xeaeaea));
		canvas.fillRect(bounds.x, bounds.y, bounds.width, 50);
		canvas.setColor(Color2.fromRgb(0xb2b2b2));
		canvas.drawSegment(bounds.x, bounds.y + 50, bounds.getRight(), bounds.y + 50);
		canvas.setColor(Color2.WHITE);
		super.paint(canvas);
	}
}
